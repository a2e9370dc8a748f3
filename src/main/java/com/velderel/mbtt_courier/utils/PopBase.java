/*
 * Shows a dropdown under a phone-number field that lists the numbers stored by SPUtil. Tapping an
 * entry copies it into the field and closes the popup. With no history, a placeholder string
 * appears in a disabled list. The popup and list live in static fields that each call replaces.
 */
package com.velderel.mbtt_courier.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velderel.mbtt_courier.R;

import java.util.List;

public class PopBase {
	private static PopupWindow marrowPop;
	private static ListView mhistory_list;


	public static void showpopwindow(Context mcontext, final EditText mnumber) {
		// 历史号码
		mhistory_list = new ListView(mcontext);
		// readHistory builds a new list on every call, so adding the placeholder below changes
		// only what is displayed, not the stored history.
		final List<String> readHistory = SPUtil.getInstance(mcontext)
				.readHistory();

		if (readHistory.size() == 0) {
			String default_text =mcontext.getResources().getString(R.string.history_number);
			readHistory.add(default_text);
			// Disabling the list stops the placeholder text from being picked and copied into the
			// field.
			mhistory_list.setEnabled(false);
		} else {
			mhistory_list.setEnabled(true);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mcontext,
				R.layout.layout_pop_item, readHistory);
		mhistory_list.setAdapter(adapter);
		mhistory_list.setCacheColorHint(android.R.color.transparent);
		marrowPop = null;
		if (marrowPop == null) {
			marrowPop = new PopupWindow(mcontext);
			// Matching the field's width lines the dropdown up under it, but getWidth returns 0 if
			// the field has not been laid out yet.
			marrowPop.setWidth(mnumber.getWidth());
			marrowPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			marrowPop.setContentView(mhistory_list);
			marrowPop.setFocusable(true);
			// PopupWindow needs a background drawable to close on touches outside it; together
			// with setFocusable, a back press also closes it.
			marrowPop.setBackgroundDrawable(new BitmapDrawable());
		}
		marrowPop.showAsDropDown(mnumber, 0, 0);
		mhistory_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list given to the adapter, so it maps directly to
				// the tapped number.
				String numberHistory = readHistory.get(position);
				mnumber.setText(numberHistory);
				if (marrowPop != null && marrowPop.isShowing()) {
					marrowPop.dismiss();
					marrowPop = null;
				}
			}
		});
	}

}
