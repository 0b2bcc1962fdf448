/*
 * Posts a command's JSON body to GlobalParams.serverUrl on a new thread and reports the parsed
 * answer to a ReceiveData on the main thread. Before any callback it stores the answer as a nested
 * map in PayState.updates, which receivers read instead of the Cmd.
 */
package cn.alrovan.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.*;

import cn.alrovan.pppayment.PayState;
import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.protocol.Cmd;

import java.io.*;
import java.net.*;
import java.util.*;

import org.json.*;

public class RequestSender {

	public static void send(Context context, Cmd cmd, ReceiveData receiver, boolean showProgress) {
		// Cancelling the dialog ends the payment, and the late answer is dropped.
		ProgressDialog dialog = !showProgress ? null : ProgressDialog.show(context, null, null,
				true, true, d -> receiver.onExit());
		// Network I/O must stay off the main thread, where Android rejects it.
		new Thread(() -> {
			Cmd answer = null;
			String error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(GlobalParams.serverUrl)
						.openConnection();
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(cmd.toBody().getBytes("UTF-8"));
				out.close();
				answer = Cmd.parse(new Scanner(conn.getInputStream(), "UTF-8")
						.useDelimiter("\\A").next());
			} catch (IOException | JSONException e) {
				// String.valueOf turns a null message into "null", so onFailure never gets a null
				// msg.
				error = String.valueOf(e.getMessage());
			}
			Cmd reply = answer;
			String failure = error;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (dialog != null) {
					if (!dialog.isShowing()) {
						return;
					}
					dialog.dismiss();
				}
				if (reply == null) {
					receiver.onFailure(cmd.getMethod(), failure);
					return;
				}
				// Replaced for every answer, error answers included, before onLoaded runs.
				PayState.updates = toMap(reply.getJson());
				receiver.onLoaded();
				// optInt reads a missing code as 0, which counts as success.
				if (reply.getCode() != 0) {
					receiver.onCmdError(reply);
				} else {
					receiver.onCmdReceived(reply);
				}
			});
		}).start();
	}

	/**
	 * Nested JSONObjects become maps recursively; arrays and JSONObject.NULL stay as they are.
	 */
	private static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = json.opt(key);
			map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
		}
		return map;
	}
}
