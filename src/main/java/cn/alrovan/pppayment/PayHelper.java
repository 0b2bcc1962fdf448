/*
 * Picks the APK whose resources the payment screens load, fetches update files into the app's
 * files directory on a background thread, and flags a payment as under way. initPlugin sets
 * pluginPath, which loadPluginResources reads, so a freshly downloaded plugin.apk counts only from
 * the next initPlugin call.
 */
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.*;

import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.utils.Logger;

import java.io.*;
import java.net.URL;
import java.util.Map;

public class PayHelper {
	private static String pluginPath;
	private static boolean ready;

	/** A downloaded plugin.apk wins over the app's own package. */
	public static void initPlugin(Context context, boolean reset) {
		File plugin = new File(context.getFilesDir(), "plugin.apk");
		pluginPath = plugin.exists() ? plugin.getPath() : context.getPackageResourcePath();
		// Only a reset clears ready; a plain refresh of the path keeps it.
		if (reset) {
			ready = false;
		}
	}

	public static Resources loadPluginResources(Context context, Resources base) throws Exception {
		// Called before onCreate too, so the plugin is picked here as well.
		initPlugin(context, false);
		// The new AssetManager holds only the chosen APK; addAssetPath is hidden API, reached by
		// reflection, and returns 0 when the path can't be loaded.
		AssetManager assets = AssetManager.class.newInstance();
		int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class)
				.invoke(assets, pluginPath);
		if (cookie == 0) {
			throw new IOException("Cannot load plugin " + pluginPath);
		}
		return new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
	}

	/**
	 * Keys are file names under getFilesDir and values their URLs; files are fetched one after
	 * another, and a failed one is logged and skipped.
	 */
	public static void applyUpdates(Context context, Map list) {
		new Thread(() -> {
			for (Object name : list.keySet()) {
				try {
					// Complete files only: a plugin may be picked up at any time
					File file = new File(context.getFilesDir(), (String) name);
					File part = new File(file.getPath() + ".part");
					try (InputStream in = new URL((String) list.get(name)).openStream();
							OutputStream out = new FileOutputStream(part)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					}
					part.renameTo(file);
				} catch (IOException e) {
					Logger.error("PayHelper", "Update failed: " + name);
				}
			}
		}).start();
	}

	public static void prepare(Context context) {
		PayState.paying = true;
		GlobalParams.payInProgress = true;
		ready = true;
	}

	public static boolean isReady() {
		return ready;
	}
}
