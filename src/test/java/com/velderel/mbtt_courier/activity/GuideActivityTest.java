/*
 * Starts the guide and checks that the pager has three pages, with the two guide drawables as the
 * backgrounds of the first two. It then jumps to the last page and clicks its button, expecting
 * is_start saved as true, the login started and the guide finishing.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** Two guide images, then a page whose button saves is_start and opens the login. */
public class GuideActivityTest extends AppTest {

	@Test
	public void lastPageButtonSavesStartAndOpensLogin() {
		GuideActivity a = start(GuideActivity.class);
		ViewPager vp = a.findViewById(R.id.guide_vp);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(R.drawable.bg_guide1, shadowOf(vp.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_guide2, shadowOf(vp.getChildAt(1).getBackground()).getCreatedFromResId());
		// Passing false switches pages without the smooth scroll, so the last page is current
		// before the click.
		vp.setCurrentItem(2, false);
		vp.findViewById(R.id.guide_start).performClick();
		assertTrue(prefs().read("is_start", false));
		assertEquals(LoginActivity.class.getName(), awaitNext(a));
		assertTrue(a.isFinishing());
	}
}
