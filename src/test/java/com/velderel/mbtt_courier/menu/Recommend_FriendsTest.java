/*
 * Plays both sides of the contact pick. The contact button must start ContactList for request code
 * 1. The test answers with comma-joined numbers, and those numbers land in the input and are sent,
 * which toasts and finishes the screen.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Numbers picked from the contacts and sent as a recommendation. */
public class Recommend_FriendsTest extends AppTest {

	@Test
	public void picksNumbersFromContactsAndSends() throws Exception {
		signIn();
		Recommend_Friends a = start(Recommend_Friends.class);
		click(a, R.id.bt_contact);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ContactList.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);
		// Result code 2 and extra "number" match what ContactList answers in ContactListTest.
		shadowOf(a).receiveResult(r.intent, 2, new Intent().putExtra("number", "13900000001,13900000002"));
		assertEquals("13900000001,13900000002", ((EditText) a.findViewById(R.id.et_numbers)).getText().toString());
		click(a, R.id.bt_send);
		assertEquals("推荐成功", awaitToast());
		assertTrue(a.isFinishing());
	}
}
