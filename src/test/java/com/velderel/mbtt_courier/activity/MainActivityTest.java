/*
 * Tests MainActivity, the home map, with Robolectric's location, notification and dialog shadows
 * and the test server. home() signs in, turns the GPS provider on or off, sets the last known
 * location and builds the activity through setup(). The tests wait on the map's overlays, and
 * advance the main looper's clock by 20 or 30 seconds to reach the poll for new orders. They then
 * read the started intents, toasts, dialogs and notification id 1. Near 30.271/120.151 the server
 * reports three customers, and near 30.33/120.2 only one, whose order is 1004.
 */
package com.velderel.mbtt_courier.activity;

import static com.velderel.mbtt_courier.activity.OrdersActivityTest.ask;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.baidu.mapapi.map.Marker;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.menu.UserMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The home map and its poll for new orders. */
public class MainActivityTest extends AppTest {

	private static Object service(String name) {
		return RuntimeEnvironment.getApplication().getSystemService(name);
	}

	/** Puts the device at the given place, as its GPS would last have found it. */
	private static void at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private ActivityController<MainActivity> home(boolean gps, double lat, double lng) throws Exception {
		signIn();
		// Both the provider state and the location are set before setup(), so the activity finds
		// them while it is created.
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		at(lat, lng);
		// setup() runs create, start and resume. The controller is returned so that tests can
		// pause, stop and restart the same activity.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void mapShowsNearbyUsersAndReportsPosition() throws Exception {
		MainActivity a = home(true, 30.271, 120.151).get();
		List<Marker> markers = a.mBaiduMap.getOverlays();
		until(() -> markers.size() == 3);
		// The first marker sits at 30.2712/120.1512, a customer near the courier's 30.271/120.151.
		assertEquals(30.2712, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(120.1512, markers.get(0).getPosition().longitude, 1e-9);
		// the map stays centred on the courier, not on the last customer
		assertEquals(30.271, a.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		assertNull(ShadowDialog.getLatestDialog());
		// the position getlocation stored shows in the member positions of the courier's circle
		assertTrue(ask("delivery.listmember&token=t13800138000&circle_id=1").contains("\"longitude\":\"120.151\",\"latitude\":\"30.271\""));
	}

	@Test
	public void locateReloadsAroundNewPlaceAndButtonsOpenScreens() throws Exception {
		MainActivity a = home(true, 30.271, 120.151).get();
		List<Marker> markers = a.mBaiduMap.getOverlays();
		until(() -> markers.size() == 3);
		// Moving the device and pressing locate must fetch a new fix, redraw the customers around
		// it and pass it on to the orders screen.
		at(30.33, 120.2);
		click(a, R.id.tv_location);
		assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
		until(() -> markers.stream().anyMatch(m -> m.getPosition().latitude == 30.33));
		click(a, R.id.tv_orders);
		Intent orders = nextStarted(a);
		assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
		// The orders screen gets the newly located longitude, not the one from the start.
		assertEquals(120.2, orders.getDoubleExtra("longitude", 0), 1e-9);
		click(a, R.id.iv_user_info);
		assertEquals(UserMenu.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void gpsOffAsksToOpenSettings() throws Exception {
		MainActivity a = home(false, 30.271, 120.151).get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.bt_positive).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(a).getAction());
		d.findViewById(R.id.bt_negative).performClick();
		assertFalse(d.isShowing());
	}

	private static void back(MainActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity a = home(true, 30.271, 120.151).get();
		back(a);
		assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
		// After 3 s the first press has lapsed, so the next press only warns again, and the press
		// after that leaves.
		idleFor(3);
		back(a);
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		idleFor(3);
	}

	@Test
	public void pollInFrontOpensAlert() throws Exception {
		MainActivity a = home(true, 30.271, 120.151).get();
		until(() -> a.mBaiduMap.getOverlays().size() == 3);
		// With the activity in front, 30 s on the clock brings the poll, which starts the alert
		// with one of the three nearby orders and its m field filled in.
		idleFor(30);
		Intent[] next = new Intent[1];
		until(() -> (next[0] = nextStarted(a)) != null);
		assertEquals(BroadcastActivity.class.getName(), next[0].getComponent().getClassName());
		Orders_Bean o = (Orders_Bean) next[0].getSerializableExtra("voice");
		assertTrue(List.of("1001", "1002", "1003").contains(o.orderid));
		assertNotNull(o.m);
	}

	private static String notified() {
		// Reads the saved intent behind notification id 1's PendingIntent, checks that it targets
		// the alert, and returns the id of the order it carries.
		Intent i = shadowOf(shadowOf((NotificationManager) service(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(BroadcastActivity.class.getName(), i.getComponent().getClassName());
		return ((Orders_Bean) i.getSerializableExtra("voice")).orderid;
	}

	@Test
	public void pollWhilePausedNotifiesTheNewOrder() throws Exception {
		// only the customer with order 1004 is near this place
		ActivityController<MainActivity> c = home(true, 30.33, 120.2);
		MainActivity a = c.get();
		until(() -> a.mBaiduMap.getOverlays().size() == 1);
		// While paused, a poll that finds an order shows a notification instead of starting the
		// alert.
		c.pause();
		NotificationManager nm = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
		idleFor(30);
		until(() -> shadowOf(nm).size() == 1);
		assertEquals("1004", notified());
		// moved on: the next poll finds other orders, and the notification opens one of them
		at(30.271, 120.151);
		click(a, R.id.tv_location);
		idleFor(20);
		until(() -> !"1004".equals(notified()));
		assertNull(nextStarted(a));
	}

	@Test
	public void locatesAgainAfterComingBack() throws Exception {
		ActivityController<MainActivity> c = home(true, 30.271, 120.151);
		// The latitude field is compared exactly; it equals 30.271 only once the first fix has
		// been taken.
		until(() -> c.get().latitude == 30.271);
		c.pause().stop();
		at(30.33, 120.2);
		// Coming back must locate again, because the last known location changed while the
		// activity was stopped.
		c.restart().resume();
		until(() -> c.get().latitude == 30.33);
		// the customers near the new place replace those drawn before
		List<Marker> markers = c.get().mBaiduMap.getOverlays();
		until(() -> markers.stream().anyMatch(m -> m.getPosition().latitude == 30.33));
		// Exactly one marker shows, so the three drawn near the first place were removed.
		assertEquals(1, markers.size());
	}

	@Test
	public void failedPollWhilePausedIsRetried() throws Exception {
		ActivityController<MainActivity> c = home(true, 30.33, 120.2);
		until(() -> c.get().mBaiduMap.getOverlays().size() == 1);
		String token = prefs().ReadToken();
		// With the token "none" the server refuses the poll and an expired-session toast shows.
		// After the real token is restored, 20 more seconds bring a retried poll that notifies
		// 1004.
		prefs().save("token", "none");
		c.pause();
		ShadowToast.reset();
		idleFor(30);
		assertTrue(awaitToast().contains("登录已失效"));
		prefs().save("token", token);
		idleFor(20);
		NotificationManager nm = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(nm).size() == 1);
		assertEquals("1004", notified());
	}

}
