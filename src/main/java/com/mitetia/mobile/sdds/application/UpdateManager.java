/*
 * Sends the installed versionName to the server. When the JSON reply has update true, it shows a
 * dialog whose download button opens the reply's url in a viewer.
 */
package com.mitetia.mobile.sdds.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.mitetia.mobile.sdds.http.NfHttpConsole;

import org.json.JSONObject;

/** 检查APK更新，有新版本时提示下载 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Handler() binds to the calling thread's Looper, so checkUpdate must run on a thread
			// that has one, such as the main thread; otherwise the outer catch silently swallows
			// the error.
			new NfHttpConsole(context, new Handler() {
				public void handleMessage(Message msg) {
					try {
						// 请求失败时obj不是JSON，不提示
						JSONObject json = new JSONObject((String) msg.obj);
						// A missing or false update flag gives no dialog. A missing version key
						// makes getString throw, and the catch then drops the reply.
						if (json.optBoolean("update")) {
							new AlertDialog.Builder(context).setMessage("发现新版本" + json.getString("version"))
									.setPositiveButton("下载", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url")))))
									.setNegativeButton("取消", null).show();
						}
					} catch (Exception e) {
					}
				}
			}).checkUpdateApk(versionName);
		} catch (Exception e) {
		}
	}
}
