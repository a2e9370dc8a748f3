/*
 * Lists the members of a circle, showing avatar, name, an owner badge and mobile number. The
 * adapter owns its list, which setnewdata refills. A tap on a member opens Circle_Personal with
 * the member bean under the key "circle". Unlike CircleAdapter, it does not register itself as a
 * click listener, so the caller must attach it to the ListView.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Circle_Member_Bean;
import com.velderel.mbtt_courier.circle.Circle_Personal;
import com.velderel.mbtt_courier.utils.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/**
 *圈子成员适配器
 */
public class Circle_Member_Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	private Context mcontext;
	private List<Circle_Member_Bean> mMember_Bean;

	public Circle_Member_Adapter(Context mcontext) {
		this.mcontext = mcontext;
		// Starts empty, so the list shows no rows until setnewdata is called.
		mMember_Bean = new ArrayList<Circle_Member_Bean>();
	}

	/**
	 * Copies the given list into the internal one, replacing the old contents, then redraws; later
	 * changes to the caller's list do not show. A null argument makes addAll throw after the old
	 * rows are already cleared.
	 */
	public void setnewdata(List<Circle_Member_Bean> member_Bean) {
		mMember_Bean.clear();
		mMember_Bean.addAll(member_Bean);
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		return mMember_Bean.size();
	}

	@Override
	public Circle_Member_Bean getItem(int position) {
		return mMember_Bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.layout_member_item, null);
			holder.user_pic = (ImageView) convertView.findViewById(R.id.iv_user_pic);
			holder.user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.user_owner = (TextView) convertView.findViewById(R.id.tv_user_is_owner);
			holder.user_mobile = (TextView) convertView.findViewById(R.id.tv_user_mobile);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Circle_Member_Bean circle_Bean = getItem(position);
		BitmapHelp.displayOnImageView(mcontext, holder.user_pic, circle_Bean.userpic, R.drawable.ic_user_pic);
		holder.user_name.setText(circle_Bean.username);
		// Only is_owner == 1 shows the badge; any other value hides it.
		if (circle_Bean.is_owner == 1) {//是
			holder.user_owner.setVisibility(View.VISIBLE);
			holder.user_owner.setText("圈主");
		}else{
			// Hidden explicitly because a recycled row may still show the badge from an owner.
			holder.user_owner.setVisibility(View.GONE);
		}
		holder.user_mobile.setText(circle_Bean.mobile);
		return convertView;
	}
	
	class ViewHolder{
		private ImageView user_pic;
		private TextView user_name;
		private TextView user_owner;
		private TextView user_mobile;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent members = new Intent(mcontext, Circle_Personal.class);
		Bundle infobean = new Bundle();
		Circle_Member_Bean item = getItem(position);
		// Stored under "circle", the key the receiving screen reads.
		infobean.putSerializable("circle", item);
		Log.e("TAG", item.username);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing Circle_Personal to the top instead of
		// stacking a new one.
		members.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		members.putExtras(infobean);
		mcontext.startActivity(members);
	}
}
