/*
 * Outcomes of one command, which RequestSender reports on the main thread.
 */
package cn.alrovan.net;

import cn.alrovan.protocol.Cmd;

public interface ReceiveData {

	void onCmdReceived(Cmd cmd);

	void onFailure(String method, String msg);

	void onCmdError(Cmd cmd);

	void onExit();

	void onLoaded();
}
