/*
 * Tests where the splash leads, from is_start and the session. Without is_start it opens the
 * guide; with is_start but no login it opens the login; with both it opens home. One test points
 * MyUrlUtils at a socket that never answers, to check the loading dialog after a cancel and the
 * request timeout.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.utils.MyUrlUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The splash routes to the guide, the login or the home screen. README's start command runs it. */
public class WelcomeActivityTest extends AppTest {

	@Test
	public void firstRunRoutesToGuide() {
		String next = awaitNext(start(WelcomeActivity.class));
		System.out.println("WelcomeActivity against the server replacement on port " + server.port() + " lands on " + next);
		assertEquals(GuideActivity.class.getName(), next);
	}

	@Test
	public void slowAnswerShowsLoadingAgainAfterOneWasCancelledAndTimesOut() throws Exception {
		// The system accepts connections on this loopback socket, but nothing is ever read or
		// written, so each request hangs until its timeout.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			MyUrlUtils.mPort = silent.getLocalPort();
			long sent = System.currentTimeMillis();
			for (int i = 0; i < 2; i++) {
				start(WelcomeActivity.class);
				// The loading dialog is expected within 2.2 s of the start, and idling the looper
				// lets it show.
				Thread.sleep(2200);
				shadowOf(Looper.getMainLooper()).idle();
				Dialog loading = ShadowDialog.getLatestDialog();
				assertTrue(loading instanceof ProgressDialog && loading.isShowing());
				// Back cancels the dialog; the second pass checks that a new one appears after the
				// first was cancelled.
				loading.onBackPressed();
				assertFalse(loading.isShowing());
			}
			// HttpBase's 10 s timeout ends the first request, which then routes on
			ShadowToast.reset();
			assertTrue(awaitToast().contains("Read timed out"));
			// The first request was sent at sent, so with a 10 s timeout its toast must come in
			// under 12 s.
			assertTrue(System.currentTimeMillis() - sent < 12000);
		}
	}

	@Test
	public void startedButNotLoggedInRoutesToLogin() {
		prefs().save("is_start", true);
		assertEquals(LoginActivity.class.getName(), awaitNext(start(WelcomeActivity.class)));
	}

	@Test
	public void loggedInRoutesToMain() throws Exception {
		prefs().save("is_start", true);
		signIn();
		assertEquals(MainActivity.class.getName(), awaitNext(start(WelcomeActivity.class)));
	}
}
