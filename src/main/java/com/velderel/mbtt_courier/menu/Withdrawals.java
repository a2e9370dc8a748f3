/*
 * Collects a bank transfer request made up of bank name, card number, amount and account name. On
 * creation it binds the views by id and asks the system.set service for the remind setting,
 * showing the first returned string in tv_info. Tapping the withdraw button validates the four
 * fields in order and posts them with the stored token to delivery.balance.push. On success it
 * shows a dialog whose only button closes the screen; a non-success code is shown as a toast
 * prefixed with 错误：.
 */
package com.velderel.mbtt_courier.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * @Description: 提现
 * 
 */
public class Withdrawals extends BaseActivity implements View.OnClickListener {
	private Button mwithdrawal;
	private EditText mbank;
	private EditText mcard_number;
	private EditText mbalance;
	private EditText mname;
	private TextView mtv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_withdrawal);
		initview();
	}

	private void initview() {
		setTitle("转账");
		mwithdrawal = (Button) findViewById(R.id.bt_withdraw);
		mwithdrawal.setOnClickListener(this);
		mbank = (EditText) findViewById(R.id.et_bank);
		mcard_number = (EditText) findViewById(R.id.et_card_number);
		mbalance = (EditText) findViewById(R.id.et_balance);
		mname = (EditText) findViewById(R.id.et_name);
		mtv_info = (TextView) findViewById(R.id.tv_info);

		aboutus();
	}

	private void aboutus() {
		RequestParams params = new RequestParams();
		// This request carries no token; set=remind selects which setting comes back.
		params.addBodyParameter("set", "remind");
		new HttpPost<GsonObjModel<List<String>>>(
				"/service/index.php?controller=system.set", params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<String>> response,
					String result) {
				// This check uses exact equals, unlike the case-insensitive comparisons in the
				// other requests.
				if (HTTP_CODE_SUCCESS.equals(response.code)) {

					List<String> aboutus = response.resultCode;
					// An empty list leaves tv_info with its layout text.
					if (mtv_info != null && !aboutus.isEmpty()) {

						mtv_info.setText(aboutus.get(0));
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String message) {
				super.onParseError(response, message);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// BaseActivity sees the click first; only the withdraw button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_withdraw:
			apply();
			break;

		default:
			break;
		}
	}

	private void apply() {
		// One shake animation is loaded per tap and is played only on the first empty field.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		String bank = mbank.getText().toString().trim();
		// Fields are checked in the order bank, card, amount, name, and the first empty one stops
		// the request. For example, a bank box holding only spaces trims to "" and shakes before
		// the card field is looked at.
		if (TextUtils.isEmpty(bank)) {
			mbank.startAnimation(shake);
			Toast.makeText(this, "提现银行不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String card_number = mcard_number.getText().toString().trim();
		if (TextUtils.isEmpty(card_number)) {
			mcard_number.startAnimation(shake);
			Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// The amount is checked only for being non-empty and is sent as the trimmed text.
		String balance = mbalance.getText().toString().trim();
		if (TextUtils.isEmpty(balance)) {
			mbalance.startAnimation(shake);
			Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String name = mname.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			mname.startAnimation(shake);
			Toast.makeText(this, "提现姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtil.getInstance(getApplicationContext()).ReadToken());
		params.addBodyParameter("push_type", "2");
		params.addBodyParameter("push_bank", bank);
		params.addBodyParameter("push_money", balance);
		params.addBodyParameter("push_name", name);
		params.addBodyParameter("push_card", card_number);

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=delivery.balance.push", params,
				this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// The form stays filled until the dialog's button closes the activity.
					showDialog();
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), "错误："
							+ response.message);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			}

		};

	}

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("转账成功")
				.setMessage("你好，你的转账信息已经收到，请耐心等待1到2个工作日，钱款可以到账！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

}
