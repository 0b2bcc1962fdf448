package com.sdklm.shoumeng.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.sdklm.entity.*;
import com.sdklm.listener.OnSDKListener;

import java.util.UUID;

/** Stand-in for the channel's SDK, which can't be had here: guest logins, unpaid payments. */
public class ShouMengSDKManager {
	private static final String TAG = "ShouMengSDK";
	private static ShouMengSDKManager instance;
	private OnSDKListener listener;

	public static synchronized ShouMengSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShouMengSDKManager();
		}
		return instance;
	}

	public void sdkInit(SDKInitInfo info) {
		Log.i(TAG, "sdkInit" + info);
		listener = info.getSdkListener();
		listener.onInit(0);
	}

	public void sdkLogin(SDKLoginInfo info) {
		Log.i(TAG, "sdkLogin");
		String userId = UUID.randomUUID().toString();
		listener.onLogin(new CallbackInfo("guest-" + userId.substring(0, 8),
				UUID.randomUUID().toString(), userId), 0);
	}

	public void sdkPay(SDKPaymentInfo info) {
		Log.i(TAG, "sdkPay" + info);
		listener.onPay(1);
	}

	public void sdkLogout() {
		Log.i(TAG, "sdkLogout");
		listener.onLogout(0);
	}

	public void exit(Activity activity, ExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", (dialog, which) -> callback.onExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancel()).show();
	}

	public void sdkFloat(boolean show) {
		Log.i(TAG, "sdkFloat " + show);
	}

	public void onSdkResume(Context context) {
		Log.i(TAG, "onSdkResume");
	}

	public void onSdkPause(Context context) {
		Log.i(TAG, "onSdkPause");
	}
}
