package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import org.junit.Test;

/** A search through order.search lists the tracking steps of a waybill, or shows why it found none. */
public class Search_OrderTest extends AppTest {

	private Search_Order search(Search_Order s, String waybill, String site) {
		((EditText) s.findViewById(R.id.et_number2)).setText(waybill);
		((EditText) s.findViewById(R.id.et_number3)).setText(site);
		click(s, R.id.btn_submit);
		return s;
	}

	@Test
	public void foundListsSteps() throws Exception {
		signIn();
		Search_Order s = start(Search_Order.class);
		ListView list = search(s, "ZT3001", "中通快递").findViewById(R.id.lv_order);
		until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		TextView step = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_wuliu_context);
		assertEquals("已签收", step.getText().toString());
		// a waybill with no steps yet leaves none of the earlier search's rows
		search(s, "ZT3004", "");
		until(() -> list.getAdapter() == null);
	}

	@Test
	public void notFoundShowsMessage() throws Exception {
		signIn();
		search(start(Search_Order.class), "ZT9999", "中通快递");
		assertTrue(awaitToast().contains("没有找到该运单"));
	}
}
