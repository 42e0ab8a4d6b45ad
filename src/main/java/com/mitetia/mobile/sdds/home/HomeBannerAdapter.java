/*
 * Feeds a Gallery the three banner images in an endless cycle by reporting Integer.MAX_VALUE items
 * and mapping each position onto the array.
 */
package com.mitetia.mobile.sdds.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitetia.mobile.sdds.R;

/** 首页广告图，无限循环 */
public class HomeBannerAdapter extends BaseAdapter {
	private static final int[] BANNERS = { R.drawable.banner01, R.drawable.banner02, R.drawable.banner03 };
	private Context context;

	public HomeBannerAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Position 4 gives 4 % 3 = 1, the second banner; the drawable id is returned boxed.
		return BANNERS[position % BANNERS.length];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates ImageViews.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(BANNERS[position % BANNERS.length]);
		return imageView;
	}
}
