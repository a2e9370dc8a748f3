/*
 * Lists sites by company name, one text per row. Unlike the adapters with a holder, it looks up
 * the text view on every bind. The caller's list is held by reference.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.RegisterActivity;

import java.util.List;

/**
 * 站点列表适配器
 */
public class SiteAdapter extends BaseAdapter {

	private List<RegisterActivity.site> mList;
	private Context context;

	public SiteAdapter(Context context, List<RegisterActivity.site> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RegisterActivity.site getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled one is reused as is, and the find below runs
		// for each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_site, null);
		}
		((TextView) convertView.findViewById(R.id.tv_site_company)).setText(getItem(position).site_company);
		return convertView;
	}
}
