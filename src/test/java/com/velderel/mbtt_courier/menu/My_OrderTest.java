/*
 * Exercises My_Order's two tabs through list helpers shared with OrdersActivityTest. The current
 * tab shows rows whose call button dials the sender. The history tab adds a page when pulled from
 * its lower end and reloads when pulled from the top. Other tests point requests at a closed port
 * or an unknown token to show the pull indicator still ends. A token with no orders shows the
 * empty text.
 */
package com.velderel.mbtt_courier.menu;

import static com.velderel.mbtt_courier.activity.OrdersActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.HistoryOrderInfo;
import com.velderel.mbtt_courier.utils.MyUrlUtils;

import org.junit.Test;

import java.net.ServerSocket;

/** My orders, current and history tabs with paging. */
public class My_OrderTest extends AppTest {

	@Test
	public void currentDialsAndHistoryPages() throws Exception {
		signIn();
		My_Order a = start(My_Order.class);
		View cur = a.findViewById(R.id.lv_currenty), his = a.findViewById(R.id.lv_history);
		until(() -> rows(cur) != null);
		assertEquals(1, rows(cur).getCount());
		View r = row(cur, 0);
		assertEquals("发件人 王女士", text(r, R.id.tv_name));
		assertEquals("文三路10号", text(r, R.id.address));
		assertTrue(text(r, R.id.data_ymd).contains("2024"));
		r.findViewById(R.id.bt_call).performClick();
		Intent dial = nextStarted(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());

		click(a, R.id.radio1);
		until(() -> rows(his) != null);
		ListAdapter h = rows(his);
		// The first history page holds ten rows. The next pull adds the one remaining row (10 + 1
		// = 11); a further pull finds nothing, keeps 11 and toasts.
		assertEquals(10, h.getCount());
		pull(his, true);
		until(() -> h.getCount() == 11);
		pull(his, true);
		assertEquals("没有更多数据了！", awaitToast());
		assertEquals(11, h.getCount());
		pull(his, false);
		// A pull from the top builds a new adapter, so the wait is for the adapter to change; it
		// then holds the first page of ten again.
		until(() -> rows(his) != h);
		assertEquals(10, rows(his).getCount());

		row(his, 0).findViewById(R.id.bt_details).performClick();
		Intent details = nextStarted(a);
		assertEquals(Order_Details.class.getName(), details.getComponent().getClassName());
		// The details intent carries the row's order id as extra "details".
		assertEquals(((HistoryOrderInfo.historyList) rows(his).getItem(0)).order_id, details.getStringExtra("details"));
	}

	/** Pulls the list from its top and waits until the indicator ends. */
	private void pullEnds(View list) {
		pull(list, false);
		// Asserting the indicator runs first gives the later wait meaning; an indicator that never
		// started would otherwise pass at once.
		assertTrue(((PullToRefreshListView) list).isRefreshing());
		until(() -> !((PullToRefreshListView) list).isRefreshing());
	}

	@Test
	public void pullEndsWhenTheRequestFailsOrIsRefused() throws Exception {
		signIn();
		My_Order a = start(My_Order.class);
		View cur = a.findViewById(R.id.lv_currenty), his = a.findViewById(R.id.lv_history);
		until(() -> rows(cur) != null);
		// The real port is kept so it can be restored before the next tab loads.
		int port = MyUrlUtils.mPort;
		// Binding port 0 takes a free port, and the try block closes it, so requests to it are
		// refused at connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			MyUrlUtils.mPort = closed.getLocalPort();
		}
		pullEnds(cur);
		// The port is restored before switching to history, so that tab's first load succeeds and
		// only its pull fails.
		MyUrlUtils.mPort = port;
		click(a, R.id.radio1);
		until(() -> rows(his) != null);
		try (ServerSocket closed = new ServerSocket(0)) {
			MyUrlUtils.mPort = closed.getLocalPort();
		}
		pullEnds(his);
		MyUrlUtils.mPort = port;
		// A token the server does not know gets a refusal instead of a failed connection.
		prefs().save("token", "none");
		click(a, R.id.radio0);
		pullEnds(cur);
	}

	@Test
	public void emptyTabsSayNoOrders() throws Exception {
		// The token is saved without signIn, and the test expects no orders for it on either tab.
		prefs().save("token", "t13800138001");
		My_Order a = start(My_Order.class);
		TextView none = a.findViewById(R.id.no_order);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有订单数据！", none.getText().toString());
		click(a, R.id.radio1);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertNull(rows(a.findViewById(R.id.lv_history)));
	}

	@Test
	public void emptyHistoryBesideCurrentOrdersSaysNoOrders() throws Exception {
		prefs().save("token", "t13800138001");
		// This request under the token leaves the current tab with rows, so the empty text must
		// come from the history tab alone.
		ask("kdreceiving&token=t13800138001&orderid=1001");
		My_Order a = start(My_Order.class);
		until(() -> rows(a.findViewById(R.id.lv_currenty)) != null);
		click(a, R.id.radio1);
		TextView none = a.findViewById(R.id.no_order);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有订单数据！", none.getText().toString());
	}
}
