/*
 * Thin wrappers over android.util.Log's error and info levels.
 */
package cn.alrovan.utils;

import android.util.Log;

public class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
