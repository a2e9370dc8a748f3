/*
 * Tests for the new-order alert, BroadcastActivity, against the test server. Most cases sign in,
 * fetch the nearby orders with nearby(), and start the alert with the first of them in the "voice"
 * extra. They then check the screen text, the vibrator, the countdown on the main looper's clock
 * and the intent the alert starts. The cases share server state, so taking or ignoring order 1002
 * changes what nearby() and the current-orders list return afterwards.
 */
package com.velderel.mbtt_courier.activity;

import static com.velderel.mbtt_courier.activity.OrdersActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.OrderInfo;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.menu.My_Order;
import com.velderel.mbtt_courier.model.GsonObjModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The alert shows the order MainActivity hands over, counts down, and takes or ignores it. */
public class BroadcastActivityTest extends AppTest {

	/**
	 * Parses the server's nearby answer for the signed-in courier's token at a fixed place, and
	 * returns the list held in resultCode. Its first entry is the order alert() shows, which the
	 * asserts below expect to be 1002 at 176 m.
	 */
	private List<Orders_Bean> nearby() throws Exception {
		return new Gson().<GsonObjModel<List<Orders_Bean>>>fromJson(ask("kdygrabk&token=t13800138000&latitude=30.27&longitude=120.15"),
				new TypeToken<GsonObjModel<List<Orders_Bean>>>() {}.getType()).resultCode;
	}

	private BroadcastActivity alert() throws Exception {
		// signIn() must come first, because the nearby query and the alert's take both use the
		// stored session.
		signIn();
		return start(BroadcastActivity.class, new Intent().putExtra("voice", nearby().get(0)));
	}

	@Test
	public void showsOrderVibratesAndCountsDown() throws Exception {
		BroadcastActivity a = alert();
		View v = a.getWindow().getDecorView();
		assertEquals("王女士", text(v, R.id.tv_name));
		assertEquals("13900000001", text(v, R.id.tv_phone));
		assertEquals("文三路10号", text(v, R.id.tv_address));
		assertEquals("176米", text(v, R.id.tv_distance));
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// 29 s on the main looper's clock leaves the alert open, and 2 more close it, so its
		// countdown ends between 29 and 31 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(a.isFinishing());
	}

	@Test
	public void takingOpensMyOrdersWithTheOrder() throws Exception {
		BroadcastActivity a = alert();
		click(a, R.id.bt_positive);
		Intent[] next = new Intent[1];
		// The take answers off the main thread, so this polls for the started intent; the
		// one-element array lets the lambda hand it out.
		until(() -> (next[0] = nextStarted(a)) != null);
		assertTrue(a.isFinishing());
		// The intent opens the courier's orders, where the current list now has two rows, one of
		// them the order just taken.
		View cur = start(My_Order.class, next[0]).findViewById(R.id.lv_currenty);
		until(() -> rows(cur) != null);
		assertEquals(2, rows(cur).getCount());
		boolean found = false;
		for (int i = 0; i < 2; i++)
			found |= "1002".equals(((OrderInfo.currentList) rows(cur).getItem(i)).order_id);
		assertTrue(found);
	}

	@Test
	public void withoutAnOrderTheButtonsSaySoAndStay() throws Exception {
		signIn();
		BroadcastActivity a = start(BroadcastActivity.class);
		assertEquals("信息获取失败！", ShadowToast.getTextOfLatestToast());
		// The reset makes each following assert see only the toast produced by that click.
		ShadowToast.reset();
		click(a, R.id.bt_positive);
		assertEquals("信息获取失败！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, R.id.bt_negative);
		assertEquals("信息获取失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void orderTakenMeanwhileStays() throws Exception {
		BroadcastActivity a = alert();
		// Another courier's token takes 1002 first, so this take is refused with a toast, the
		// alert stays and nothing starts.
		ask("kdreceiving&token=t13800138001&orderid=1002");
		click(a, R.id.bt_positive);
		assertTrue(awaitToast().contains("该订单已被抢"));
		assertFalse(a.isFinishing());
		assertNull(nextStarted(a));
	}

	@Test
	public void ignoredOrderNoLongerComesBack() throws Exception {
		BroadcastActivity a = alert();
		click(a, R.id.bt_negative);
		until(a::isFinishing);
		// Once the order is ignored it is gone from this courier's nearby list, leaving the other
		// two.
		for (Orders_Bean o : nearby())
			assertNotEquals("1002", o.orderid);
		assertEquals(2, nearby().size());
	}
}
