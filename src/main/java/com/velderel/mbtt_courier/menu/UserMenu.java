/*
 * Acts as the personal-centre hub. After injecting views it sets the title and shows the back
 * arrow, and each tile click starts one other screen. The single onClick method maps the clicked
 * tile's id to an activity class and starts it from the application context.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.Express_Delivery;
import com.velderel.mbtt_courier.settings.Setting;

public class UserMenu extends Activity {
	@ViewInject(R.id.iv_back)
	private ImageView mback;

	private TextView mtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_menu);
		initview();
	}

	private void initview() {
		// Injection runs first so that mback is set before setVisibility is called on it.
		ViewUtils.inject(this);
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText("个人中心");
		mback.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.iv_back)
	private void back(View v) {
		this.finish();
	}

	/**
	 * xUtils routes every id in this list to the one method below, which tells them apart by view
	 * id.
	 */
	@OnClick({ R.id.tl_personal_data, R.id.tl_recommended, R.id.tl_evaluate,
			R.id.tl_order, R.id.tl_circle, R.id.tl_account, R.id.tl_news, R.id.tl_setting,R.id.tl_position})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tl_personal_data:// 个人资料
			startActivity(new Intent(getApplicationContext(),
					Update_profile.class));

			break;
		case R.id.tl_recommended:// 推荐好友
			startActivity(new Intent(getApplicationContext(),
					Recommend.class));
			break;
		// The evaluate tile opens Express_Delivery from the activity package.
		case R.id.tl_evaluate:
			startActivity(new Intent(getApplicationContext(),
					Express_Delivery.class));
			break;
		case R.id.tl_order:// 订单
			startActivity(new Intent(getApplicationContext(),
					My_Order.class));
			break;
		case R.id.tl_circle:
			startActivity(new Intent(getApplicationContext(),
					My_Circle.class));
			break;
		case R.id.tl_account:// 账户资金
			startActivity(new Intent(getApplicationContext(),
					My_Wallet.class));
			break;
		case R.id.tl_news:// 消息中心
			startActivity(new Intent(getApplicationContext(),
					Message_Center.class));
			break;
		case R.id.tl_setting:// 设置中心
			startActivity(new Intent(getApplicationContext(),
					Setting.class));
			break;
		default:
			break;
		}
	}


}
