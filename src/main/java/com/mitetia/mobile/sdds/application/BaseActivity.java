/*
 * Base for the app's pages. onCreate inflates the layout whose name the subclass returns,
 * registers the page with SysApplication and only then calls init, so init can already find views.
 * onDestroy unregisters the page.
 */
package com.mitetia.mobile.sdds.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mitetia.mobile.sdds.R;
import com.mitetia.mobile.sdds.home.HomeActivity;

/** 页面基类 */
public abstract class BaseActivity extends Activity {
	protected abstract Context getThisActivityContext();

	protected abstract String getThisActivityLayoutName();

	protected abstract void init();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier gives 0 when no layout has this name, so the name must match a file under
		// res/layout.
		setContentView(getResources().getIdentifier(getThisActivityLayoutName(), "layout", getPackageName()));
		SysApplication.getInstance().addActivity(this);
		init();
	}

	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 底部栏：首页 */
	protected void initBottom() {
		findViewById(R.id.bottom_home).setOnClickListener(v -> {
			if (!(this instanceof HomeActivity)) {
				startActivity(new Intent(this, HomeActivity.class));
				finish();
			}
		});
	}

	/** 标记当前页面的底部栏按钮 */
	protected void initMenu(String name) {
		// For example, initMenu("home") colours the view with id bottom_home, so that view must be
		// in the layout.
		findViewById(getResources().getIdentifier("bottom_" + name, "id", getPackageName())).setBackgroundColor(0xff2e7d32);
	}
}
