package com.sdklm.entity;

import android.app.Activity;

/** Stand-in for the channel's SDK, which can't be had here. */
public class SDKLoginInfo {
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
