package com.velderel.mbtt_courier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velderel.mbtt_courier.bean.Show_User_bean;
import com.velderel.mbtt_courier.http.HttpBase;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.MyUrlUtils;
import com.velderel.mbtt_courier.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.CourierServer;

/** Base of the screen tests: a fresh server replacement on a free loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String MOBILE = "13800138000", PASSWORD = "abc123";
	protected CourierServer server;

	@Before
	public void startServer() throws Exception {
		server = CourierServer.start(0);
		MyUrlUtils.mHost = "http://127.0.0.1";
		MyUrlUtils.mPort = server.port();
		// SPUtil and HttpBase keep statics across tests, while each test has a new application.
		Field instance = SPUtil.class.getDeclaredField("minstance");
		instance.setAccessible(true);
		instance.set(null, null);
		HttpBase.mIsShowProgress = false;
	}

	@After
	public void stopServer() throws Exception {
		// lets the answers still on their way arrive, so that none reaches the next test
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.stop();
	}

	protected SPUtil prefs() {
		return SPUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Logs the seeded courier in as LoginActivity does and stores the session. */
	protected void signIn() throws Exception {
		String json = new String(new URL(MyUrlUtils.getFullURL(ServerConfig.LOGIN) + "&mobile=" + MOBILE
				+ "&userpass=" + PASSWORD).openStream().readAllBytes(), UTF_8);
		GsonObjModel<Show_User_bean> answer = new Gson().fromJson(json,
				new TypeToken<GsonObjModel<Show_User_bean>>() {}.getType());
		prefs().SaveLoginInfo(answer.resultCode);
	}

	/** Runs the main looper until the condition holds, while the server answers on its own threads. */
	protected void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), type));
		return c.setup().get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	protected Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for the screen to start another and answers that one's class name. */
	protected String awaitNext(Activity a) {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = nextStarted(a)) != null);
		return next[0].getComponent().getClassName();
	}

	protected String awaitToast() {
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
