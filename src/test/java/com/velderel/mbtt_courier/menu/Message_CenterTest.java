/*
 * Signs in, opens the message centre and checks that its list holds the two server messages, with
 * the expected title on the second.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** The message centre lists push.message. */
public class Message_CenterTest extends AppTest {

	@Test
	public void listsMessages() throws Exception {
		signIn();
		ListView list = start(Message_Center.class).findViewById(R.id.message_lv);
		// The adapter is set only after the request answers, so the count is read only once it
		// exists.
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.messager_title);
		assertEquals("新功能", title.getText().toString());
	}
}
