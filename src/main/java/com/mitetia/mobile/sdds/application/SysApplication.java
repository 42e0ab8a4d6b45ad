/*
 * Holds the process-wide instance, which is set in onCreate, and the list of open pages.
 * BaseActivity adds each page in onCreate and removes it in onDestroy, which lets exit finish them
 * all.
 */
package com.mitetia.mobile.sdds.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class SysApplication extends Application {
	private static SysApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 退出：关闭全部页面 */
	public void exit() {
		// The loop runs over a copy, so removeActivity calls made during it cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
