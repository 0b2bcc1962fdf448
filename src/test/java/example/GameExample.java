/*
 * Runs one session as a game would: pays an order through the payment screen against the local
 * PaymentServer, then logs in, pays, logs out and quits through the channel platform, printing
 * every callback and the channel log.
 */
package example;

import static cn.alrovan.pppayment.WaitingActivityTest.*;

import android.app.*;
import android.content.Intent;
import cn.alrovan.pppayment.PayState;
import com.obvifen.commonsdk.*;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The merchant's game: pays through the payment SDK, then uses the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		startServer();
		goOnline();
		PayState.resultCallback = (code, data) -> System.out.println("pay: " + code + " " + data);
		Intent order = new Intent();
		// Each key=value pair becomes the extra pp_bundle_ plus the key, e.g.
		// pp_bundle_merchant_id with M1; values can hold neither spaces nor "=".
		for (String extra : ("orders=G1 phone=138000 merchant_id=M1 merchant_orders_money=6 merchant_user_id=U7 "
				+ "merchant_product_id=gems merchant_notify_url=- merchant_order_desc=60钻石大礼包 merchant_reserve=- "
				+ "merchant_pay_method=card").split(" ")) {
			order.putExtra("pp_bundle_" + extra.split("=")[0], extra.split("=")[1]);
		}
		runUntil(launch(order).get()::isFinishing);

		ComSDKAbstract platform = new BinderLayer(Robolectric.buildActivity(Activity.class).setup().get(),
				(code, status, msg, data) -> System.out.println("channel: " + code + " " + data)).platform;
		platform.doopenLogin(null);
		platform.doopenPay(Map.of("comsdkOrder", "G2", "price", "6", "sid", "3", "exchange", "10", "moneyName", "元宝"), null);
		platform.dologout(null, null);
		platform.dodoSdkQuit(null);
		// Confirms the quit dialog; the looper then runs whatever that posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowLog.getLogsForTag("ShouMengSDK").forEach(log -> System.out.println("channel SDK: " + log.msg));
	}
}
