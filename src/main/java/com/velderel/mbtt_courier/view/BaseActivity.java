/*
 * Base for screens with the shared title bar: setTitle writes the title and shows a back button,
 * and clicking the back button finishes the screen.
 */
package com.velderel.mbtt_courier.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;

/**
 * 带公共标题栏的页面基类
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * 设置标题并显示返回键
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.title_tv)).setText(title);
		// The screen's layout must contain title_tv and iv_back, so setTitle only works after
		// setContentView.
		View back = findViewById(R.id.iv_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A subclass that overrides onClick must still call through or handle iv_back, or the back
		// button stops working.
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
