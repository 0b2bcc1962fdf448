package com.sdklm.shoumeng.sdk.game;

/** Stand-in for the channel's SDK, which can't be had here. */
public interface ExitCallback {
	void onExit();

	void onCancel();
}
