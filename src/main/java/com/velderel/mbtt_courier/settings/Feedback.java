/*
 * Lets a logged-in user send feedback text to the server and closes the screen once the server
 * accepts it. Views are bound by xUtils injection in initview, and clicks reach send and back
 * through their OnClick annotations. send checks the text first, then the stored token, and posts
 * only when both are present.
 */
package com.velderel.mbtt_courier.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.SPUtil;

/**
 * 意见反馈
 */

public class Feedback extends Activity {

	@ViewInject(R.id.et_feedback)
	private TextView mfeedback;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	@ViewInject(R.id.bt_positive)
	private Button mpositive;
	@ViewInject(R.id.title_tv)
	private TextView mtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initview();
	}

	private void initview() {
		// Must run before the field accesses below, because the annotated view fields stay null
		// until injection fills them.
		ViewUtils.inject(this);
		mtitle.setText(getString(R.string.feedback)+getString(R.string.setting));
		mback.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.bt_positive)
	public void send(View v) {
		String  feedback = mfeedback.getText().toString().trim();
		// Because of trim, text made only of spaces counts as empty and is rejected here.
		if (TextUtils.isEmpty(feedback)) {
			Toast.makeText(getApplicationContext(), "请输入有效意见", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty or missing token is treated as not logged in, so no request is sent.
		String token = SPUtil.getInstance(getApplicationContext()).ReadToken();
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(getApplicationContext(), "登陆后才能反馈建议！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("contents", feedback);
		params.addQueryStringParameter("source", "android");
        // source and mark go as query parameters, the same pair the version check in Setting
        // sends.
        params.addQueryStringParameter("mark", "2");
        new HttpPost<GsonObjModel<String>>(ServerConfig.FEEDBACK, params,  Feedback.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
	        	// Compared ignoring case. On failure the screen stays open with the server's
	        	// message appended, so the typed text is kept for another try.
	        	if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(getApplicationContext(), "意见发送成功");
					Feedback.this.finish();
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), "发生错误"+ response.message);
				}
			}
			
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}
	@OnClick(R.id.iv_back)
	private void back(View v){
		finish();
	}

}
