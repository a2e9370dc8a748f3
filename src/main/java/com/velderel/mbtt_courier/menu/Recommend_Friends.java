/*
 * Sends a recommendation to one or more phone numbers typed in or picked from the contact list.
 * Picking opens ContactList for a result, and the returned numbers replace the field's text.
 * Sending posts the whole field with the stored token and closes the screen on success; on failure
 * the server's message is shown.
 */
package com.velderel.mbtt_courier.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 推荐好友：从通讯录选号码，发送推荐
 */
public class Recommend_Friends extends BaseActivity {
	@ViewInject(R.id.et_numbers)
	private EditText mnumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_friends);
		ViewUtils.inject(this);
		setTitle("推荐好友");
	}

	@OnClick(R.id.bt_contact)
	private void contact(View v) {
		// Request code 1 is never checked on return; only the result code decides.
		startActivityForResult(new Intent(this, ContactList.class), 1);
	}

	/**
	 * Any other result code, such as a cancel, leaves the field untouched; for code 2 the returned
	 * data must not be null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ContactList 返回码 2，号码用逗号隔开
		if (resultCode == 2) {
			// Replaces whatever was typed rather than appending to it.
			mnumbers.setText(data.getStringExtra("number"));
		}
	}

	@OnClick(R.id.bt_send)
	private void send(View v) {
		String numbers = mnumbers.getText().toString().trim();
		// Text of only spaces counts as empty after the trim.
		if (TextUtils.isEmpty(numbers)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		// The whole field goes as one "mobile" value, for example "13800138000,13900139000" for
		// two numbers.
		params.addBodyParameter("mobile", numbers);
		new HttpPost<GsonObjModel<String>>(ServerConfig.RECOMMEND, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					Toast.makeText(getApplicationContext(), "推荐成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
