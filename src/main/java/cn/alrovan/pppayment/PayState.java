/*
 * Static state of the current payment, shared across threads and screens; finishPay clears both
 * in-progress flags and, through initPlugin with reset, PayHelper's ready flag.
 */
package cn.alrovan.pppayment;

import android.content.Context;

import cn.alrovan.pppayment.global.GlobalParams;

import java.util.Map;

public class PayState {

	public interface ResultCallback {
		void responseData(int code, String data);
	}

	public static boolean paying, hasResult, paySuccess;
	public static Map<String, Object> updates;
	public static ResultCallback resultCallback;

	public static void finishPay(Context context) {
		paying = false;
		GlobalParams.payInProgress = false;
		PayHelper.initPlugin(context, true);
	}
}
