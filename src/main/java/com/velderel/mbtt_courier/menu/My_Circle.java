/*
 * Shows the logged-in courier's circles. One request with the stored token returns a Circles
 * object holding two lists, and both go to CircleAdapter together with the list view.
 */
package com.velderel.mbtt_courier.menu;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.CircleAdapter;
import com.velderel.mbtt_courier.bean.Circle_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * 我的圈子：我的圈子在前，其他圈子在后
 */
public class My_Circle extends BaseActivity {
	@ViewInject(R.id.lv_circle)
	private ListView mlist;

	/** delivery.circle.list 的 resultCode */
	public static class Circles {
		/**
		 * Field names must match the JSON keys for Gson to fill them.
		 */
		public List<Circle_Bean> my_circle;
		public List<Circle_Bean> circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_circle);
		ViewUtils.inject(this);
		setTitle("我的圈子");
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		new HttpPost<GsonObjModel<Circles>>(ServerConfig.CIRCLE_LIST, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<Circles> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					// The adapter is set only on a success code; otherwise the list stays empty.
					mlist.setAdapter(new CircleAdapter(My_Circle.this, response.resultCode.my_circle, response.resultCode.circle, mlist));
				}
			}
		};
	}
}
