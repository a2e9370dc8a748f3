/*
 * Screen for one circle passed in the intent under "circle". It loads the circle's messages and
 * members on start, sends typed messages, and, for an owner, offers an edit button that fetches
 * the circle's details before opening EditCircle. Every request starts from params(), which
 * carries the stored token and the circle id. The message list gets a new adapter on each load,
 * while the member list keeps the one adapter made in onCreate and only swaps its data. A sent
 * message is not added locally; after a successful send the messages are fetched again.
 */
package com.velderel.mbtt_courier.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.CircleMessageAdapter;
import com.velderel.mbtt_courier.adapter.Circle_Member_Adapter;
import com.velderel.mbtt_courier.bean.Cicle_Info_Bean;
import com.velderel.mbtt_courier.bean.Circle_Bean;
import com.velderel.mbtt_courier.bean.Circle_Member_Bean;
import com.velderel.mbtt_courier.bean.Circle_Message_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * 圈子消息：消息列表、发送消息、成员列表，圈主可编辑圈子
 */
public class Circle_Message extends BaseActivity {
	@ViewInject(R.id.lv_message)
	private ListView mmessage;
	@ViewInject(R.id.lv_member)
	private ListView mmember;
	@ViewInject(R.id.et_content)
	private EditText mcontent;
	@ViewInject(R.id.bt_edit)
	private Button medit;
	private Circle_Bean circle;
	private Circle_Member_Adapter madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_message);
		ViewUtils.inject(this);
		// The extra must be present; without it circle is null and the next line throws.
		circle = (Circle_Bean) getIntent().getSerializableExtra("circle");
		setTitle(circle.circlename);
		// Only isowner 1 shows the edit button; any other value leaves it as the layout sets it.
		if (circle.isowner == 1) {//圈主
			medit.setVisibility(View.VISIBLE);
		}
		madapter = new Circle_Member_Adapter(this);
		mmember.setAdapter(madapter);
		// The same adapter also handles clicks on member rows.
		mmember.setOnItemClickListener(madapter);
		// The two loads run independently; neither waits for the other.
		loadMessage();
		loadMember();
	}

	/**
	 * A new RequestParams is built on each call, so the "content" added in send does not carry
	 * into later loads.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		params.addBodyParameter("circle_id", circle.circle_id);
		return params;
	}

	private void loadMessage() {
		new HttpPost<GsonObjModel<List<Circle_Message_Bean>>>(ServerConfig.SHOWMESSAGE, params(), this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Circle_Message_Bean>> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					// A non-success code leaves the current list as it is.
					mmessage.setAdapter(new CircleMessageAdapter(response.resultCode, Circle_Message.this));
				}
			}
		};
	}

	private void loadMember() {
		new HttpPost<GsonObjModel<List<Circle_Member_Bean>>>(ServerConfig.LIST_MEMBER, params(), this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Circle_Member_Bean>> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					madapter.setnewdata(response.resultCode);
				}
			}
		};
	}

	@OnClick(R.id.bt_send)
	private void send(View v) {
		String content = mcontent.getText().toString().trim();
		// Input is trimmed first, so text of only spaces counts as empty and sends nothing.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入消息内容", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = params();
		params.addBodyParameter("content", content);
		new HttpPost<GsonObjModel<String>>(ServerConfig.ADDMESSAGE, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					// The box is cleared only on success, so after a failure the text stays for
					// another try.
					mcontent.setText("");
					loadMessage();
				} else {
					Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/** 编辑圈子：先取圈子信息 */
	@OnClick(R.id.bt_edit)
	private void edit(View v) {
		// EditCircle opens only after the details arrive with a success code; any other code does
		// nothing.
		new HttpPost<GsonObjModel<Cicle_Info_Bean>>(ServerConfig.SHOW_CICLE, params(), this) {
			@Override
			public void onParseSuccess(GsonObjModel<Cicle_Info_Bean> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					Intent intent = new Intent(getApplicationContext(), EditCircle.class);
					intent.putExtra("circle", response.resultCode);
					startActivity(intent);
				}
			}
		};
	}
}
