/*
 * Shows push messages fetched from the server in a list. onCreate injects the views and sets the
 * title. When the stored is_login flag is false it toasts a login prompt, though the fetch still
 * runs. initdata posts source=android and mark=2 as query parameters. On a success code
 * processData keeps the returned list and attaches a fresh adapter, whose rows show each entry's
 * title, create time and message through a recycled ViewHolder.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Message_Bean;
import com.velderel.mbtt_courier.bean.Message_Bean.MessageList;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.List;

public class Message_Center extends Activity {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.title_tv)
	private TextView tv_title;
	@ViewInject(R.id.message_lv)
	private ListView message_lv;
	/**
	 * Assigned before any adapter is set, so the adapter always reads the list from the last
	 * successful fetch.
	 */
	private List<MessageList> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_message);
		ViewUtils.inject(this);
		initview();
		initdata();
	}

	/**
	 * A non-success code leaves the list without an adapter, so it shows nothing.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("source", "android");
		params.addQueryStringParameter("mark", "2");
		new HttpPost<GsonObjModel<Message_Bean>>(
				"/service/index.php?controller=push.message", params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<Message_Bean> response,
					String result) {

				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					processData(response.resultCode);
				}
			}

		};
	}

	private void initAdapter() {
		message_lv.setAdapter(new MyMessageAdapter());
	}

	private void initview() {
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("消息中心");
		// Not being logged in only warns; the screen and the fetch go on.
		if (!islogin()) {
			Toast.makeText(this, "请先登陆!", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean islogin() {
		return SPUtil.getInstance(this).read("is_login", false);
	}

	@OnClick(R.id.iv_back)
	private void back(View view) {
		finish();
	}

	/**
	 * The parameter named resultCode carries the response bean, not a status code.
	 */
	private void processData(Message_Bean resultCode) {
		messageList = resultCode.messageList;
		initAdapter();
	}

	class MyMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already holds its ViewHolder as its tag, so the three lookups by id
			// run only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.message_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.messager_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.messager_item_time);
				holder.messager = (TextView) convertView
						.findViewById(R.id.messager_item_message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageList item = messageList.get(position);
			holder.title.setText(item.title);
			holder.time.setText(item.createtime);
			holder.messager.setText(item.message);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView time;
			TextView messager;
		}

	}
}
