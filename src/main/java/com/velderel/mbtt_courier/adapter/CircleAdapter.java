/*
 * Merges two lists into one ListView with two header rows. Position 0 is a header, then the
 * my_circle items, then a second header at my_circle.size()+1, then the circle items. Headers use
 * view type 1, are disabled and map to a null item; item rows use type 0. The constructor
 * registers the adapter as the ListView's item-click listener: tapping an item opens
 * Circle_Message with that item, and tapping its location text opens Member_Position with its
 * circle id.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Circle_Bean;
import com.velderel.mbtt_courier.circle.Circle_Message;
import com.velderel.mbtt_courier.circle.Member_Position;
import com.velderel.mbtt_courier.utils.BitmapHelp;

import java.util.List;

/**
 *圈子
 */
public class CircleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<Circle_Bean> my_circle;
	private List<Circle_Bean> circle;
	private Context mcontext;
	private ListView lv;
	
	public CircleAdapter(Context mcontext,List<Circle_Bean> my_circle,List<Circle_Bean> circle,ListView listView) {
		this.mcontext = mcontext;
		this.my_circle = my_circle;
		this.circle = circle;
		lv = listView;
		// From here on the adapter both supplies rows and handles their clicks, so the caller
		// should not set another item-click listener.
		lv.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {//0 我的圈子 ...size,站位,... 加入圈子 站位
		// Two headers are added. Example: 2 own circles and 3 others give 7 rows: header 0, own
		// items 1-2, header 3, others 4-6.
		return my_circle.size() + circle.size() + 2;
	}

	@Override
	public Circle_Bean getItem(int position) {
		Circle_Bean circle = null;
		// Header rows have no bean, so callers must handle null.
		if (position == 0 || position == my_circle.size()+1) {//站位
			circle = null;
		}else if (position <= my_circle.size()) {//我的圈子
			circle = my_circle.get(position - 1);				
		}else {
			//没有圈子，显示发现圈子
			if (my_circle.size() == 0) {//size 0 
				// With no own circles the second header sits at position 1, so position 2 maps to
				// index 0.
				circle = this.circle.get(position - 1-1);
			}else{
				// Example with 2 own circles: position 4 maps to 4-2-2=0, the first entry of
				// circle.
				circle = this.circle.get(position - this.my_circle.size() - 2);//0 my_cirlce站位 other发现圈子站位				
			}
		}
		return circle;
	}

	/*--------listview 标题项start---------*/
	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one type, so this gives two: 0 for circle rows, 1 for headers.
		return super.getViewTypeCount() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position != 0 && position != (my_circle.size()+1)) {
			return super.getItemViewType(position);
		}else{
			return 1;
		}
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Returning false makes the two header rows unclickable.
		if (position != 0 && position != (my_circle.size()+1)) {
			return super.isEnabled(position);
		}else{
			return false;
		}
	}
	
	/*--------listview 标题项end---------*/
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View returnView = null;
		ViewHolder viewholder = null;
		// The ListView only recycles a view into a row of the same type, so convertView here is
		// either an item layout or a header TextView.
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = View.inflate(mcontext, R.layout.layout_my_circle_item, null);
				viewholder.circle_pic = (ImageView) convertView.findViewById(R.id.iv_circle_pic);
				viewholder.circle_title = (TextView) convertView.findViewById(R.id.tv_circle_title);
				viewholder._location = (TextView) convertView.findViewById(R.id.tv_location);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			Circle_Bean circle_Bean = getItem(position);
			BitmapHelp.displayOnImageView(mcontext, viewholder.circle_pic, circle_Bean.circlepic, R.drawable.ic_user_pic);
			viewholder.circle_title.setText(circle_Bean.circlename);
			viewholder._location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, Member_Position.class);
					// Reads the item when the click happens, using the position captured when the
					// row was bound.
					intent.putExtra("circleid", getItem(position).circle_id);
					mcontext.startActivity(intent);
				}
			});
			returnView = convertView;
			break;
		case 1:
			// A header row is the TextView itself, so a recycled view is cast directly without a
			// holder.
			TextView text = null;
			if (convertView != null) {
				text = (TextView) convertView;
				returnView = text;
			}else{
				text = new TextView(mcontext);
				returnView = text;
				text.setTextSize(20);
				text.setPadding(10, 10, 10, 10);
			}
			// Position 0 is the first header; the only other header position is
			// my_circle.size()+1.
			if (position == 0) {
				text.setText("我的圈子");
			}else{
				text.setText("加入圈子");
			}
			break;
		}
		return returnView;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	class ViewHolder{
		private ImageView circle_pic;
		private TextView circle_title;
		private TextView _location;
	}

	@Override
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Circle_Bean item = getItem(position);
		// Skips the null item of a header row.
		if (item != null) {
			Intent intent = new Intent(mcontext, Circle_Message.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("circle", item);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mcontext.startActivity(intent);
		}		
	}
}
