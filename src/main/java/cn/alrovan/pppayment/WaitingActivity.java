/*
 * Shows a waiting screen while a payment starts: it copies the payment parameters from the
 * launching intent into GlobalParams and starts an InitApp exchange whose results come back
 * through the ReceiveData callbacks. An ErrorCmd triggers a follow-up PayResultCmd request. A
 * PayResultCmd applies pending updates when online and, unless PayHelper reports ready, hands
 * control to a reflectively loaded class through distribute. Resources and theme come from a
 * plugin loaded lazily through PayHelper, and onCreate builds the plugin theme before calling
 * super.onCreate. Every failure or exit path calls PayState.finishPay before finishing.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.control.InitApp;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.global.GlobalParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.ErrorCmd;
import cn.alrovan.protocol.PayResultCmd;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import com.obvifen.smpmqy.smpmqy.R;

import java.util.Map;

public class WaitingActivity extends Activity implements ReceiveData {

	private static final String TAG = "WaitingActivity";
	
	public static final boolean DEBUG = false;

	/**
	 * Created in the constructor, so it exists before onCreate; it is bound to the main looper, so
	 * messages from postMessage are handled on the main thread.
	 */
	private Handler uiHandler;

	/**
	 * Becomes true only after the reflective handoff returns, so a failed attempt leaves it false
	 * and a later distribute call tries again.
	 */
	private boolean distributed = false;

	/**
	 * Null until loaded, and stays null after a failed load.
	 */
	private Resources pluginResources;

	private Resources.Theme pluginTheme;

	/**
	 * Style resource applied to the plugin theme; getTheme sets it before the first build, because
	 * applyPluginTheme unboxes it.
	 */
	private Integer themeColorRes;

	private ImageView animView;

	private TextView titleView;

	/**
	 * Set in each onCreate, so getInstance returns the most recently created activity, or null
	 * before any onCreate.
	 */
	private static WaitingActivity instance;

	public static WaitingActivity getInstance() {
		return instance;
	}

	public WaitingActivity() {
		uiHandler = new UiHandler(this, Looper.getMainLooper());
	}

	final void distribute() {
		if (!distributed && !isFinishing()) {
			try {
				// Errors from prepare are ignored so the handoff below is still attempted.
				PayHelper.prepare(this);
			} catch (Exception e) {
			}

			try {
				// Hand over to PaymethodDistribution, loaded by reflection
				Class<?> cls = getClassLoader().loadClass(
						"cn.alrovan.pppayment.PaymethodDistribution");
				Object obj = cls.getConstructor(Context.class).newInstance(
						this);
				// Calls the no-argument distribution method on a new instance built with this
				// activity as its Context.
				cls.getDeclaredMethod("distribution").invoke(obj);

				distributed = true;
			} catch (Exception e) {
				Logger.error("", "ClassNotFoundException");
				// Any exception here, whether the class is missing or distribution itself throws,
				// ends the payment.
				PayState.finishPay(this);
			}
		}
	}

	/**
	 * The first call builds the theme from getResources, so from plugin resources when they
	 * loaded, copies the base context theme into it and applies the style with force true; later
	 * calls apply with force false, so attributes already set are kept.
	 */
	private void applyPluginTheme() {
		boolean firstTime = pluginTheme == null;

		if (firstTime) {
			pluginTheme = getResources().newTheme();

			Resources.Theme curTh = getBaseContext().getTheme();
			if (curTh != null) {
				pluginTheme.setTo(curTh);
			}
		}

		pluginTheme.applyStyle(themeColorRes, firstTime);
	}

	protected void initViews() {
		setContentView(R.layout.activity_main);

		// Each view is optional: a missing id or a view of another type is skipped.
		View img = findViewById(R.dimen.activity_vertical_margin);
		if (img instanceof ImageView) {
			animView = (ImageView) img;
		}

		titleView = findViewById(R.dimen.wepay_title_high);

		// Zero means no custom background colour, so the layout's own background is kept.
		int bgColor = UiHelper.getBackgroundColor();
		if (bgColor != 0) {
			View content = findViewById(R.dimen.wepay_content_width);

			if (content != null) {
				content.setBackgroundColor(bgColor);
			}
		}

		Bitmap bmp = UiHelper.getLogoBitmap();
		if (bmp != null) {
			View headLogo = findViewById(R.dimen.activity_horizontal_margin);

			if (headLogo != null && headLogo instanceof ImageView) {
				((ImageView) headLogo).setImageBitmap(bmp);
			}
		}
	}

	public void postMessage(int msg, int arg1) {
		Message message = uiHandler.obtainMessage();
		message.what = msg;
		message.arg1 = arg1;
		message.sendToTarget();
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public void onCmdReceived(Cmd cmd) {
		if (!isFinishing()) {
			if (cmd instanceof ErrorCmd) {
				// With this activity as listener, the reply to this request comes back through
				// these same callbacks.
				PayResultCmd payCmd = new PayResultCmd("home");
				payCmd.setMessage("");
				payCmd.setPayMethod(GlobalParams.merchantPayMethod);

				RequestSender.send(this, payCmd, this, false);
			} else if (cmd instanceof PayResultCmd) {
				if (AppUtils.hasNetwork(this)) {
					// Pending updates stored in PayState under "updatelist" are applied only when
					// a network is available.
					Map updateList = (Map) PayState.updates.get("updatelist");
					if (updateList != null) {
						PayHelper.applyUpdates(this, updateList);
					}
				}

				// The handoff runs only while PayHelper is not ready.
				if(!PayHelper.isReady()) {
					distribute();
				}
			}
		}
	}

	@Override
	public void onFailure(String method, String msg) {
		AppUtils.showToast(getApplicationContext(), msg);
		PayState.finishPay(this);

		finish();
	}
	
	/**
	 * Called once from onCreate, after the views exist; InitApp gets this activity for both
	 * arguments.
	 */
	public void initApp() {
		new InitApp(this, this).start();	
	}
	
	@Override
	public void onCmdError(Cmd cmd) {
		AppUtils.showToast(getApplicationContext(), cmd.getMsg());
		PayState.finishPay(this);

		finish();
	}

	@Override
	public void onExit() {
		PayState.finishPay(this);

		finish();
	}
	
	@Override
	public void onLoaded() {
		
	}
	
	/**
	 * Loaded on first use. On failure the payment ends and the base resources are returned; the
	 * field stays null, so the next call retries.
	 */
	@Override
	public Resources getResources() {
		if (pluginResources == null) {
			try {
				pluginResources = PayHelper.loadPluginResources(this, super.getResources());
			} catch (Exception e) {
				PayState.finishPay(this);
			}
		}
		
		return pluginResources != null ? pluginResources : super.getResources();

	}
	
	@Override
	public void setTheme(int resid) {
		// The requested theme is ignored; the plugin theme is used instead
		getTheme();
	}
	
	/**
	 * The first call fixes themeColorRes and builds the theme; every later call returns the cached
	 * theme unchanged.
	 */
	@Override
	public Resources.Theme getTheme() {
		if (pluginTheme != null) {
			return pluginTheme;
		} else {
			themeColorRes = R.color.obvifen_login_panel_color;
			applyPluginTheme();
			return pluginTheme;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Payment flags are reset so each new screen starts a fresh session.
		instance = this;
		PayState.paying = false;
		GlobalParams.payInProgress = false;
		
		AppUtils.init(this);
		UiHelper.init(this);
		
		PayHelper.initPlugin(this, true);
		getTheme(); // for applying pluginTheme
				
		// Must come before setContentView, which initViews calls further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// On an emulator the screen closes without reading parameters or starting initialization.
		if(AppUtils.isEmulator(this)) {
			AppUtils.showToast(this, "请勿在模拟器上使用本支付软件");
			finish();
		} else {
			// Missing keys give null; with no extras at all, the previous GlobalParams values stay
			// in place.
			if (getIntent() != null && getIntent().getExtras() != null) {
				Bundle payParams = getIntent().getExtras();
							
				GlobalParams.orders = payParams.getString("pp_bundle_orders");
				GlobalParams.phone = payParams.getString("pp_bundle_phone");
				GlobalParams.merchantId = payParams.getString("pp_bundle_merchant_id");
				GlobalParams.merchantOrdersMoney = payParams.getString("pp_bundle_merchant_orders_money");
				GlobalParams.merchantUserId = payParams.getString("pp_bundle_merchant_user_id");
				GlobalParams.merchantProductId = payParams.getString("pp_bundle_merchant_product_id");
				GlobalParams.merchantNotifyUrl = payParams.getString("pp_bundle_merchant_notify_url");
				GlobalParams.merchantOrderDesc = payParams.getString("pp_bundle_merchant_order_desc");
				GlobalParams.merchantReserve = payParams.getString("pp_bundle_merchant_reserve");
				GlobalParams.merchantPayMethod = payParams.getString("pp_bundle_merchant_pay_method");			
			}

			// Descriptions longer than six characters are cut: "ABCDEFGHIJ" becomes "ABCDEF...",
			// while "ABCDEF" is unchanged.
			if (!TextUtils.isEmpty(GlobalParams.merchantOrderDesc)
					&& GlobalParams.merchantOrderDesc.length() > 6) {
				GlobalParams.merchantOrderDesc = GlobalParams.merchantOrderDesc
						.substring(0, 6) + "...";
			}
			
			initViews();
			initApp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// The payment is ended first, then the key is passed on to the default handling.
			PayState.finishPay(this);
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.info(TAG, "onRestoreInstanceState:" + PayState.paying);
		
		// With a stored result, the callback gets 1 and the order amount on success, or -2 and a
		// failure text otherwise; with no callback it returns early and super is not called.
		if (PayState.hasResult) {
			if (PayState.resultCallback == null) {
				return;
			}
			
			if (PayState.paySuccess) {
				PayState.resultCallback.responseData(1, GlobalParams.merchantOrdersMoney);
			} else {
				PayState.resultCallback.responseData(-2, "支付失败");
			}
			
			finish();
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The ImageView background is used as an AnimationDrawable: it stops here and restarts on
		// each focus change.
		if (animView != null) {
			((AnimationDrawable) animView.getBackground()).stop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Starts on any focus change, including loss of focus.
		if (animView != null) {
			((AnimationDrawable) animView.getBackground()).start();
		}
	}
}
