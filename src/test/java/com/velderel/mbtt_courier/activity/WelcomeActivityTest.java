package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;

import com.velderel.mbtt_courier.AppTest;

import org.junit.Test;

/** Job 1: the splash routes to the guide, the login or the home screen. README's start command runs it. */
public class WelcomeActivityTest extends AppTest {

	@Test
	public void firstRunRoutesToGuide() {
		String next = awaitNext(start(WelcomeActivity.class));
		System.out.println("WelcomeActivity against the server replacement on port " + server.port() + " lands on " + next);
		assertEquals(GuideActivity.class.getName(), next);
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
