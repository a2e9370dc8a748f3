/*
 * Lists reviews of the courier, one row per review with the reviewer's name, a star rating, the
 * text and the time. Rows are reused through a ViewHolder kept in the view's tag. The caller's
 * list is held by reference, so its changes show after a redraw.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Evaluate_bean;

import java.util.List;

/**
 * 评价列表适配器
 */
public class EvaluateAdapter extends BaseAdapter {

	private List<Evaluate_bean.EvaluateList> mList;
	private Context context;

	public EvaluateAdapter(Context context, List<Evaluate_bean.EvaluateList> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Evaluate_bean.EvaluateList getItem(int position) {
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
		// New rows are inflated and tagged with their holder; recycled rows bring the holder back
		// through getTag, so the finds run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_evaluate_name);
			holder.star = (RatingBar) convertView.findViewById(R.id.rb_evaluate_star);
			holder.contents = (TextView) convertView.findViewById(R.id.tv_evaluate_contents);
			holder.time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Evaluate_bean.EvaluateList item = getItem(position);
		holder.name.setText(item.username);
		// star arrives as a String and is parsed on each bind, for example "4.5" becomes 4.5f;
		// null throws NullPointerException and non-numeric text throws NumberFormatException out
		// of getView.
		holder.star.setRating(Float.parseFloat(item.star));
		holder.contents.setText(item.contents);
		holder.time.setText(item.createtime);
		return convertView;
	}

	class ViewHolder {
		TextView name, contents, time;
		RatingBar star;
	}
}
