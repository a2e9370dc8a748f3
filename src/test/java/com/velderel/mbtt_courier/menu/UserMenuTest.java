/*
 * Clicks each row of UserMenu and checks that the next started intent targets the screen at the
 * same index of screens.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.Express_Delivery;
import com.velderel.mbtt_courier.settings.Setting;

import org.junit.Test;

/** Each row of the personal centre opens its screen. */
public class UserMenuTest extends AppTest {

	@Test
	public void rowsOpenTheirScreens() {
		UserMenu menu = start(UserMenu.class);
		// rows and screens are paired by index, so a new row needs its screen at the same
		// position.
		int[] rows = { R.id.tl_personal_data, R.id.tl_recommended, R.id.tl_evaluate, R.id.tl_order, R.id.tl_circle,
				R.id.tl_account, R.id.tl_news, R.id.tl_setting };
		Class<?>[] screens = { Update_profile.class, Recommend.class, Express_Delivery.class, My_Order.class,
				My_Circle.class, My_Wallet.class, Message_Center.class, Setting.class };
		for (int i = 0; i < rows.length; i++) {
			click(menu, rows[i]);
			assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
		}
	}
}
