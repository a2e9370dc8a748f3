/*
 * Tests the login screen: the local number and password checks, the server's refusal, and a
 * successful login. A success must store the token, the number and is_login, open the home screen,
 * and add the number to the history that the arrow's popup shows. A third test fills the history
 * directly to check its size limit and that it holds no duplicates.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login's checks, the server's answer, the stored session and the number history. */
public class LoginActivityTest extends AppTest {

	/**
	 * Each call starts a fresh LoginActivity, fills both fields and clicks login without waiting,
	 * so callers wait for the toast or the next activity themselves.
	 */
	private LoginActivity login(String number, String password) {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.edt_login_number)).setText(number);
		((EditText) a.findViewById(R.id.edt_login_password)).setText(password);
		click(a, R.id.bt_user_login);
		return a;
	}

	@Test
	public void refusesBadInputAndShowsTheServersError() {
		login("12345678901", PASSWORD);
		assertEquals("输入的手机号不正确，请检查！", ShadowToast.getTextOfLatestToast());
		login(MOBILE, "ab");
		assertEquals("密码要求6到20位数字或字母，请重新输入", ShadowToast.getTextOfLatestToast());
		LoginActivity a = login(MOBILE, "wrong1");
		until(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("登录失败，错误信信息:手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// 两次输入有误都没有发出请求：只有服务器的一次错误（基类与本页各一条提示）
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals(null, nextStarted(a));
		// A failed login leaves is_login unset, so it reads as the default false.
		assertEquals(false, prefs().read("is_login", false));
	}

	@Test
	public void storesSessionAndHistoryOpensMainAndTheArrowShowsTheHistory() {
		LoginActivity a = login(MOBILE, PASSWORD);
		assertEquals(MainActivity.class.getName(), awaitNext(a));
		assertEquals("t13800138000", prefs().ReadToken());
		assertEquals(MOBILE, prefs().read("number", null));
		assertTrue(prefs().read("is_login", false));

		// A new instance reads the history that the successful login stored.
		a = start(LoginActivity.class);
		click(a, R.id.iv_arrow);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(MOBILE, ((TextView) a.findViewById(R.id.edt_login_number)).getText().toString());
	}

	@Test
	public void historyKeepsTheLastSixteenNumbersOnce() {
		// Eighteen writes of i % 17 + 10 give 10 to 26, then 10 again: 17 distinct numbers. Only
		// 16 may show, and none of them twice.
		for (int i = 0; i <= 17; i++) prefs().writeHistory("139000000" + (i % 17 + 10));
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.iv_arrow);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		java.util.Set<Object> shown = new java.util.HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i));
		assertEquals(16, list.getAdapter().getCount());
		assertEquals(16, shown.size());
	}
}
