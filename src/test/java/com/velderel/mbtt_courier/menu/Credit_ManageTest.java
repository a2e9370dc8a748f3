/*
 * Signs in, opens the credit screen and waits until its points label shows the server's point
 * count with its unit suffix.
 */
package com.velderel.mbtt_courier.menu;

import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** The credit screen shows point.show. */
public class Credit_ManageTest extends AppTest {

	@Test
	public void showsPoints() throws Exception {
		signIn();
		TextView points = start(Credit_Manage.class).findViewById(R.id.tv_credit_number);
		until(() -> points.getText().toString().equals("120积分"));
	}
}
