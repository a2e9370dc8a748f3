/*
 * Drives the circle screens end to end under Robolectric. My_Circle lists circles, and a row opens
 * Circle_Message. Its member list opens Circle_Personal, the edit button opens EditCircle, and a
 * row's location link opens Member_Position. Most tests start from circles(), which signs in and
 * waits for the five-row list. Each later screen is started with the intent the screen before it
 * started, so it gets the same extras a real tap would give it.
 */
package com.velderel.mbtt_courier.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.CircleAdapter;
import com.velderel.mbtt_courier.bean.Circle_Bean;
import com.velderel.mbtt_courier.bean.Circle_Message_Bean;
import com.velderel.mbtt_courier.menu.My_Circle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Circles, their messages, members, the owner's edit and the members' map. */
public class CircleTest extends AppTest {

	/**
	 * Returns the adapter of list view id once until sees it set with exactly count rows. Callers
	 * must pass the row total they expect after each step, or the wait is never met.
	 */
	private ListAdapter list(android.app.Activity a, int id, int count) {
		ListView lv = a.findViewById(id);
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv.getAdapter();
	}

	/** My_Circle opened by the user menu; answers the screen after the list shows. */
	private My_Circle circles() throws Exception {
		// signIn comes first because the list is loaded for the signed-in courier. The five rows
		// are two header rows and three circles.
		signIn();
		My_Circle a = start(My_Circle.class);
		list(a, R.id.lv_circle, 5);
		return a;
	}

	/** Opens the circle of a row as a tap on the list does. */
	private Circle_Message open(My_Circle c, int row) {
		ListView lv = c.findViewById(R.id.lv_circle);
		// performItemClick goes through the list's own item listener, so the test checks the
		// intent the screen built rather than one made here.
		shadowOf(lv).performItemClick(row);
		Intent i = nextStarted(c);
		assertEquals(Circle_Message.class.getName(), i.getComponent().getClassName());
		// Starting with the captured intent hands Circle_Message the extras the tap put in.
		return start(Circle_Message.class, i);
	}

	@Test
	public void listsMyCirclesThenOthers() throws Exception {
		My_Circle a = circles();
		CircleAdapter ad = (CircleAdapter) ((ListView) a.findViewById(R.id.lv_circle)).getAdapter();
		ListView lv = a.findViewById(R.id.lv_circle);
		assertEquals("我的圈子", ((TextView) ad.getView(0, null, lv)).getText().toString());
		assertEquals("加入圈子", ((TextView) ad.getView(3, null, lv)).getText().toString());
		// null marks the two header rows, for which getItem answers null. Rows 1 and 2 sit under
		// the first header and row 4 under the second.
		String[] names = { null, "西湖快递圈", "城东配送群", null, "滨江互助圈" };
		for (int i = 0; i < 5; i++) {
			Circle_Bean c = ad.getItem(i);
			assertEquals(names[i], c == null ? null : c.circlename);
			// Header rows have no title view, so only rows backed by a bean are compared against
			// tv_circle_title.
			if (c != null)
				assertEquals(names[i], ((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_circle_title)).getText().toString());
		}
		// A tap on a header row must start nothing.
		shadowOf(lv).performItemClick(3);
		assertNull(nextStarted(a));
	}

	@Test
	public void ownerSendsMessageOpensMemberAndEdits() throws Exception {
		My_Circle c = circles();
		// Row 1 is the circle where the test expects owner controls, as the visible edit button
		// below confirms.
		Circle_Message a = open(c, 1);
		assertEquals("西湖快递圈", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		list(a, R.id.lv_message, 2);
		((EditText) a.findViewById(R.id.et_content)).setText("今天收工早");
		click(a, R.id.bt_send);
		// Sending adds the message as the third row, carrying the signed-in courier's name as
		// sender, and the input is cleared.
		ListAdapter m = list(a, R.id.lv_message, 3);
		assertEquals("今天收工早", ((Circle_Message_Bean) m.getItem(2)).content);
		assertEquals("陈师傅", ((Circle_Message_Bean) m.getItem(2)).delivery_username);
		assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());

		ListView members = a.findViewById(R.id.lv_member);
		list(a, R.id.lv_member, 2);
		// Row 1 of the two members; its profile must show that member's name, mobile and site.
		shadowOf(members).performItemClick(1);
		Circle_Personal p = start(Circle_Personal.class, nextStarted(a));
		assertEquals("刘师傅", ((TextView) p.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("13800138001", ((TextView) p.findViewById(R.id.tv_user_mobile)).getText().toString());
		assertEquals("圆通速递", ((TextView) p.findViewById(R.id.tv_user_site)).getText().toString());

		assertEquals(View.VISIBLE, a.findViewById(R.id.bt_edit).getVisibility());
		click(a, R.id.bt_edit);
		// A one-element array lets the lambda store the intent, since a lambda may not assign a
		// local variable.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = nextStarted(a)) != null);
		EditCircle e = start(EditCircle.class, next[0]);
		click(e, R.id.iv_circle_pic);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mobile_get_pic).performClick();
		// The first answer goes to the pick request the popup started. The screen then starts a
		// crop request, which the next line answers.
		shadowOf(e).receiveResult(nextStarted(e), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// a crop app that ignores return-data answers without the picture, which leaves the old one
		shadowOf(e).receiveResult(nextStarted(e), Activity.RESULT_OK, new Intent());
		EditText name = e.findViewById(R.id.et_circle_name);
		assertEquals("西湖快递圈", name.getText().toString());
		name.setText("西湖新圈");
		// Saving must finish EditCircle. A fresh My_Circle then shows the new name in row 1, which
		// shows the rename reached the stored list.
		click(e, R.id.bt_circle_add);
		until(e::isFinishing);
		assertEquals("西湖新圈", ((CircleAdapter) list(start(My_Circle.class), R.id.lv_circle, 5)).getItem(1).circlename);
	}

	@Test
	public void memberSeesNoEditAndStrangerCannotSend() throws Exception {
		My_Circle c = circles();
		// Row 2 is a circle the courier belongs to without owning it, so its edit button is GONE.
		// Row 4 is a circle under the join header.
		Circle_Message a = open(c, 2);
		list(a, R.id.lv_member, 3);
		assertEquals(View.GONE, a.findViewById(R.id.bt_edit).getVisibility());
		Circle_Message s = open(c, 4);
		list(s, R.id.lv_message, 1);
		((EditText) s.findViewById(R.id.et_content)).setText("你好");
		click(s, R.id.bt_send);
		assertEquals("你不是该圈子的成员", awaitToast());
		// The refusal leaves the message list at its single row.
		assertEquals(1, list(s, R.id.lv_message, 1).getCount());
	}

	@Test
	public void locationLinkShowsMembersOnMap() throws Exception {
		My_Circle c = circles();
		ListView lv = c.findViewById(R.id.lv_circle);
		// The location link sits inside row 2's view and starts the map on its own click, apart
		// from the row's item click.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_location).performClick();
		Intent i = nextStarted(c);
		assertEquals(Member_Position.class.getName(), i.getComponent().getClassName());
		Member_Position m = start(Member_Position.class, i);
		// Three overlays match the three members that row 2's circle lists. Overlay 1's position
		// is compared to within 1e-6 degrees.
		until(() -> m.mBaiduMap.getOverlays().size() == 3);
		Marker k = m.mBaiduMap.getOverlays().get(1);
		assertEquals(30.27, k.getPosition().latitude, 1e-6);
		assertEquals(120.15, k.getPosition().longitude, 1e-6);
	}
}
