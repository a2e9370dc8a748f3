/*
 * Lists past orders, showing a number, fee, order type, creation time and status. The number is
 * the waybill when present, otherwise the order id. The details button opens Order_Details with
 * the order id under "details". The adapter keeps the caller's list rather than a copy.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.HistoryOrderInfo;
import com.velderel.mbtt_courier.menu.Order_Details;
import com.velderel.mbtt_courier.utils.TimeUtil;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private List<HistoryOrderInfo.historyList> mList;
	private Context context;

	public HistoryAdapter(Context context, List<HistoryOrderInfo.historyList> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HistoryOrderInfo.historyList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * A single holder shared by all rows and reassigned in each getView, so it is only valid
	 * during that call.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up once per new row; recycled rows get their holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_order_item, null);
			holder._id_order = (TextView) convertView
					.findViewById(R.id._id_order);
			holder._money_order = (TextView) convertView
					.findViewById(R.id._money_order);
			holder._pay_way = (TextView) convertView
					.findViewById(R.id._pay_way);
			holder._time_pay = (TextView) convertView
					.findViewById(R.id._time_pay);				
			holder._tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);	
			holder.details = (Button) convertView.findViewById(R.id.bt_details);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryOrderInfo.historyList current = mList.get(position);
		
		   // Status is shown with the "状态：" prefix.
		   holder._tv_status .setText("状态："+getItem(position).order_status);
		
		
		// An empty waybill string falls back to the order id; e.g. waybill "" shows order_id
		// instead.
		if(current.order_waybill.isEmpty()){
			
			holder._id_order .setText(current.order_id);
			
		}else{
			
			 holder._id_order.setText(current.order_waybill);

		}
			
		
		
		holder._money_order.setText(current.getOrder_fee());
		// The order type fills the view held as _pay_way.
		holder._pay_way.setText(current.getOrder_type());
		 String _ordertime = TimeUtil.timeStamp2Date(context,current.getOrder_createtime());
		 holder._time_pay.setText(_ordertime);
		 // A new listener is set on each bind, so a recycled button always opens the order of its
		 // current row.
		 holder.details.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HistoryOrderInfo.historyList historyList=mList.get(position);
				Intent intent = new Intent(context,Order_Details.class);
				// Only the order id is passed; Order_Details receives it under the key "details".
				intent.putExtra("details",historyList.order_id);
				context.startActivity(intent);
			}
			 
		 });

		return convertView;
	}

	class ViewHolder {
		TextView _id_order, _money_order, _pay_way,_time_pay,_tv_status;
		Button details;
	}

}
