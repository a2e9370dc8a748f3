/*
 * Binds a new phone number. Sending the code disables the send button. A code different from the
 * one the test server issued is refused and leaves the stored number unchanged. The issued code
 * stores the new number and finishes the screen.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A new number bound with its SMS code; a wrong code is refused. */
public class Modify_the_bindingTest extends AppTest {

	@Test
	public void bindsNewNumberAndRefusesWrongCode() throws Exception {
		signIn();
		String number = "13900000009";
		Modify_the_binding a = start(Modify_the_binding.class);
		assertEquals(MOBILE, ((TextView) a.findViewById(R.id.tv_number)).getText().toString());
		((EditText) a.findViewById(R.id.et_number)).setText(number);
		click(a, R.id.bt_send_verification_code);
		String shown = awaitToast(), code = server.codeFor(number);
		// the code reaches the phone alone
		assertEquals("验证码已发送", shown);
		assertFalse(a.findViewById(R.id.bt_send_verification_code).isEnabled());

		EditText et = a.findViewById(R.id.et_code);
		// Picks whichever of two fixed codes differs from the issued one, so the wrong-code case
		// holds whatever code the server drew.
		et.setText(code.equals("000000") ? "111111" : "000000");
		// Clearing earlier toasts makes awaitToast answer the toast this click raises.
		ShadowToast.reset();
		click(a, R.id.bt_positive);
		assertEquals("验证码错误", awaitToast());
		assertEquals(MOBILE, prefs().read("number", ""));
		assertFalse(a.isFinishing());

		et.setText(code);
		ShadowToast.reset();
		click(a, R.id.bt_positive);
		assertEquals("绑定成功", awaitToast());
		assertEquals(number, prefs().read("number", ""));
		assertTrue(a.isFinishing());
	}
}
