/*
 * Shows a full-screen, swipeable introduction: two image pages followed by an inflated custom
 * layout whose start button leads on. initdata builds the page list and wires that button before
 * handing the list to the GuidePager adapter. Pressing start opens LoginActivity, stores is_start
 * as true through SPUtil and closes the guide.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.GuidePager;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.ArrayList;

/**
 *  引导界面
 */
public class GuideActivity extends Activity {

	private ViewPager mViewPager;
	private ArrayList<View> mbglv;
	private Button mbtnStart;
	private View guide3view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flag is applied to the window before the content view is created.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		initview();
		initdata();
	}

	private void initview() {
		mViewPager = (ViewPager) findViewById(R.id.guide_vp);
	}

	private void initdata() {
		int[] ids = new int[] { R.drawable.bg_guide1,
				R.drawable.bg_guide2};

		mbglv = new ArrayList<View>();

		// Each drawable becomes one page, in array order, drawn as the view's background.
		for (int i = 0; i < ids.length; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(ids[i]);
			mbglv.add(iv);
		}

		//最后一页不使用图片，使用自定义布局
		guide3view = View.inflate(getApplicationContext(), R.layout.layout_guide, null);
		mbglv.add(guide3view);

		// Must run after guide3view is inflated, since the button is looked up inside that view.
		startlogin();
		
		mViewPager.setAdapter(new GuidePager(getApplicationContext(), mbglv));
	}

	/**
	 * 初始化开始按钮
	 */
	private void startlogin() {
		mbtnStart = (Button) guide3view.findViewById(R.id.guide_start);
		
		mbtnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//做界面跳转
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				
				//保存引导界面是否显示过的数据
				SPUtil.getInstance(getApplicationContext()).save("is_start", true);
				
				finish();
			}
		});
	}
}
