/*
 * Pages through a fixed list of ready-made views in a ViewPager, adding a view to the container
 * when the pager asks for it and removing it when the pager drops it.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器
 */
public class GuidePager extends PagerAdapter {
	private List<View> mList;

	public GuidePager(Context context, List<View> pList) {
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must have no parent here, since addView throws IllegalStateException for a
		// child that already has one.
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
