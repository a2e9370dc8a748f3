/*
 * Covers each Setting row: three switches stored in prefs whose pictures flip, rows that start
 * screens or a market view, and rows that only toast. It also checks the two-page guide, the
 * three-line About and LawClause lists, and a sign-out row that shows only when signed in and
 * clears the session. Helper row clicks a row and returns the next started intent, which tests
 * hand to start to open that screen.
 */
package com.velderel.mbtt_courier.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.LoginActivity;
import com.velderel.mbtt_courier.menu.Modify_the_binding;
import com.velderel.mbtt_courier.menu.Recommend;

import org.junit.Test;

/** Every row of Setting, About and its law clause, and the guide. */
public class SettingTest extends AppTest {

	private Intent row(Activity a, int id) {
		click(a, id);
		return nextStarted(a);
	}

	/**
	 * Answers the resource id the image view's drawable was created from, so pictures are compared
	 * by id.
	 */
	private int pic(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Waits for the lines list to get an adapter, then checks the title, the count of three and
	 * the first line's text.
	 */
	private void assertLines(Activity a, String title, String first) {
		ListView lv = a.findViewById(R.id.tv_info);
		until(() -> lv.getAdapter() != null);
		assertEquals(title, ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(first, ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
	}

	@Test
	public void switchesAreStoredAndTheirPicturesFlip() {
		Setting a = start(Setting.class);
		// Each pair is the clickable row and the image it flips; keys holds the preference name
		// for the same index.
		int[][] rows = { { R.id.tl_set_sound, R.id.iv_sound }, { R.id.tl_shake, R.id.iv_shake }, { R.id.tl_rebot, R.id.iv_root } };
		String[] keys = { "sound", "shake", "root" };
		for (int i = 0; i < 3; i++) {
			assertEquals(R.drawable.ic_open, pic(a, rows[i][1]));
			click(a, rows[i][0]);
			// Reading with the opposite default proves a value was stored. A default of true here
			// means false came from prefs, and a default of false below means true did.
			assertFalse(prefs().read(keys[i], true));
			assertEquals(R.drawable.ic_off, pic(a, rows[i][1]));
			click(a, rows[i][0]);
			assertTrue(prefs().read(keys[i], false));
			assertEquals(R.drawable.ic_open, pic(a, rows[i][1]));
		}
		// Not signed in, so the sign-out row is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tl_set_sign).getVisibility());
	}

	@Test
	public void rowsOpenTheirScreens() {
		Setting a = start(Setting.class);
		assertEquals(Modify_the_binding.class.getName(), row(a, R.id.tl_set_binding).getComponent().getClassName());
		assertEquals(Recommend.class.getName(), row(a, R.id.tl_set_prize).getComponent().getClassName());
		assertEquals(Feedback.class.getName(), row(a, R.id.tl_set_feedback).getComponent().getClassName());
		Intent market = row(a, R.id.tl_set_praise);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.velderel.mbtt_courier", market.getDataString());
		click(a, R.id.tl_set_pay);
		assertEquals("支付正在如火如荼的建设中！", awaitToast());
		click(a, R.id.tl_set_update);
		assertEquals("没有更新", awaitToast());

		ViewPager vp = start(User_guide.class, row(a, R.id.tl_set_guide)).findViewById(R.id.guide_vp);
		assertEquals(2, vp.getAdapter().getCount());
		// Page 0's background must come from the first guide drawable.
		assertEquals(R.drawable.bg_guide1, shadowOf(vp.getChildAt(0).getBackground()).getCreatedFromResId());

		About join = start(About.class, row(a, R.id.tl_joinus));
		assertLines(join, "加入我们", "欢迎加入我们的配送团队。");
		About about = start(About.class, row(a, R.id.tl_set_about));
		assertLines(about, "关于我们", "本应用为快递员提供接单与配送服务。");
		// LawClause opens from the About screen's button, not from Setting.
		assertLines(start(LawClause.class, row(about, R.id.bt_fl)), "法律条款", "一、用户应遵守国家法律法规。");
	}

	@Test
	public void logoutClearsSessionAndOpensLogin() throws Exception {
		signIn();
		Setting a = start(Setting.class);
		// Signed in, so the sign-out row is visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tl_set_sign).getVisibility());
		Intent next = row(a, R.id.tl_set_sign);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isout", false));
		// Logout must clear the login flag, token and number; null defaults make any value still
		// stored fail the checks.
		assertFalse(prefs().read("is_login", false));
		assertNull(prefs().ReadToken());
		assertNull(prefs().read("number", null));
		assertTrue(a.isFinishing());
	}
}
