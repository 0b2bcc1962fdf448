package com.sdklm.entity;

import android.content.Context;

import com.sdklm.listener.OnSDKListener;

/** Stand-in for the channel's SDK, which can't be had here. */
public class SDKInitInfo {
	private OnSDKListener sdkListener;
	private String log = "";

	public void setContext(Context context) {
	}

	public void setDebug(boolean debug) {
	}

	public void setSdkListener(OnSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}

	public OnSDKListener getSdkListener() {
		return sdkListener;
	}

	public void setExtStr(String extStr) {
		log += " ext=" + extStr;
	}

	@Override
	public String toString() {
		return log;
	}
}
