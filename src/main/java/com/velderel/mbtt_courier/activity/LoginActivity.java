/*
 * Handles courier login and routes to registration or password recovery through one click
 * listener. login validates phone and password, shaking the field that fails, then posts mobile
 * and userpass; on a success code the returned user data is saved through SPUtil. The isout extra
 * decides what follows: when false or absent MainActivity is opened, when true the screen only
 * finishes, returning to whatever is below it in the back stack.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Show_User_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.PopBase;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.utils.StringUtils;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	// 输入手机号码
	private EditText mnumber;
	// 输入登陆密码
	private EditText mpassword;
	// 用户登陆
	private Button mlogin;
	// 用户注册
	private TextView mregister;
	// 标题
	private TextView mtitle;
	// 点击箭头
	private ImageView marrow;
	// 忘记密码
	private TextView mforget_password;
	/**
	 * Read from the isout intent extra, defaulting to false; when true a successful login just
	 * closes this screen instead of opening MainActivity.
	 */
	private boolean isout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logins);
		initview();

	}

	private void initview() {
		//获取intent数据
		isout = getIntent().getBooleanExtra("isout", false);
		
		// 输入手机号码
		mnumber = (EditText) findViewById(R.id.edt_login_number);
		// 输入登陆密码
		mpassword = (EditText) findViewById(R.id.edt_login_password);

		// 用户登陆
		mlogin = (Button) findViewById(R.id.bt_user_login);

		// 用户注册
		mregister = (TextView) findViewById(R.id.tv_register);
		// 忘记密码
		mforget_password = (TextView) findViewById(R.id.tv_forget_the_password);
		// This activity is the single listener for all four clickable views; onClick tells them
		// apart by view id.
		mlogin.setOnClickListener(this);
		mregister.setOnClickListener(this);
		mforget_password.setOnClickListener(this);
		// 标题
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText(getString(R.string.login_title));

		// 初始化图片箭头
		marrow = (ImageView) findViewById(R.id.iv_arrow);
		marrow.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrow:
			// 点击箭头弹出popwindow
			PopBase.showpopwindow(getApplicationContext(), mnumber);

			break;
		case R.id.bt_user_login:
			login();
			break;
		case R.id.tv_register:
			// 跳转注册界面
			Intent register = new Intent(getApplicationContext(),
					RegisterActivity.class);
			startActivity(register);
			// Registration and recovery open on top without finishing this screen, so Back from
			// them comes back here.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.tv_forget_the_password:
			Intent frogot = new Intent(getApplicationContext(),
					FrogotPwdActivity.class);
			startActivity(frogot);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	// 用户登陆
	private void login() {

		// 获得手机号码
		String number = mnumber.getEditableText().toString().trim();
		// 获得密码
		String password = mpassword.getEditableText().toString().trim();
		// 对输入的登陆信息进行判断
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The shake animation is loaded on every call and played on the failing field; the phone
		// is checked before the password and only the first failure is reported.
		if (number != null && password != null) {
			if (!StringUtils.CheckIsPhone(number)) {
				mnumber.startAnimation(shake);
				Toast.makeText(this, "输入的手机号不正确，请检查！", Toast.LENGTH_LONG)
						.show();
				return;
			} else if (!StringUtils.CheckIsPwd(password)) {
				mpassword.startAnimation(shake);
				Toast.makeText(this, "密码要求6到20位数字或字母，请重新输入",
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Reached once both checks pass; the password is sent as the userpass query parameter.
		RequestParams params = new RequestParams();
		// 拼接手机号码
		params.addQueryStringParameter("mobile", number);
		// 拼接密码
		params.addQueryStringParameter("userpass", password);

		// The reply is parsed as GsonObjModel of Show_User_bean, and its resultCode field is what
		// SaveLoginInfo stores.
		new HttpPost<GsonObjModel<Show_User_bean>>("/service/index.php?controller=delivery.login", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<Show_User_bean> response,
					String result) {
				// 返回10000成功走这里
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {

					DlgUtil.showToastMessage(LoginActivity.this, "登陆成功");
					
					//保存从服务器获得的登陆信息
					SPUtil.getInstance(getApplicationContext()).SaveLoginInfo(response.resultCode);
					
					if(!isout){
						//跳转 到MainActivity中
						Intent intent = new Intent(getApplicationContext(),MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
					
					
					// Runs in both isout branches, so a successful login always closes this
					// screen.
					finish();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Base error handling runs first, then the server message is logged under TAG and
				// shown as a toast.
				super.onParseError(response, result);
				// 错误信息
				Log.e("TAG", response.message);
				DlgUtil.showToastMessage(LoginActivity.this, "登录失败，错误信信息:"+response.message);
			}
		};

	}
}
