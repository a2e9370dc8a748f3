/*
 * Opens Order_Details with the order id in extra "details", as the history list does. An order of
 * the signed-in courier fills the page and dials its phone. An order of another courier is refused
 * with a toast, and the page stays in its loading state.
 */
package com.velderel.mbtt_courier.menu;

import static com.velderel.mbtt_courier.activity.OrdersActivityTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** Order details as the history list opens them. */
public class Order_DetailsTest extends AppTest {

	@Test
	public void showsOrderAndDials() throws Exception {
		signIn();
		Order_Details a = start(Order_Details.class, new Intent().putExtra("details", "3001"));
		// The order view becomes visible only after the data arrives, so fields are read after
		// that.
		until(() -> a.findViewById(R.id.sl_order).getVisibility() == View.VISIBLE);
		View v = a.getWindow().getDecorView();
		assertEquals("文三路10号", text(v, R.id.tv_place));
		assertEquals("ZT3001", text(v, R.id.tv_number));
		assertEquals("2024-05-01 15:00", text(v, R.id.tv_mconfirm));
		// order_createtime 1714435200 is in seconds: 30 April 2024
		assertTrue(text(v, R.id.tv_orders_time).contains("2024"));
		click(a, R.id.tv_phone);
		Intent dial = nextStarted(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void anotherCouriersOrderIsRefused() throws Exception {
		signIn();
		Order_Details a = start(Order_Details.class, new Intent().putExtra("details", "1001"));
		assertTrue(awaitToast().contains("订单不存在"));
		// The loading indicator stays shown because the refused order never replaces it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.pb_order_loder).getVisibility());
	}
}
