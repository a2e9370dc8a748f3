/*
 * Lists orders near coordinates passed in by the caller, fetched from the same endpoint as the
 * home screen with distance 5 and showmap 2. onCreate loads once without refresh handling; a pull
 * on the list runs the same request with isRefresh true. Each answer builds a new adapter, and
 * isRefresh only decides whether the pull indicator is closed.
 */
package com.velderel.mbtt_courier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.OrdersAdapter;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.menu.My_Order;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

public class OrdersActivity extends BaseActivity implements View.OnClickListener
{
	private PullToRefreshListView moders;
	private double				  latitude;
	private double				  longitude;
	private ImageView ic_order;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		initview();
		initdata(false);
	}

	private void initview()
	{
		setTitle("附近的订单");
		// Launched without extras, both coordinates are 0.
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		moders = (PullToRefreshListView) findViewById(R.id.lv_oders);
		ic_order = (ImageView)findViewById(R.id.ic_order);
		ic_order.setVisibility(View.VISIBLE);
		ic_order.setOnClickListener(this);
		// Shows the current time as the last-update label, then reloads with isRefresh true.
		moders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				int flags=DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL ;
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), flags);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				initdata(true);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) 
		{
		// The order icon opens My_Order.
		case R.id.ic_order:
			//我的订单
			Intent intent = new Intent(getApplicationContext(),My_Order.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The initial load passes false because no pull is running, so there is no indicator to close.
	 */
	public void initdata(final boolean isRefresh)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(getApplicationContext()).ReadToken());
		params.addBodyParameter("longitude", longitude+"");
		params.addBodyParameter("latitude", latitude+"");
		params.addBodyParameter("distance","5");
		params.addBodyParameter("showmap","2");
		new HttpPost<GsonObjModel<List<Orders_Bean>>>("/service/index.php?controller=kdygrabk", params, OrdersActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<Orders_Bean>> response, String result) 
			{
				processdata(response.resultCode, isRefresh);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				if (isRefresh) {
					moders.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (isRefresh) {
					moders.onRefreshComplete();
				}
			}
		};
	}
	
	/**
	 * A fresh adapter replaces the whole list on each load; setdistance gives it the reference
	 * point. On a refresh the indicator is closed after the adapter is set.
	 */
	private void processdata(List<Orders_Bean> resultCode, boolean isRefresh) {
		OrdersAdapter adapter = new OrdersAdapter(this,resultCode);
		adapter.setdistance(latitude, longitude);
		moders.setAdapter(adapter);
		if(isRefresh)
		{
			adapter.notifyDataSetChanged();
			moders.onRefreshComplete();
		}
	}
}
