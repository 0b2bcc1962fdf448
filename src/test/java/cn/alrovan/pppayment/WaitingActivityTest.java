/*
 * Robolectric tests of WaitingActivity against a local PaymentServer on port 8866. Each test
 * launches the screen with order extras, runs the main looper until it finishes, and checks the
 * collected results, toasts or screen state; GameExample reuses the static helpers.
 */
package cn.alrovan.pppayment;

import static org.junit.Assert.*;

import android.content.*;
import android.content.res.ApkAssets;
import android.graphics.drawable.*;
import android.net.*;
import android.os.Bundle;
import android.view.KeyEvent;
import cn.alrovan.pppayment.global.GlobalParams;
import com.obvifen.smpmqy.smpmqy.R;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import paymentserver.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class WaitingActivityTest {
	List<String> results = new ArrayList<>();
	PaymentServer server;

	public static PaymentServer startServer() throws IOException {
		File updates = Files.createTempDirectory("updates").toFile();
		// Files.copy throws if the build has not produced target/resources.ap_; the copy is the
		// only file the init answer's update list names.
		Files.copy(Paths.get("target/resources.ap_"), new File(updates, "plugin.apk").toPath());
		return new PaymentServer(8866, updates);
	}

	public static void goOnline() {
		// Type 1 is ConnectivityManager.TYPE_WIFI, marked connected for AppUtils.hasNetwork.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static ActivityController<WaitingActivity> launch(Intent order) {
		ActivityController<WaitingActivity> c = Robolectric.buildActivity(WaitingActivity.class, order);
		// Framework drawables need Robolectric's class loader, not the system's.
		ReflectionHelpers.setField(c.get().getResources(), "mClassLoader", WaitingActivity.class.getClassLoader());
		return c.setup();
	}

	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		// Waits at most about 5 s, 500 rounds of 10 ms, running queued main-thread tasks each
		// round so RequestSender's posts arrive; a timeout returns quietly, leaving the assertions
		// after it to catch it.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent order(String merchantId, String money) {
		// The eight-letter description lets the first test check that it is cut to "ABCDEF...".
		return new Intent().putExtra("pp_bundle_merchant_id", merchantId).putExtra("pp_bundle_merchant_orders_money", money)
				.putExtra("pp_bundle_merchant_order_desc", "ABCDEFGH");
	}

	@Before
	public void setUp() throws IOException {
		server = startServer();
		PayState.resultCallback = (code, data) -> results.add(code + " " + data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void payShowsThePluginScreenAndReportsUnpaid() throws Exception {
		// Merchant m and amount 6 pass init, and PaymentServer.paid stays false, so the game gets
		// -2.
		ActivityController<WaitingActivity> c = launch(order("m", "6"));
		WaitingActivity a = c.get();
		assertEquals("ABCDEF...", GlobalParams.merchantOrderDesc);
		assertEquals(0xFFE3EEF8, ((ColorDrawable) a.findViewById(R.dimen.wepay_content_width).getBackground()).getColor());
		assertNotSame(a.getApplication().getResources(), a.getTheme().getResources());
		AnimationDrawable anim = (AnimationDrawable) a.findViewById(R.dimen.activity_vertical_margin).getBackground();
		// The animation should run only once the window has focus, and stop again with the screen.
		c.windowFocusChanged(true);
		assertTrue(anim.isRunning());
		runUntil(a::isFinishing);
		assertEquals("[-2 支付失败]", results.toString());
		c.stop();
		assertFalse(anim.isRunning());
	}

	@Test
	public void onlineUpdatesBringThePluginOfTheNextScreen() throws Exception {
		File plugin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin.apk");
		Files.write(plugin.toPath(), new byte[1]);
		goOnline();
		launch(order("m", "6"));
		// A length over one byte means the downloaded plugin.apk was renamed over the one-byte
		// file.
		runUntil(() -> plugin.length() > 1);
		// A screen built after the update takes the new plugin.apk as its last asset path.
		ApkAssets[] apks = Robolectric.buildActivity(WaitingActivity.class).get().getResources().getAssets().getApkAssets();
		assertEquals(plugin.getPath(), apks[apks.length - 1].getAssetPath());
		runUntil(() -> !results.isEmpty());
	}

	@Test
	public void errorAnswerReportsHomeAndHandsOver() throws Exception {
		// Amount 0 fails the server's positive-amount check, so init answers with method "error"
		// and the game still gets -2.
		runUntil(launch(order("m", "0")).get()::isFinishing);
		assertEquals("[-2 支付失败]", results.toString());
	}

	@Test
	public void refusalNoServerOrEmulatorEndWithAToast() throws Exception {
		runUntil(launch(order(null, "6")).get()::isFinishing);
		assertEquals("缺少商户号", ShadowToast.getTextOfLatestToast());
		// With the server down the connection is refused; its message reaches a toast and nothing
		// reaches the game.
		server.stop();
		runUntil(launch(order("m", "6")).get()::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused") && results.isEmpty());
		// A fingerprint starting "generic" makes the screen finish right after launch.
		ShadowBuild.setFingerprint("generic/sdk");
		assertTrue(launch(order("m", "6")).get().isFinishing());
		assertEquals("请勿在模拟器上使用本支付软件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOrCancelEndsThePayment() {
		WaitingActivity a = launch(order("m", "6")).get();
		PayState.paying = true;
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(PayState.paying);
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void resultPostedFromAnyThreadOrKnownOnRecreateReachesTheGame() throws Exception {
		GlobalParams.merchantOrdersMoney = "6";
		WaitingActivity a = Robolectric.buildActivity(WaitingActivity.class).get();
		Thread t = new Thread(() -> a.postMessage(UiHandler.MSG_PAY_RESULT, 1));
		t.start();
		t.join();
		// The result is posted but not handled until the main looper runs.
		assertTrue(results.isEmpty());
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing() && PayState.hasResult);
		PayState.paySuccess = false;
		// hasResult is still true, so a restored screen reports the stored result again;
		// paySuccess false adds -2 after the earlier 1 with amount 6.
		Robolectric.buildActivity(WaitingActivity.class).get().onRestoreInstanceState(new Bundle());
		assertEquals("[1 6, -2 支付失败]", results.toString());
	}
}
