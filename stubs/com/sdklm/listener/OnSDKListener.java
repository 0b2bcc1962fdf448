package com.sdklm.listener;

import com.sdklm.entity.CallbackInfo;

/** Stand-in for the channel's SDK, which can't be had here. */
public interface OnSDKListener {
	void onInit(int flag);

	void onLogin(CallbackInfo info, int flag);

	void onPay(int result);

	void onLogout(int flag);
}
