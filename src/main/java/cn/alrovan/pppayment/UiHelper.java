/*
 * Reads the pay screen's background colour from manifest meta-data and its logo from the app icon,
 * once, for the getters.
 */
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.pm.*;
import android.graphics.*;

public class UiHelper {
	private static int backgroundColor;
	private static Bitmap logoBitmap;

	public static void init(Context context) {
		// If the package is not found, the colour stays 0 and the logo null.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// getInt gives 0 when pp_bg_color is missing.
				backgroundColor = info.metaData.getInt("pp_bg_color");
			}
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), info.icon);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static Bitmap getLogoBitmap() {
		return logoBitmap;
	}
}
