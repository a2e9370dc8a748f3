/*
 * Signs in, opens the evaluations screen and waits until its list is visible, then checks the
 * courier name in the list header and the text of the first evaluation row.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** My evaluations from delivery.evaluate, the courier in the header. */
public class Express_DeliveryTest extends AppTest {

	@Test
	public void listsEvaluations() throws Exception {
		signIn();
		ListView list = start(Express_Delivery.class).findViewById(R.id.lv_comment);
		until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("陈师傅", ((TextView) list.findViewById(R.id.tv_courier_name)).getText().toString());
		// the header and one row per evaluated order
		assertEquals(4, list.getAdapter().getCount());
		// Position 1 is the first evaluation, because the header takes position 0 of the adapter.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("取件很快，态度很好", ((TextView) row.findViewById(R.id.tv_evaluate_contents)).getText().toString());
	}
}
