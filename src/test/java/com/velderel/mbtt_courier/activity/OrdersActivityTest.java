/*
 * Tests the nearby-orders list, and holds static helpers that other activity tests import. ask()
 * fetches raw server answers, rows/row/text read a PullToRefreshListView, and pull() fakes a
 * finger dragging past one end of the list. list() signs in and opens OrdersActivity at
 * 30.27/120.15. The tests then change server state by taking an order, letting another courier
 * take one, or spoiling the token, and wait for the activity to replace its adapter.
 */
package com.velderel.mbtt_courier.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.menu.My_Order;
import com.velderel.mbtt_courier.utils.MyUrlUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.time.Duration;

/** Nearby orders. Also holds helpers for the other order screens' tests. */
public class OrdersActivityTest extends AppTest {

	/** The server's answer to a controller and its query. */
	public static String ask(String query) throws Exception {
		// Builds the URL with MyUrlUtils so that it reaches the same server as the app, and blocks
		// the calling thread until the whole UTF-8 body has been read.
		return new String(new URL(MyUrlUtils.getFullURL("/service/index.php?controller=" + query)).openStream().readAllBytes(), UTF_8);
	}

	/** The rows of a pull-to-refresh list. */
	public static ListAdapter rows(View p) {
		ListAdapter a = ((PullToRefreshListView) p).getRefreshableView().getAdapter();
		// Returns null until the activity sets an adapter, which callers wait for. Otherwise the
		// ListView's HeaderViewListAdapter is unwrapped to the adapter the activity set.
		return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	public static View row(View p, int i) {
		// Passing no recycled view builds a fresh row from the adapter's current data.
		return rows(p).getView(i, null, ((PullToRefreshListView) p).getRefreshableView());
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Scrolls to one end of the list and drags it past that end, as a finger does. */
	public static void pull(View p, boolean end) {
		ListView lv = ((PullToRefreshListView) p).getRefreshableView();
		// For the end, the selection goes near the bottom at count − 2, otherwise to the top. The
		// idle second lets the list lay out there before the drag.
		lv.setSelection(end ? lv.getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A top pull puts the finger down at y 10, moves it to 60 and 70, then jumps to 3000 and
		// lifts it there, far past any pull threshold. The end pull mirrors this from 300 down to
		// −2000, all at x 100.
		int[] ys = end ? new int[] {300, 250, 240, -2000, -2000} : new int[] {10, 60, 70, 3000, 3000};
		for (int i = 0; i < 5; i++)
			p.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
	}

	private View list() throws Exception {
		signIn();
		// These extras give the place that the activity's nearby query uses.
		View p = start(OrdersActivity.class, new Intent().putExtra("latitude", 30.27).putExtra("longitude", 120.15)).findViewById(R.id.lv_oders);
		until(() -> rows(p) != null);
		return p;
	}

	@Test
	public void listsNearestFirstWithDialAndVoice() throws Exception {
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The create listener captures the shadow of the player the activity makes, since the test
		// has no other handle on it.
		ShadowMediaPlayer.setCreateListener((m, s) -> player[0] = s);
		View p = list();
		assertEquals(3, rows(p).getCount());
		// Rows come sorted by distance, 176 < 801 < 1469, and only row 1 has a voice message.
		String[] m = {"176", "801", "1469"}, from = {"文三路10号", "学院路25号", "教工路8号"};
		for (int i = 0; i < 3; i++) {
			assertEquals("距离 ：" + m[i] + "M", text(row(p, i), R.id.tv_distance));
			assertEquals(from[i], text(row(p, i), R.id.tv_address));
			assertEquals(i == 1, row(p, i).findViewById(R.id.iv_voice).getVisibility() == View.VISIBLE);
		}
		row(p, 0).findViewById(R.id.iv_call).performClick();
		Intent dial = nextStarted((OrdersActivity) p.getContext());
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());

		String voice = MyUrlUtils.getFullURL("/upload/voice1.wav");
		// The media info (1000 ms long, no preparation delay) lets the shadow player prepare and
		// start this URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(p, 1).findViewById(R.id.iv_voice).performClick();
		// played off the main thread
		until(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(voice), player[0].getDataSource());
	}

	@Test
	public void takeReloadsAndPullRefreshes() throws Exception {
		View p = list();
		OrdersActivity a = (OrdersActivity) p.getContext();
		ListAdapter first = rows(p);
		row(p, 0).findViewById(R.id.bt_orders).performClick();
		assertEquals("抢单成功！", awaitToast());
		// The adapter's identity changes once the take reloads the list, which then starts from
		// the next-nearest order.
		until(() -> rows(p) != first);
		assertEquals(2, rows(p).getCount());
		assertEquals("学院路25号", text(row(p, 0), R.id.tv_address));
		assertTrue(ask("delivery.order.list&type=current&token=t13800138000").contains("\"order_id\":\"1002\""));

		// Another courier takes 1001, so the pull's reload leaves only one order.
		ask("kdreceiving&token=t13800138001&orderid=1001");
		ListAdapter second = rows(p);
		pull(p, false);
		until(() -> rows(p) != second);
		assertEquals(1, rows(p).getCount());

		// a pull whose answer is refused still ends
		PullToRefreshListView list = (PullToRefreshListView) p;
		prefs().save("token", "none");
		ShadowToast.reset();
		pull(p, false);
		// Right after the pull the list is refreshing; the refused answer must still end that.
		assertTrue(list.isRefreshing());
		assertTrue(awaitToast().contains("登录已失效"));
		until(() -> !list.isRefreshing());

		click(a, R.id.ic_order);
		assertEquals(My_Order.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
