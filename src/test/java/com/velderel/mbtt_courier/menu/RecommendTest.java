/*
 * Checks Recommend signed in and signed out. Signed in, the share button opens a dialog listing
 * three channels, and the recommend button starts Recommend_Friends. Signed out, the share button
 * is GONE and a toast asks the user to log in.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** For a logged-in courier, Recommend shows the share panel and opens Recommend_Friends. */
public class RecommendTest extends AppTest {

	@Test
	public void sharePanelAndRecommendFriends() throws Exception {
		signIn();
		Recommend r = start(Recommend.class);
		click(r, R.id.btn_share);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Items compare in order, so the dialog's channel order is part of what the test fixes.
		assertArrayEquals(new CharSequence[] { "短信", "QQ", "微信" }, shadowOf(panel).getItems());
		click(r, R.id.btn_recommend);
		assertEquals(Recommend_Friends.class.getName(), nextStarted(r).getComponent().getClassName());
	}

	@Test
	public void loggedOutSeesNoButtons() {
		Recommend r = start(Recommend.class);
		assertEquals(View.GONE, r.findViewById(R.id.btn_share).getVisibility());
		assertEquals("请您先登陆！", awaitToast());
	}
}
