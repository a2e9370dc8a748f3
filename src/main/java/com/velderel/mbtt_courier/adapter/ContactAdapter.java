/*
 * Shows contacts in a list view, one row per entry with the name, the number and a check box. The
 * adapter holds the caller's list itself rather than a copy, so the caller's changes show after a
 * redraw. getView reuses recycled rows through a ViewHolder stored in the row's tag.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.menu.ContactList;

import java.util.List;

/**
 * 通讯录列表适配器
 */
public class ContactAdapter extends BaseAdapter {

	/**
	 * Held by reference; getView reads each item's ischeck flag to set the check box but never
	 * writes it back.
	 */
	private List<ContactList.Contacts> mList;
	private Context context;

	public ContactAdapter(Context context, List<ContactList.Contacts> pList) {
		this.context = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ContactList.Contacts getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given, and its holder is tagged on it
		// here so the else branch can cast getTag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.number = (TextView) convertView.findViewById(R.id.tv_contact_number);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactList.Contacts item = getItem(position);
		holder.name.setText(item.name);
		holder.number.setText(item.number);
		// Set on every bind, because a recycled row still shows the check state of the contact it
		// held before.
		holder.cb_select.setChecked(item.ischeck);
		return convertView;
	}

	public static class ViewHolder {
		public TextView name, number;
		public CheckBox cb_select;
	}
}
