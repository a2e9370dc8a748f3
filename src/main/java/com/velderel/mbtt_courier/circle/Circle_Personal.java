/*
 * Shows the profile of one circle member passed in the intent, with avatar, name, mobile, site
 * company and sex, and opens the phone dialer on the member's number.
 */
package com.velderel.mbtt_courier.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Circle_Member_Bean;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 圈子成员资料
 */
public class Circle_Personal extends BaseActivity {
	@ViewInject(R.id.iv_user_pic)
	private ImageView mpic;
	@ViewInject(R.id.tv_user_name)
	private TextView mname;
	@ViewInject(R.id.tv_user_mobile)
	private TextView mmobile;
	@ViewInject(R.id.tv_user_site)
	private TextView msite;
	@ViewInject(R.id.tv_user_sex)
	private TextView msex;
	private Circle_Member_Bean member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_personal);
		ViewUtils.inject(this);
		setTitle("成员资料");
		// The member comes under the key "circle", so the sender must use that key even though the
		// value is a member.
		member = (Circle_Member_Bean) getIntent().getSerializableExtra("circle");
		// BitmapHelp shows the default icon at once and replaces it when the remote picture
		// arrives.
		BitmapHelp.displayOnImageView(this, mpic, member.userpic, R.drawable.ic_user_pic);
		mname.setText(member.username);
		mmobile.setText(member.mobile);
		msite.setText(member.site_company);
		msex.setText(member.sex);
	}

	@OnClick(R.id.bt_call)
	private void call(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.mobile)));
	}
}
