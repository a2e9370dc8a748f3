/*
 * Changes the phone number bound to the account in two steps. First an SMS code is requested for
 * the new number, then the number and the code are sent with the stored token. The current number
 * is read from preferences under "number" and shown. The send button is locked for 60 seconds by
 * TimeCountUtil once a number passes the phone check. On success the new number is saved with
 * SaveNumber and the screen closes.
 */
package com.velderel.mbtt_courier.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.utils.StringUtils;
import com.velderel.mbtt_courier.utils.TimeCountUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 修改绑定手机
 */
public class Modify_the_binding extends BaseActivity {
	@ViewInject(R.id.tv_number)
	private TextView mold;
	@ViewInject(R.id.et_number)
	private EditText mnumber;
	@ViewInject(R.id.et_code)
	private EditText mcode;
	@ViewInject(R.id.bt_send_verification_code)
	private Button msend_verification_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_binding);
		ViewUtils.inject(this);
		setTitle("修改绑定");
		// The empty-string default shows nothing when no number was saved.
		mold.setText(SPUtil.getInstance(this).read("number", ""));
	}

	// 新号码获取验证码
	@OnClick(R.id.bt_send_verification_code)
	private void getcode(View v) {
		String number = mnumber.getText().toString().trim();
		// A number that CheckIsPhone rejects gets a toast, and neither the countdown nor the
		// request starts.
		if (!StringUtils.CheckIsPhone(number)) {
			Toast.makeText(this, "输入的手机号不正确，请检查！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The countdown starts before the request, so the button stays locked for the full 60000
		// ms, ticking every 1000 ms, even when the request fails.
		new TimeCountUtil(this, 60000, 1000, msend_verification_code).start();
		RequestParams params = new RequestParams();
		// Sent as a query-string parameter, unlike the body parameters of the bind request.
		params.addQueryStringParameter("mobile", number);
		new HttpPost<GsonObjModel<String>>(ServerConfig.VERIFICATION_CODE, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					DlgUtil.showToastMessage(getApplicationContext(), "验证码已发送");
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), response.message);
				}
			}
		};
	}

	@OnClick(R.id.bt_positive)
	private void bind(View v) {
		// final so the callback can save the same number after the server confirms.
		final String number = mnumber.getText().toString().trim();
		String code = mcode.getText().toString().trim();
		// One toast covers a bad number and an empty code alike.
		if (!StringUtils.CheckIsPhone(number) || TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		params.addBodyParameter("mobile", number);
		params.addBodyParameter("code", code);
		new HttpPost<GsonObjModel<String>>(ServerConfig.BIND_PHONE, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					// The number is stored only after the server accepts the code, so a failed
					// bind keeps the old number in preferences.
					SPUtil.getInstance(getApplicationContext()).SaveNumber(number);
					DlgUtil.showToastMessage(getApplicationContext(), "绑定成功");
					finish();
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), response.message);
				}
			}
		};
	}
}
