/*
 * Reports whether an active network is connected and, if so, of which type.
 */
package com.mitetia.mobile.sdds.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {
	private Context context;

	public CheckNetwork(Context context) {
		this.context = context;
	}

	/** 0：无可用网络；否则为网络类型加1 */
	public int checkNetWork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// For example, TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2.
		return info == null || !info.isConnected() ? 0 : info.getType() + 1;
	}
}
