/*
 * Shows the user's profile: picture, name, age, sex, address, site company and two phone numbers.
 * Two independent requests carry the stored token, one to delivery.show.pic for the picture and
 * one to delivery.show.user for the text fields, and each shows the server message as a toast on a
 * non-success code. Both run from onCreate and again from onResume, so the screen reloads when the
 * user comes back from Edit_Profile. The loaded Show_User_bean is kept in a field and passed to
 * Edit_Profile when the edit row is tapped.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Show_User_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.CircleImageView;

/**
 * @Description: 查看个人信息
 * 
 */
public class Update_profile extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	private TextView mtitle;
	@ViewInject(R.id.iv_userpic)
	private CircleImageView muserpic;
	@ViewInject(R.id.tv_user_name)
	private TextView muserName;
	@ViewInject(R.id.tv_user_age)
	private TextView muserAge;
	@ViewInject(R.id.tv_user_sex)
	private TextView muserSex;
	@ViewInject(R.id.tv_user_address)
	private TextView maddress;
	@ViewInject(R.id.tv_site_name)
	private TextView msite_name;
	@ViewInject(R.id.tv_phone1)
	private TextView mphone1;
	@ViewInject(R.id.tv_phone2)
	private TextView mphone2;
	private LinearLayout medit;

	/**
	 * Set only by a successful show.user reply and null until then; this is the object edit puts
	 * into the intent.
	 */
	private Show_User_bean show_User_bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);
		ViewUtils.inject(this);
		initview();
		showPic();

	}
	
	private void showPic() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",SPUtil.getInstance(getApplicationContext()).ReadToken());
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=delivery.show.pic", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					String showpic = response.resultCode;
					// The picture is loaded only for a non-empty string; otherwise the image view
					// keeps what it showed before.
					if (showpic.length()>0) {
						BitmapHelp.displayOnImageView(getApplicationContext(),
								muserpic, showpic,
								R.drawable.ic_user_pic);
					}
				} else {
					Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT)
							.show();
				}
			}

		};
	}

	private void initview() {
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText("个人资料");
		mback.setVisibility(View.VISIBLE);
		// Found by id rather than injected. It must be assigned before getuser_info runs, because
		// that method's callback makes medit visible.
		medit = (LinearLayout) findViewById(R.id.ll_edit);
		getuser_info();
	}
	private void getuser_info() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(getApplicationContext()).ReadToken());
		new HttpPost<GsonObjModel<Show_User_bean>>("/service/index.php?controller=delivery.show.user",params,this) {

			@Override
			public void onParseSuccess(GsonObjModel<Show_User_bean> response,String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					 show_User_bean = response.resultCode;
					 setdata(show_User_bean);
					 // The edit row is shown only after a successful reply, at which point
					 // show_User_bean has been assigned.
					 medit.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show();
				}
			}

			
		};
		
	}


	private void setdata(Show_User_bean resultCode) {
		// A null bean leaves every text view unchanged.
		if (resultCode!=null) {
			muserName.setText(resultCode.username);
			muserSex.setText(resultCode.sex);
			muserAge.setText(resultCode.age);
			maddress.setText(resultCode.address);
			msite_name.setText(resultCode.site_company);
			mphone1.setText(resultCode.mobile);
			mphone2.setText(resultCode.contect_phone);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPic();
		getuser_info();
	}
	
	@OnClick(R.id.ll_edit)
	private void edit(View v) {
		Intent intent = new Intent(this, Edit_Profile.class);
		Bundle bundle = new Bundle();
		// Stored under the key "user". If no profile has loaded yet, the value is null.
		bundle.putSerializable("user", show_User_bean);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.iv_back)
	private void back(View v){
		this.finish();
	}

}
