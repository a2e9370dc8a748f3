/*
 * Lists the tracking steps of an order, one row per step with its time and text, in the order the
 * list holds them. Rows are reused through a ViewHolder kept in each view's tag, and the caller's
 * list is held by reference.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.OrderDetail;

import java.util.List;

/**
 * 物流跟踪列表适配器
 */
public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * Items are shown in list order; the adapter does no sorting of its own.
	 */
	private List<OrderDetail.wuliu> mList;
	private Context context;

	public OrderDetailAdapter(Context context, List<OrderDetail.wuliu> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderDetail.wuliu getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and tags a row only when none is recycled; otherwise the holder comes back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_wuliu_time);
			holder.context = (TextView) convertView.findViewById(R.id.tv_wuliu_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetail.wuliu item = getItem(position);
		// Both fields are set on every bind so a reused row drops its old step.
		holder.time.setText(item.time);
		holder.context.setText(item.context);
		return convertView;
	}

	class ViewHolder {
		TextView time, context;
	}
}
