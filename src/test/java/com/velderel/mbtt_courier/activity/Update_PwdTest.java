/*
 * Signs in and opens Update_Pwd, then submits a wrong old password and waits for the refusal
 * toast. It then corrects only the old password and expects the login screen and a success toast.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The password changes through update.pwd with the session's token, then the login; a wrong old password is refused. */
public class Update_PwdTest extends AppTest {

	@Test
	public void changesPasswordThenOpensLogin() throws Exception {
		signIn();
		Update_Pwd a = start(Update_Pwd.class, new Intent());
		EditText old = a.findViewById(R.id.edt_original_pwd);
		old.setText("wrong1");
		((EditText) a.findViewById(R.id.edt_new_pwd)).setText("newpw1");
		((EditText) a.findViewById(R.id.edt_reinstall_pwd)).setText("newpw1");
		click(a, R.id.bt_confirm);
		assertEquals("原密码错误", awaitToast());
		// The two new-password fields keep their text, so only the old password changes before the
		// second submit.
		old.setText(PASSWORD);
		click(a, R.id.bt_confirm);
		assertEquals(LoginActivity.class.getName(), awaitNext(a));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}
}
