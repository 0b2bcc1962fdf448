/*
 * Operations a channel platform offers the game, each prefixed do: login variants, statistics,
 * payment, user info, user panel, logout, quit and activity lifecycle hooks. Only doinit has a
 * body, and it is empty, so a platform overrides it only when it needs setup.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public abstract class ComSDKAbstract {

	public void doinit(Activity activity) {
	}

	public abstract void doopenLogin(ICommonCallback callback);
	public abstract void doOpenCommonLogin(ICommonCallback callback);
	public abstract void doopenLoginExtra(int sdkLoginStatus, ICommonCallback callback);
	public abstract void doSendStatistic(int step, String extArg, ICommonCallback callback);
	public abstract void dologin(Map<String, Object> params);
	public abstract void doplayAnimation();
	public abstract void dosetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName, int roleLevel,
			String extraInfo);
	/**
	 * The tests pass comsdkOrder, price, sid, exchange and moneyName, all as Strings, e.g. price
	 * "6.9".
	 */
	public abstract void doopenPay(Map<String, Object> params, ICommonCallback callback);
	public abstract void doopenUserPanel();
	public abstract void dologout(String account, ICommonCallback callback);
	public abstract void doexit();
	public abstract int dogetLoginState(String account);
	public abstract String dogetError(String errorCode);
	public abstract String dogetChannelId();
	public abstract String dogetPlatformAppId();
	public abstract void doonResume();
	public abstract void doonPause();
	public abstract void doonDestroy();
	public abstract void doonActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void dodoSdkQuit(Runnable run);
}
