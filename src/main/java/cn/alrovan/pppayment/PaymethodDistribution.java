/*
 * Sends the "pay" command without a dialog and forwards every outcome to the current
 * WaitingActivity. A good answer becomes a MSG_PAY_RESULT message with 1 only when the stored paid
 * field is the boolean true, so a missing field or the string "true" counts as unpaid.
 */
package cn.alrovan.pppayment;

import android.content.Context;

import cn.alrovan.net.*;
import cn.alrovan.protocol.Cmd;

public class PaymethodDistribution implements ReceiveData {
	private final Context context;

	public PaymethodDistribution(Context context) {
		this.context = context;
	}

	public void distribution() {
		RequestSender.send(context, new Cmd("pay"), this, false);
	}

	@Override
	public void onCmdReceived(Cmd cmd) {
		boolean paid = Boolean.TRUE.equals(PayState.updates.get("paid"));
		WaitingActivity.getInstance().postMessage(UiHandler.MSG_PAY_RESULT, paid ? 1 : 0);
	}

	@Override
	public void onFailure(String method, String msg) {
		WaitingActivity.getInstance().onFailure(method, msg);
	}

	@Override
	public void onCmdError(Cmd cmd) {
		WaitingActivity.getInstance().onCmdError(cmd);
	}

	@Override
	public void onExit() {
		WaitingActivity.getInstance().onExit();
	}

	@Override
	public void onLoaded() {
	}
}
