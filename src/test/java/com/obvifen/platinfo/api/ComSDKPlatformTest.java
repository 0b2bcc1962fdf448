/*
 * Drives each ComSDKPlatform call while ShouMengSDKManager logs what it receives, and checks both
 * those log lines and the codes the game's callback collects in order.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.*;

import android.app.*;
import android.os.Bundle;
import com.obvifen.commonsdk.*;
import com.sdklm.listener.OnSDKListener;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ComSDKPlatformTest {
	List<Integer> codes = new ArrayList<>();
	Bundle data;

	static boolean logged(String text) {
		// ShadowLog keeps the lines logged under the tag; the list's text is searched.
		return ShadowLog.getLogsForTag("ShouMengSDK").toString().contains(text);
	}

	@Test
	public void eachCallReachesTheChannelSDKAndEachAnswerTheGame() {
		ComSDKAbstract platform = new BinderLayer(Robolectric.buildActivity(Activity.class).setup().get(),
				(code, status, msg, bundle) -> {
					codes.add(code);
					data = bundle;
				}).platform;
		assertTrue(RuntimeEnvironment.getApplication() instanceof QdCommonSDKApplication);
		// Initialisation already ran inside the BinderLayer constructor, since its ext string is
		// logged.
		assertTrue(logged("ext={\"sdkIslandspace\":true}"));
		platform.doopenLogin(null);
		assertFalse(data.getString("user_id").isEmpty() || data.getString("uid").isEmpty() || data.getString("session_id").isEmpty());
		assertTrue(logged("sdkFloat true"));
		platform.doOpenCommonLogin(null);
		OnSDKListener listener = ReflectionHelpers.getField(platform, "onSDKListener");
		// Flags 201, 203 and 1 are fed straight to the listener, as ShouMengSDKManager itself only
		// answers logins with 0.
		listener.onLogin(null, 201);
		listener.onLogin(null, 203);
		listener.onLogin(null, 1);
		platform.doopenPay(Map.of("comsdkOrder", "A1", "price", "6.9", "sid", "12.0", "exchange", "10", "moneyName", "元宝"), null);
		// The log shows the conversion: price 6.9 gives money 6, gameGold 60 is 6 times exchange
		// 10, and sid 12.0 becomes serverId 12.
		assertTrue(logged("cpOrderId=A1 gameGold=60 money=6 rate=10 payType=1 productName=元宝 ext={\"serverId\":\"12\"}"));
		platform.dologout(null, null);
		listener.onLogout(1);
		platform.dodoSdkQuit(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		platform.dodoSdkQuit(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(110, 115, 113, 111, 120, 142, 143), codes);
		platform.doonResume();
		platform.doonPause();
		assertTrue(logged("onSdkResume") && logged("onSdkPause"));
	}
}
