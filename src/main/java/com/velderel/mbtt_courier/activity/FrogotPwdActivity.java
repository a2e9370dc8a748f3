/*
 * Drives the password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits the code with a new password typed twice. Both the code request and the final
 * submit run the same isnumber validation before building query parameters for an HttpPost whose
 * onParseSuccess and onParseError callbacks report the outcome. Views are bound by xUtils
 * annotations once ViewUtils.inject runs in initview, except the title, which is looked up by id.
 * A successful reset opens LoginActivity and closes this screen.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.PopBase;
import com.velderel.mbtt_courier.utils.StringUtils;
import com.velderel.mbtt_courier.utils.TimeCountUtil;

/**
 * 忘记密码页面
 * 
 */
public class FrogotPwdActivity extends Activity {

	/**
	 * Not annotated, so it is looked up by id in initview instead of being injected.
	 */
	private TextView mtitle;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	// 点击箭头
	@ViewInject(R.id.iv_arrow)
	private ImageView marrow;
	// 输入手机号码
	@ViewInject(R.id.edt_frogot_number)
	private EditText mnumber;
	// 发送验证码
	@ViewInject(R.id.bt_send_verification_code)
	private Button msend_verification_code;
	// 接收验证码
	@ViewInject(R.id.edt_register_verification_code)
	private EditText mverification_code;
	// 输入新密码
	@ViewInject(R.id.edt_pwd)
	private EditText mpwd;
	// 重复输入新密码
	@ViewInject(R.id.edt_reinstall_password)
	private EditText mreinstall_pwd;
	// 确定修改按钮
	@ViewInject(R.id.bt_confirm)
	private Button mconfirm;
	/**
	 * Null until a code request passes validation, then replaced by a new countdown on each such
	 * request.
	 */
	private TimeCountUtil mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frogot_pwd);
		initview();

	}

	private void initview() {
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText("忘记密码");
		// Fills every @ViewInject field and wires the @OnClick methods, so it must follow
		// setContentView, and mback can only be used after this line.
		ViewUtils.inject(this);
		mback.setVisibility(View.VISIBLE);

	}

	// 发送验证码
	@OnClick(R.id.bt_send_verification_code)
	private void send_verification_code(View v) {
		// 获得手机号码
		String number = mnumber.getEditableText().toString().trim();
		// 获取新密码
		String password = mpwd.getEditableText().toString().trim();
		// 获取重设密码
		String reinstall_pwd = mreinstall_pwd.getEditableText().toString()
				.trim();
		// 信息正确时请求验证码接口
		if (isnumber(number, password, reinstall_pwd)) {
			// Counts down 60000 ms in 1000 ms ticks with the send button attached; it starts
			// before the request, so it runs whether or not the server accepts the number.
			mTime = new TimeCountUtil(this, 60000, 1000, msend_verification_code);
			mTime.start();
			RequestParams params = new RequestParams();
			// 拼接手机号码
			params.addQueryStringParameter("mobile", number);
			params.addQueryStringParameter("type", "find");
			// Building the HttpPost with the path, parameters and this activity is the only step
			// taken here; the reply comes back through the two overridden callbacks.
			new HttpPost<GsonObjModel<String>>(
					"/service/index.php?controller=getcode", params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response,
						String result) {
					// 返回10000成功走这里
					if (HTTP_CODE_SUCCESS
							.equalsIgnoreCase(response.code)) {
						// 验证码只发到手机上，不在应用里显示
						DlgUtil.showToastMessage(getApplicationContext(),
								"验证码已发送");

					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
					// 错误信息
					Log.e("TAG", response.message);
					DlgUtil.showToastMessage(getApplicationContext(),
							"验证码发送失败，错误信信息:" + response.message);
				}
			};
		}

	}

	// 判断信息是否正确
	private boolean isnumber(String number, String password,
			String reinstall_pwd) {
		// Checks run in the order phone, password, repeat; the first one that fails shows its own
		// toast and returns false, so later fields are not checked.
		if (number != null && password != null) {
			if (!StringUtils.CheckIsPhone(number)) {
				Toast.makeText(getApplicationContext(), "输入的手机号不正确，请检查！",
						Toast.LENGTH_LONG).show();
				return false;
			}

			else if (!StringUtils.CheckIsPwd(password)) {
				Toast.makeText(getApplicationContext(),
						"密码要求6到20位数字或字母，请重新输入", Toast.LENGTH_LONG)
						.show();
				return false;
			}

			else if (!StringUtils.CheckIsPwd(reinstall_pwd)) {
				Toast.makeText(getApplicationContext(), "重设密码不能为空",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	@OnClick(R.id.iv_arrow)
	private void showpopwindow(View v) {
		PopBase.showpopwindow(getApplicationContext(), mnumber);
	}

	// 点击确定修改
	@OnClick(R.id.bt_confirm)
	private void Retrieve_password(View v) {
		// 获得手机号码
		String number = mnumber.getEditableText().toString().trim();
		// 获取新密码
		String password = mpwd.getEditableText().toString().trim();
		// 获取重设密码
		String reinstall_pwd = mreinstall_pwd.getEditableText().toString()
				.trim();
		// 获得验证码
		String verification_code = mverification_code.getEditableText()
				.toString().trim();
		// 判断验证码是否为空
		if (verification_code != null && TextUtils.isEmpty(verification_code)) {
			// An empty code stops here, before the other fields are validated or anything is sent.
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG)
					.show();
		} else {
			// 信息验证通过，走修改密码接口
			if (isnumber(number, password, reinstall_pwd)) {
				// All four fields go out together, the repeated password as anewpass alongside
				// newpass.
				RequestParams params = new RequestParams();
				// 拼接手机号码
				params.addQueryStringParameter("mobile", number);
				// 拼接验证码
				params.addQueryStringParameter("code", verification_code);
				// 拼接新密码
				params.addQueryStringParameter("newpass", password);
				// 拼接重设密码
				params.addQueryStringParameter("anewpass", reinstall_pwd);
				new HttpPost<GsonObjModel<String>>(
						"/service/index.php?controller=delivery.reset.pwd", params, this) {
					@Override
					public void onParseSuccess(GsonObjModel<String> response,
							String result) {
						if (HTTP_CODE_SUCCESS
								.equalsIgnoreCase(response.code)) {

							// 返回10000成功走这里
							DlgUtil.showToastMessage(getApplicationContext(),
									"密码修改成功");
							// 跳转到登陆界面
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							// LoginActivity is started and this screen finished, so Back from the
							// login screen does not return to the reset form.
							startActivity(intent);
							overridePendingTransition(R.anim.fade, R.anim.hold);
							finish();

						}
					}

					@Override
					public void onParseError(GsonObjModel<String> response,
							String result) {
						super.onParseError(response, result);
						// 错误信息
						DlgUtil.showToastMessage(getApplicationContext(),
								"密码修改失败，错误信息:" + response.message);
					}
				};
			}
		}

	}

	// 点击图片返回
	@OnClick(R.id.iv_back)
	private void back(View v) {
		// The back arrow closes the screen without the slide animation that the hardware Back key
		// uses.
		finish();
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回键，关闭当前页面
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only the first key-down of Back acts (repeat count 0), so holding the key does not
			// call finish again and again.
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		// Returning false for every key leaves the event unconsumed, so the default key handling
		// still follows.
		return false;
	}

}
