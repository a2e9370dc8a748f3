/*
 * Shows the courier's own profile and the evaluations customers left. After view injection,
 * initview builds a header view holding the courier's picture, name, phone and address. It then
 * posts the stored token to the evaluate endpoint. When the server reports success, processData
 * fills the header, attaches it and an EvaluateAdapter to the list, and swaps the loading bar for
 * the list. A request that fails at the HTTP level only hides the loading bar.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.EvaluateAdapter;
import com.velderel.mbtt_courier.bean.Evaluate_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.CircleImageView;

import java.util.List;

/**
 * 快递员的评价页面
 */
public class Express_Delivery extends Activity {

	/**
	 * Set by ViewUtils.inject in initview; the remaining views are looked up by hand.
	 */
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	@ViewInject(R.id.title_tv)
	private TextView mtitle;
	private CircleImageView mexpress_pic;
	private TextView mcourier_name;
	private TextView mcontact_phone;
	private TextView maddress;
	private ListView mcomment_list;
	private View head;
	private ProgressBar mloading;
	private String phone;
	private String address;
	private String username;
	private List<Evaluate_bean.EvaluateList> evaluateList;
	private String userpic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express__delivery);
		initview();
	}

	private void initview() {
		// Injection must come first; mtitle and mback stay null until it runs.
		ViewUtils.inject(this);
		mtitle.setText("我的评价");
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Inflated separately because it becomes the list's header row rather than part of the
		// layout.
		head = View.inflate(getApplicationContext(),
				R.layout.layout_evaluate_head, null);
		mexpress_pic = (CircleImageView) head.findViewById(R.id.cv_express_pic);
		mcourier_name = (TextView) head.findViewById(R.id.tv_courier_name);
		mcontact_phone = (TextView) head.findViewById(R.id.tv_contact2);
		maddress = (TextView) head.findViewById(R.id.tv_address2);

		mcomment_list = (ListView) findViewById(R.id.lv_comment);
		mloading = (ProgressBar) findViewById(R.id.pb_loading);
		initdata();
	}

	/**
	 * 获取数据
	 */
	private void initdata() {
		RequestParams requestParams = new RequestParams();
		String readToken = SPUtil.getInstance(Express_Delivery.this).ReadToken();
		requestParams.addBodyParameter("token", readToken);
		new HttpPost<GsonObjModel<Evaluate_bean>>(
				"/service/index.php?controller=delivery.evaluate",
				requestParams, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<Evaluate_bean> response, String json) {
				// The code is compared ignoring case. Any other code leaves the loading bar
				// visible and the list hidden.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					processData(response.resultCode);
				}
			}

			// A failed request shows why and hides the loading bar; the list stays hidden.
			@Override
			public void onFailure(HttpException error, String msg) {
				// 请求数据失败！
				super.onFailure(error, msg);
				mloading.setVisibility(View.GONE);
			}

		};
	}

	/**
	 * Called only from the success callback, with the parsed body.
	 */
	private void processData(Evaluate_bean resultCode) {
		evaluateList = resultCode.evaluateList;//设置评价列表
		List<Evaluate_bean.Delivery> delivery = resultCode.delivery;//配送员信息
		// Each pass overwrites the four fields, so when there are several entries the last one is
		// shown. With an empty list they keep their earlier values, which are null on the first
		// load.
		for (Evaluate_bean.Delivery courier : delivery) {
			userpic = courier.userpic;
			phone = courier.mobile;
			address = courier.address;
			username = courier.username;
		}
		BitmapHelp.displayOnImageView(getApplicationContext(), mexpress_pic, userpic, R.drawable.ic_courier_pic);
		mcourier_name.setText(username);
		mcontact_phone.setText(phone);
		maddress.setText(address);
		// The header is added before setAdapter because older Android versions do not accept a
		// header once an adapter is set.
		mcomment_list.addHeaderView(head);
		mcomment_list.setAdapter(new EvaluateAdapter(getApplicationContext(),
				evaluateList));
		mcomment_list.setVisibility(View.VISIBLE);
		mloading.setVisibility(View.GONE);
	}

}
