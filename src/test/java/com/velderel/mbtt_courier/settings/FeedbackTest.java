/*
 * Signs in and sends feedback. Text of spaces only is refused at once and keeps the screen open;
 * real text is sent and finishes it.
 */
package com.velderel.mbtt_courier.settings;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback is sent with advice.add; empty text is refused. */
public class FeedbackTest extends AppTest {

	@Test
	public void sendsAdviceAndRefusesEmptyText() throws Exception {
		signIn();
		Feedback a = start(Feedback.class);
		TextView text = a.findViewById(R.id.et_feedback);
		text.setText("  ");
		click(a, R.id.bt_positive);
		assertEquals("请输入有效意见", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Resetting the toasts keeps the refusal from answering the wait for the send result.
		ShadowToast.reset();
		text.setText("希望增加夜间模式");
		click(a, R.id.bt_positive);
		assertEquals("意见发送成功", awaitToast());
		assertTrue(a.isFinishing());
	}
}
