/*
 * Adapts a channel game SDK to the ComSDKAbstract interface. The constructor initializes the SDK
 * with onSDKListener, and the do* methods forward login, payment, logout, lifecycle and quit
 * requests to it. Results arrive asynchronously in onSDKListener and ExitCallback, which report
 * numeric codes through binder.callback.commonCallFunc. mLoginSucc is shared state: whichever
 * login method ran last sets it, and it chooses the code reported on login success. Many overrides
 * are empty or return 0 or null.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.ICommonCallback;
import com.sdklm.entity.CallbackInfo;
import com.sdklm.entity.SDKInitInfo;
import com.sdklm.entity.SDKLoginInfo;
import com.sdklm.entity.SDKPaymentInfo;
import com.sdklm.listener.OnSDKListener;
import com.sdklm.shoumeng.sdk.game.ExitCallback;
import com.sdklm.shoumeng.sdk.game.ShouMengSDKManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜魔SDK具体控制
 */
public class ComSDKPlatform extends ComSDKAbstract {
	/**
	 * 标识
	 */
	private static final String TAG = ComSDKPlatform.class.getName();
	
	Bundle bundle;
	/**
	 * 运营平台
	 */
	ShouMengSDKManager sdk;
	
	Activity mContext;
	/**
	 * Its callback receives every result code that this class reports.
	 */
	BinderLayer binder;
	
	/**
	 * Set to 110 by doopenLogin or 115 by doOpenCommonLogin, then reported as the success code in
	 * onLogin.
	 */
	private int mLoginSucc = 110;
	/**
	 * 搜魔是否创建角色接口回调
	 */
	boolean createRole = false;
	/***
	 * 搜魔渠道是否获取用户信息回调
	 */
	boolean getUserInfo = false;
	
	/**
	 * Fields are assigned before doinit runs, because doinit reads mContext.
	 */
	public ComSDKPlatform(Activity activity, BinderLayer binder){
		mContext = activity;
		this.binder = binder;
		doinit(mContext);
	}
	
	
	
