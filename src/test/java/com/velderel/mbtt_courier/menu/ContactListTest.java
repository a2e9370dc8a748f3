/*
 * Checks that ContactList lists the phone's contacts and answers the chosen numbers, joined by
 * commas in row order. The contacts come from a provider registered under the contacts authority
 * that returns the same three rows for any query.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ContactList lists the phone's contacts and answers the picked numbers (result code 2, extra "number"). */
public class ContactListTest extends AppTest {

	/** The contacts provider of the phone, with three numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes the caller's projection as its columns, so each row must hold a
			// name and then a number. The rows do not depend on the uri, selection or sort.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张三", "13900000001" });
			c.addRow(new Object[] { "李四", "13900000002" });
			c.addRow(new Object[] { "王五", "13900000003" });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private ContactList open() {
		// Registering before start makes the activity's contact query reach this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		return start(ContactList.class);
	}

	@Test
	public void answersThePickedNumbers() {
		ContactList c = open();
		ListView list = c.findViewById(R.id.lv_list);
		assertEquals(3, list.getCount());
		// With nothing picked, the positive button must not finish the screen.
		click(c, R.id.bt_positive);
		assertFalse(c.isFinishing());
		for (int row : new int[] { 0, 1, 2, 1 })
			shadowOf(list).performItemClick(row);
		// Row 1 was tapped twice, so it ends unpicked. Rows 0 and 2 remain, giving the first and
		// third numbers.
		click(c, R.id.bt_positive);
		assertEquals(2, shadowOf(c).getResultCode());
		assertEquals("13900000001,13900000003", shadowOf(c).getResultIntent().getStringExtra("number"));

		// A fresh screen, so the check-all pass starts with no rows picked.
		c = open();
		click(c, R.id.bt_check_all);
		click(c, R.id.bt_positive);
		assertEquals("13900000001,13900000002,13900000003", shadowOf(c).getResultIntent().getStringExtra("number"));
	}
}
