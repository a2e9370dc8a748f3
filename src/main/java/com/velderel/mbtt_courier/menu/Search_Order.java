/*
 * Lets a logged-in user look up the logistics of one waybill. onCreate inflates the layout,
 * injects the annotated views and then runs initview, which sets the title and enables the submit
 * button only when the stored is_login flag is true. A tap on submit reads the two text fields and
 * the stored token and sends them as query parameters to the order.search service. On a success
 * code, lv_order is filled with an OrderDetailAdapter over the returned wuliu rows.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.OrderDetailAdapter;
import com.velderel.mbtt_courier.bean.OrderDetail;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.List;

public class Search_Order extends Activity {

	/**
	 * Kept so the anonymous HttpPost callback can hand the activity to the adapter, because inside
	 * that callback this refers to the HttpPost object.
	 */
	private Context context=this;
	/**
	 * 标题
	 */
	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	/**
	 * 返回键
	 */
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	/**
	 * 确认键
	 */
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * EditText订单
	 */
	@ViewInject(R.id.et_number2)
	private EditText et_number2;

	/**
	 * EditText物流公司
	 */
	@ViewInject(R.id.et_number3)
	private EditText et_number3;
	/**
	 * listview
	 */
	@ViewInject(R.id.lv_order)
	private ListView lv_order;
	
	
	private String order_waybill;// 运单号
	private String site_company;// 物流公司名称
	private String mtoken;
	private List<OrderDetail.wuliu> list;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_order_search);
		// Injection has to run before initview, which touches title_tv, iv_back and btn_submit;
		// without it those fields stay null.
		ViewUtils.inject(this);
		initview();
	}

	private void initview() {
		iv_back.setVisibility(View.VISIBLE);
		title_tv.setText("订单查询");
		// Login state is read once here. submit checks it again on every tap.
		if (islogin()) {
			btn_submit.setEnabled(true);
		} else {
			btn_submit.setEnabled(false);
			Toast.makeText(this, "登陆后，才能查询！", Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.btn_submit)
	private void submit(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			if (islogin()) {
				requestOrder();
			} else {
				Toast.makeText(this, "亲,还没有登录哦,赶快登录吧!", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void requestOrder() {
		order_waybill = et_number2.getText().toString().trim();
		site_company = et_number3.getText().toString().trim();
		// The token is read at request time rather than cached. Neither text field is checked, so
		// a blank box goes out as an empty string.
		mtoken = SPUtil.getInstance(this).ReadToken();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", mtoken);
		params.addQueryStringParameter("order_waybill", order_waybill);
		params.addQueryStringParameter("site_company", site_company);
		new HttpPost<GsonObjModel<OrderDetail>>(
				"/service/index.php?controller=order.search", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<OrderDetail> response,
					String result) {
				// A reply whose code is not the success code leaves the list showing whatever it
				// held before.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					list=response.resultCode.wuliu;
					Log.e("物流", String.valueOf(list == null ? 0 : list.size()));
					// An empty or missing result clears the rows of an earlier search.
					if (list != null && list.size() > 0) {
						lv_order.setAdapter(new OrderDetailAdapter(context,list));
					}else{
						lv_order.setAdapter(null);
						Log.e("物流请求", "请求失败");
					}
				}
			}
		};
	}

	/**
	 * Passes false as the default for the is_login key.
	 */
	private boolean islogin() {
		return SPUtil.getInstance(this).read("is_login", false);
	}
	
	@OnClick(R.id.iv_back)
	private void back(View v){
		this.finish();
	}
}
