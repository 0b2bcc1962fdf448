/*
 * The channel platform's single route for answers back to the game.
 */
package com.obvifen.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {
	void commonCallFunc(int code, int status, String msg, Bundle data);
}
