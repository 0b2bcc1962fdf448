/*
 * Passes itself to ComSDKPlatform, so the platform reaches the game's callback through this
 * layer's public field.
 */
package com.obvifen.commonsdk;

import android.app.Activity;

import com.obvifen.platinfo.api.ComSDKPlatform;

/** The game's entry to the common SDK: keeps its callback and creates the channel platform. */
public class BinderLayer {
	public ICommonCallback callback;
	public ComSDKAbstract platform;

	public BinderLayer(Activity activity, ICommonCallback callback) {
		this.callback = callback;
		platform = new ComSDKPlatform(activity, this);
	}
}
