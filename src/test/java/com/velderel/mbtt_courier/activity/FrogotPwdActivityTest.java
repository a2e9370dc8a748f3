/*
 * Drives the forgot-password screen against the test server. It fills in the number and the same
 * new password twice, asks for a code and reads it back from the server with codeFor. It then
 * submits a wrong code, which must change nothing, and then the right one, which must lead to the
 * login with a success toast.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A code of type find, delivery.reset.pwd, back to the login; a wrong code is refused. */
public class FrogotPwdActivityTest extends AppTest {

	@Test
	public void resetsWithTheCodeAndReturnsToLogin() throws Exception {
		FrogotPwdActivity a = start(FrogotPwdActivity.class);
		((EditText) a.findViewById(R.id.edt_frogot_number)).setText(MOBILE);
		((EditText) a.findViewById(R.id.edt_pwd)).setText("newpw1");
		((EditText) a.findViewById(R.id.edt_reinstall_password)).setText("newpw1");
		click(a, R.id.bt_send_verification_code);
		// Both conditions are needed, because the server records the code and the toast reaches
		// the main thread separately.
		until(() -> server.codeFor(MOBILE) != null && ShadowToast.getLatestToast() != null);
		// the code reaches the phone alone
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		EditText code = a.findViewById(R.id.edt_register_verification_code);
		String sent = server.codeFor(MOBILE);
		// The wrong code is built to differ from the sent one: 000000, unless that was the code
		// sent, in which case 111111.
		code.setText("000000".equals(sent) ? "111111" : "000000");
		click(a, R.id.bt_confirm);
		// 答错时本页不提示：等答复到主线程，页面不动，验证码仍有效
		Looper main = Looper.getMainLooper();
		// Sleeps in 5 ms steps, about 10 s at most (2000 × 5 ms), until the answer posts work to
		// the main looper, and then runs it.
		for (int i = 0; i < 2000 && shadowOf(main).isIdle(); i++) Thread.sleep(5);
		shadowOf(main).idle();
		assertNull(nextStarted(a));
		// The refused try leaves the sent code valid, so the next submit with it must succeed.
		assertEquals(sent, server.codeFor(MOBILE));
		code.setText(sent);
		click(a, R.id.bt_confirm);
		assertEquals(LoginActivity.class.getName(), awaitNext(a));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}
}
