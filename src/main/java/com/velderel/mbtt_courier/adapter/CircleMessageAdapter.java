/*
 * Shows circle messages, one row per Circle_Message_Bean, with sender avatar, sender name, time
 * and content. Rows reuse inflated views through a ViewHolder stored in the view's tag. The
 * adapter keeps the caller's list rather than a copy, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Circle_Message_Bean;
import com.velderel.mbtt_courier.utils.BitmapHelp;

import java.util.List;

/**
 *消息页适配器
 */
public class CircleMessageAdapter extends BaseAdapter {

	public List<Circle_Message_Bean> message_bean;
	public Context mcontext;
	public CircleMessageAdapter(List<Circle_Message_Bean> message_bean,Context mcontext) {
		this.message_bean = message_bean;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return message_bean.size();
	}

	@Override
	public Circle_Message_Bean getItem(int position) {
		// Throws if position is outside the list; the ListView only asks for positions below
		// getCount.
		return message_bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Inflates and looks up child views only for a new row; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.layout_circle_message_item, null);
			holder.circle_pic = (ImageView) convertView.findViewById(R.id.iv_circle_pic);
			holder.circle_title = (TextView) convertView.findViewById(R.id.tv_circle_title);
			holder.circle_time = (TextView) convertView.findViewById(R.id.tv_circle_time);
			holder.circle_content = (TextView) convertView.findViewById(R.id.tv_citcle_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Circle_Message_Bean circle_Bean = getItem(position);
		// ic_user_pic stands in while the avatar loads or when it is missing.
		BitmapHelp.displayOnImageView(mcontext, holder.circle_pic, circle_Bean.userpic, R.drawable.ic_user_pic);
		holder.circle_title.setText(circle_Bean.delivery_username);
		holder.circle_time.setText(circle_Bean.addtime);
		holder.circle_content.setText(circle_Bean.content);
		
		return convertView;
	}
	
	class ViewHolder{
		private ImageView circle_pic;
		private TextView circle_title;
		private TextView circle_time;
		private TextView circle_content;
	}

}
