/*
 * Sends the "init" command with a progress dialog shown; the receiver gets the outcome on the main
 * thread.
 */
package cn.alrovan.control;

import android.content.Context;

import cn.alrovan.net.*;
import cn.alrovan.protocol.Cmd;

public class InitApp {
	private final Context context;
	private final ReceiveData receiver;

	public InitApp(Context context, ReceiveData receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	public void start() {
		RequestSender.send(context, new Cmd("init"), receiver, true);
	}
}
