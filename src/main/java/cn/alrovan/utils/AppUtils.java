/*
 * Small helpers: init copies the server URL resource into GlobalParams, which RequestSender needs
 * before sending; the others check the network, show a short toast and guess an emulator from
 * build values.
 */
package cn.alrovan.utils;

import android.content.Context;
import android.net.*;
import android.os.Build;
import android.widget.Toast;

import cn.alrovan.pppayment.global.GlobalParams;

import com.obvifen.smpmqy.smpmqy.R;

public class AppUtils {

	public static void init(Context context) {
		GlobalParams.serverUrl = context.getString(R.string.pp_server_url);
	}

	public static boolean hasNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, counted as offline.
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmulator(Context context) {
		// One match suffices, e.g. a fingerprint starting "generic".
		return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
	}
}
