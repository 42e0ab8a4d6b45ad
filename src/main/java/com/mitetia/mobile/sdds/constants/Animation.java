/*
 * Picks one of four enter/exit transition pairs by a string key and applies it to an activity
 * through overridePendingTransition, which Android expects right after startActivity or finish.
 */
package com.mitetia.mobile.sdds.constants;

import android.app.Activity;

import com.mitetia.mobile.sdds.R;

public class Animation {
	// 左移
	public static String TOLEFT="TOLEFT";
	// 右移
	public static String TORIGHT="TORIGHT";
	// 放大
	public static String ZOOM="ZOOM";
	// 淡入淡出
	public static String ALPHA="ALPHA";
	
	/**
	 * 页面切换动画
	 */
	public static void startAnimation(Activity activity,String animType) {
		// The constant is the receiver of equals, so a null or unknown animType matches no branch
		// and the activity keeps its default transition.
		if (ZOOM.equals(animType)) {
			activity.overridePendingTransition(R.anim.alphain, R.anim.zoomout);
			return ;
		}
		if (TOLEFT.equals(animType)) {
			activity.overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
			return ;
		}
		if (TORIGHT.equals(animType)) {
			activity.overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
			return ;
		}
		if (ALPHA.equals(animType)) {
			activity.overridePendingTransition(R.anim.alphain, R.anim.alphaout);
			return ;
		}
	}



}
