/*
 * Shows the courier's account balance and opens the withdrawal screen from a button. The balance
 * is fetched with the stored token as a query parameter. It is requested in initData and again in
 * every onResume, so it updates after returning from Withdrawals.
 */
package com.velderel.mbtt_courier.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 我的钱包
 *
 */
public class My_Wallet extends BaseActivity {
	@ViewInject(R.id.tv_balance)
	private TextView mbalance;//余额

	private Button mbt_withdrawals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_wallet);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		mbt_withdrawals = (Button) findViewById(R.id.bt_withdrawals);
		// The activity is the listener; onClick below sends this button to Withdrawals by its id.
		mbt_withdrawals.setOnClickListener(this);
		setTitle("我的账户");
		requestMoney();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestMoney();
	}

	/**
	 * 访问服务器,请求用户钱包的钱
	 */
	private void requestMoney() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", SPUtil.getInstance(this).ReadToken());
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=delivery.balance", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// On the success code the returned value is shown with "元" appended; any other
				// code toasts the server's message and leaves the old text.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					mbalance.setText(response.resultCode+"元");
				} else {
					Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	@Override
	public void onClick(View v) {
		// BaseActivity's own click handling runs before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_withdrawals://提现的按钮
			startActivity(new Intent(getApplicationContext(), Withdrawals.class));
			break;

		default:
			break;
		}
	}
}
