/*
 * Password change screen: three fields are validated one by one, then the token and passwords go
 * to the update.pwd endpoint as query parameters. On a success code the user is sent to
 * LoginActivity and this screen finishes; otherwise the server message is shown.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.utils.StringUtils;

public class Update_Pwd extends Activity
{
	/**
	 * These views are filled by ViewUtils.inject in initview and are null before it.
	 */
	@ViewInject(R.id.bt_confirm)
	private Button mconfirm;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	@ViewInject(R.id.edt_original_pwd)
	private EditText moriginal_pwd;
	@ViewInject(R.id.edt_new_pwd)
	private EditText mnew_pwd;
	@ViewInject(R.id.edt_reinstall_pwd)
	private EditText mreinstall_pwd;
	private TextView mtitle;
	/**
	 * initview must run after setContentView so both manual lookup and injection find the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initview();
	}
	private void initview()
	{
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText(getString(R.string.change_password));
		// Injection runs after title_tv is looked up by hand. mback is only usable from this
		// point on.
		ViewUtils.inject(this);
		mback.setVisibility(View.VISIBLE);
	}
	/**
	 * Fields are checked in the order new, original, re-entered, and the first that fails
	 * CheckIsPwd shows a toast and returns false. The values from confirm are never null, so all
	 * three checks run.
	 */
	private boolean checkPwd(String new_pwd, String original_pwd, String reinstall_pwd)
	{
		if (new_pwd != null && original_pwd != null)
		{
			if (!StringUtils.CheckIsPwd(new_pwd))
			{
				Toast.makeText(getApplicationContext(), "密码要求6到20位数字或字母，请重新输入",Toast.LENGTH_LONG).show();
				return false;
			}
			else if (!StringUtils.CheckIsPwd(original_pwd))
			{
				Toast.makeText(getApplicationContext(), "密码要求6到20位数字或字母，请重新输入",Toast.LENGTH_LONG).show();
				return false;
			}
			else if (!StringUtils.CheckIsPwd(reinstall_pwd))
			{
				Toast.makeText(getApplicationContext(), "重设密码不能为空",Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	
	@OnClick(R.id.bt_confirm)
	private void confirm(View v)
	{
		// Values are trimmed, so surrounding spaces are not part of the password.
		String new_Pwd = mnew_pwd.getEditableText().toString().trim();
		String original_pwd = moriginal_pwd.getEditableText().toString().trim();
		String reinstall_pwd = mreinstall_pwd.getEditableText().toString().trim();
		if(checkPwd(new_Pwd, original_pwd, reinstall_pwd))
		{
			String mtoken = SPUtil.getInstance(this).ReadToken();
			RequestParams params = new RequestParams();
			// Unlike the other requests, these go in the query string rather than the body.
			params.addQueryStringParameter("token",mtoken.trim());
			params.addQueryStringParameter("userpass",original_pwd);
			params.addQueryStringParameter("newpass",new_Pwd);
			params.addQueryStringParameter("anewpass",reinstall_pwd);
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=update.pwd",params,this)
			{
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result)
				{
					// The code is compared ignoring case.
					if(HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
					{
						DlgUtil.showToastMessage(getApplicationContext(), "密码修改成功");
						// Success leads to LoginActivity with a fade, and finish removes this
						// screen from the back stack.
						Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						finish();
					}
					else
					{
						DlgUtil.showToastMessage(getApplicationContext(), response.message);
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result)
				{
					// Parse errors show the server message after the base handling.
					super.onParseError(response, result);
					DlgUtil.showToastMessage(getApplicationContext(), "密码修改失败，错误信息:"+response.message);
				}
			};
		}
	}
	/**
	 * The back icon closes the screen without sending anything.
	 */
	@OnClick(R.id.iv_back)
	private void back(View v)
	{
		this.finish();
	}
}
