/*
 * A "payresult" command, built with a result to send or parsed from an answer by Cmd.parse.
 */
package cn.alrovan.protocol;

import org.json.JSONObject;

public class PayResultCmd extends Cmd {

	public PayResultCmd(String result) {
		super("payresult");
		put("result", result);
	}

	PayResultCmd(JSONObject json) {
		super(json);
	}

	public void setMessage(String message) {
		put("msg", message);
	}

	public void setPayMethod(String payMethod) {
		put("payMethod", payMethod);
	}
}
