/*
 * Builds one ImageView per guide drawable and pages through them with GuidePager.
 */
package com.velderel.mbtt_courier.settings;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.GuidePager;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指南
 */
public class User_guide extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		setTitle("使用指南");
		List<View> views = new ArrayList<View>();
		// The array's order is the page order; adding a drawable here adds a page.
		for (int id : new int[] { R.drawable.bg_guide1, R.drawable.bg_guide2 }) {
			ImageView iv = new ImageView(this);
			// A background stretches to fill the view, so each picture takes the size of the page.
			iv.setBackgroundResource(id);
			views.add(iv);
		}
		((ViewPager) findViewById(R.id.guide_vp)).setAdapter(new GuidePager(this, views));
	}
}
