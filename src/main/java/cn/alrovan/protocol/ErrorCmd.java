/*
 * Cmd.parse creates it for answers whose method is "error".
 */
package cn.alrovan.protocol;

import org.json.JSONObject;

public class ErrorCmd extends Cmd {

	ErrorCmd(JSONObject json) {
		super(json);
	}
}