	@Override
	public void doinit(Activity activity) {
		super.doinit(activity);
		
		// Stored for the payment, logout and lifecycle calls; the login runnables fetch the
		// manager again.
		sdk = ShouMengSDKManager.getInstance(mContext);

		//初始化SDK
		SDKInitInfo info = new SDKInitInfo();
		info.setContext(mContext);
		// 是否是debug模式
		info.setDebug(false);
		// 设置回调
		info.setSdkListener(onSDKListener);
		// ext额外参数
		JSONObject ext = new JSONObject();
		try {
			ext.put("sdkIslandspace", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Extra options are passed to the SDK as a JSON string.
		info.setExtStr(ext.toString());
		// 进行SDK的初始化
		sdk.sdkInit(info);
	}

	@Override
	public void doopenLogin(ICommonCallback callback) {
		// The outcome is reported later from onLogin, not through the callback argument.
		mLoginSucc = 110;
		// 调用SDK进行登录操作
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLoginInfo info = new SDKLoginInfo();
				info.setActivity(mContext);
				ShouMengSDKManager.getInstance(mContext).sdkLogin(info);
			}
		});
	}

	@Override
	public void doOpenCommonLogin(ICommonCallback callback) {
		// Same login as doopenLogin, but a success is reported with code 115.
		mLoginSucc = 115;
		// 调用SDK进行登录操作
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLoginInfo info = new SDKLoginInfo();
				info.setActivity(mContext);
				ShouMengSDKManager.getInstance(mContext).sdkLogin(info);
			}
		});
	}

	@Override
	public void doopenLoginExtra(int sdkLoginStatus, ICommonCallback callback) {
	
	}
	
	@Override
	public void doSendStatistic(int step, String extArg, ICommonCallback callback) {
		
	}
	
	@Override
	public void dologin(Map<String, Object> params) {
		
	}

	@Override
	public void doplayAnimation() {
	
	}

	@Override
	public void dosetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName,
			int roleLevel, String extraInfo) {
		
	}

	@Override
	public void doopenPay(Map<String, Object> params, ICommonCallback callback) {
		
		SDKPaymentInfo sdkPaymentInfo = new SDKPaymentInfo();
		//游戏内部订单号
		sdkPaymentInfo.setCpOrderId((String) params.get("comsdkOrder"));
		// Values arrive as strings and are parsed as float, then truncated: "6.9" becomes 6; a
		// missing key makes parseFloat throw.
		int price = (int) Float.parseFloat((String) params.get("price"));
		int sid = (int) Float.parseFloat((String) params.get("sid"));
		int exchange = (int) Float.parseFloat((String) params.get("exchange"));
		//游戏货币数量
		sdkPaymentInfo.setGameGold("" + price * exchange);
		//人民币总金额
		sdkPaymentInfo.setMoney(price);
		//游戏币和人民币的充值比率
		sdkPaymentInfo.setRate(exchange);
		//支付方式
		sdkPaymentInfo.setPayType(1);
		//商品名称
		sdkPaymentInfo.setProductName((String) params.get("moneyName"));
		JSONObject ext = new JSONObject();
		try {
			//额外参数，比如服务器id等
			ext.put("serverId", ""+sid);
		} catch (JSONException e) {}
		sdkPaymentInfo.setExtStr(ext.toString());
		// Runs on the caller's thread, unlike login and logout, which are posted to the UI thread.
		sdk.sdkPay(sdkPaymentInfo);
	}

	@Override
	public void doopenUserPanel() {
		
	}

	@Override
	public void dologout(String account, ICommonCallback callback) {
		// The result is reported from onLogout.
		mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() { 
					sdk.sdkLogout();
				}
			});
	}

	@Override
	public void doexit() {
		
	}

	@Override
	public int dogetLoginState(String account) {
		// Stub values: login state 0, and null for the error text, channel id and app id below.
		return 0;
	}

	@Override
	public String dogetError(String errorCode) {
		return null;
	}

	@Override
	public String dogetChannelId() {
		return null;
	}

	@Override
	public String dogetPlatformAppId() {
		return null;
	}
	
	// 搜魔SDK回调监听
	private OnSDKListener onSDKListener = new OnSDKListener() {
		@Override
		public void onInit(int flag) {
		}
		@Override
		public void onLogin(CallbackInfo info,int flag) {
			// Flag 0 sends user_id, uid and session_id with code mLoginSucc; 201 reports 113 and
			// 203 reports 111, with no data; other flags are ignored.
			switch (flag) {
			// 登录成功
			case 0:
				String userAccount = info.getUserAccount();
				String tokenInfo = info.getTokenInfo();
				String userId = info.getUserId();
				Bundle bundle = new Bundle();
				bundle.putString("user_id", userId);
				bundle.putString("uid", userAccount);
				bundle.putString("session_id", tokenInfo);
				ShouMengSDKManager.getInstance(mContext).sdkFloat(true);
				binder.callback.commonCallFunc(mLoginSucc, 0, "", bundle);
				break;

			case 201:
				binder.callback.commonCallFunc(113, 0, "", null);
				break;
			case 203:
				binder.callback.commonCallFunc(111, 0, "", null);
				break;
			default:
				break;
			}
		}
		@Override
		public void onPay(int result) {
			
		}
		@Override
		public void onLogout(int flag) {
			switch (flag) {
			// 登出成功
			case 0:
				// Only flag 0 is reported, as code 120; other flags are ignored.
				binder.callback.commonCallFunc(120, 0, "", null);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void doonResume() {
		// Lifecycle events are forwarded to the SDK with the stored activity.
		sdk.onSdkResume(mContext);
	}

	@Override
	public void doonPause() {
		sdk.onSdkPause(mContext);
	}

	@Override
	public void doonDestroy() {
	}

	@Override
	public void doonActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void dodoSdkQuit(Runnable run) {
		//runOnUiThread保证在主线程中执行
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK exit screen reports 142 when the user confirms and 143 when they cancel;
				// the run argument is not used.
				ShouMengSDKManager.getInstance(mContext).exit(
						mContext, new ExitCallback() {

							/**
							 * 退出界面回调
							 */
							@Override
							public void onExit() {
								binder.callback.commonCallFunc(142, 0, "", null);
							}

							/**
							 * 取消退出界面回调
							 */
							@Override
							public void onCancel() {
								binder.callback.commonCallFunc(143, 0, "", null);
							}
						});
			}
		});
	}
	
	
}
