/*
 * Lists current orders with creation time, status, pickup address and sender name. Each row has a
 * call button that opens the dialer with the sender's phone number. The adapter keeps the caller's
 * list rather than a copy.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.OrderInfo;
import com.velderel.mbtt_courier.utils.TimeUtil;

import java.util.List;

public class CurrentyAdapter extends BaseAdapter{

	private List<OrderInfo.currentList> mList;
	private Context context;
	
	public CurrentyAdapter(Context context, List<OrderInfo.currentList> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderInfo.currentList getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Shared by all rows and reassigned at the start of each getView; it is only valid during that
	 * call.
	 */
	ViewHolder holder;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated and its views cached in the tag; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.current_order_item, null);
			holder.data_ymd = (TextView) convertView.findViewById(R.id.data_ymd);
			holder.content_msg = (TextView) convertView.findViewById(R.id.content_msg);
			holder._name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.bt_call = (ImageView) convertView.findViewById(R.id.bt_call);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo.currentList current = mList.get(position);
		// Turns the stored creation timestamp into display text through TimeUtil.
		String _ordertime = TimeUtil.timeStamp2Date(context, current.getOrder_createtime());
		holder.data_ymd.setText(_ordertime);
		holder.content_msg.setText(current.getOrder_status());
		holder.address.setText(current.getOrder_from());
		// Prefixes the sender's name with the label "发件人 ".
		holder._name.setText("发件人 "+current.from_person);
		holder.bt_call.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number on the dialer and does not place the call;
				// the number is read when tapped, from the position captured at bind time.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getItem(position).from_phone));
				// NEW_TASK lets the dial screen start even when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView data_ymd,content_msg,address,_name;
		ImageView bt_call;
	}

}
