/*
 * Opens the wallet through a kept ActivityController so it can be paused and resumed later, and
 * waits for the balance. It then drives Withdrawals: an empty amount, one above the balance and
 * one that is not a number are refused. A transfer of 30 out of 100 succeeds and leaves 70 once
 * the wallet loads again.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet shows delivery.balance and opens the transfer, which the server checks against the balance. */
public class My_WalletTest extends AppTest {

	/**
	 * Fills bank, card number, amount and holder name by matching index of the two arrays. It
	 * clears old toasts before submitting, so each call's toast is its own.
	 */
	private void transfer(Withdrawals w, String amount) {
		int[] ids = { R.id.et_bank, R.id.et_card_number, R.id.et_balance, R.id.et_name };
		String[] values = { "工商银行", "6222020000000000", amount, "陈师傅" };
		for (int i = 0; i < ids.length; i++)
			((EditText) w.findViewById(ids[i])).setText(values[i]);
		ShadowToast.reset();
		click(w, R.id.bt_withdraw);
	}

	@Test
	public void transferWithinTheBalanceIsTakenOff() throws Exception {
		signIn();
		ActivityController<My_Wallet> c = Robolectric.buildActivity(My_Wallet.class).setup();
		My_Wallet wallet = c.get();
		TextView balance = wallet.findViewById(R.id.tv_balance);
		until(() -> balance.getText().toString().equals("100元"));
		click(wallet, R.id.bt_withdrawals);
		Withdrawals w = start(Withdrawals.class, nextStarted(wallet));
		TextView remind = w.findViewById(R.id.tv_info);
		until(() -> remind.getText().toString().equals("提现申请将在1到3个工作日内到账。"));
		transfer(w, "");
		assertEquals("提现金额不能为空", awaitToast());
		// 150 exceeds the balance of 100, and "abc" is not a number; both get the same refusal.
		for (String refused : new String[] { "150", "abc" }) {
			transfer(w, refused);
			assertEquals("错误：提现金额须大于0且不超过余额", awaitToast());
		}
		transfer(w, "30");
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("转账成功", shadowOf(done).getTitle().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(w::isFinishing);
		// After pause and resume the wallet is expected to show the balance again, now 100 - 30 =
		// 70.
		c.pause().resume();
		until(() -> balance.getText().toString().equals("70元"));
	}
}
