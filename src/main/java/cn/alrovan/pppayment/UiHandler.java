/*
 * Records the result in PayState, hands it to the game's callback if one is set, ends the payment,
 * then closes the screen.
 */
package cn.alrovan.pppayment;

import android.os.*;

import cn.alrovan.pppayment.global.GlobalParams;

/** Handles the pay result on the main thread: arg1 is 1 when paid. */
public class UiHandler extends Handler {
	public static final int MSG_PAY_RESULT = 1;
	private final WaitingActivity activity;

	public UiHandler(WaitingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PayState.hasResult = true;
		// Any value but 1, 0 included, is a failure.
		PayState.paySuccess = msg.arg1 == 1;
		if (PayState.resultCallback != null) {
			if (PayState.paySuccess) {
				// Success reports code 1 with the order's amount, e.g. "6"; failure reports -2
				// with a fixed message.
				PayState.resultCallback.responseData(1, GlobalParams.merchantOrdersMoney);
			} else {
				PayState.resultCallback.responseData(-2, "支付失败");
			}
		}
		PayState.finishPay(activity);
		activity.finish();
	}
}
