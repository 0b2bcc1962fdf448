/*
 * Wraps commands and answers as JSON objects: toBody adds the order fields when sending, and parse
 * picks ErrorCmd, PayResultCmd or Cmd by the answer's method.
 */
package cn.alrovan.protocol;

import cn.alrovan.pppayment.global.GlobalParams;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/** A command to the payment server, or its answer, as JSON: method, code and msg. */
public class Cmd {
	protected final JSONObject json;

	public Cmd(String method) {
		json = new JSONObject();
		put("method", method);
	}

	Cmd(JSONObject json) {
		this.json = json;
	}

	protected void put(String key, Object value) {
		// A JSONException, e.g. for NaN, is ignored and the value is not stored.
		try {
			json.put(key, value);
		} catch (JSONException e) {
		}
	}

	public JSONObject getJson() {
		return json;
	}

	public String getMethod() {
		return json.optString("method");
	}

	public int getCode() {
		// optInt gives 0 when code is missing.
		return json.optInt("code");
	}

	public String getMsg() {
		return json.optString("msg");
	}

	/** The request body: this command with the current order, GlobalParams' strings. */
	public String toBody() {
		// Every public field here is static, so get(null) reads it; a null value removes the key
		// instead of sending it.
		for (Field field : GlobalParams.class.getFields()) {
			try {
				if (field.getType() == String.class) {
					put(field.getName(), field.get(null));
				}
			} catch (IllegalAccessException e) {
			}
		}
		return json.toString();
	}

	public static Cmd parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		String method = json.optString("method");
		if ("error".equals(method)) {
			return new ErrorCmd(json);
		} else if ("payresult".equals(method)) {
			return new PayResultCmd(json);
		}
		return new Cmd(json);
	}
}
