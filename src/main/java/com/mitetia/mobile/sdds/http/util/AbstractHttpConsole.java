/*
 * Base for the request consoles. post URL-encodes a parameter map as a form body, sends it on a
 * new thread and hands the result back through handler on that handler's thread. A subclass sets
 * progressDialog and, if needed, timeout before calling post. The dialog is shown at once and
 * dismissed just before the message is delivered.
 */
package com.mitetia.mobile.sdds.http.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/** Posts forms on a thread of their own; the handler gets SUCCESS and the body, or FAILURE and the error. */
public abstract class AbstractHttpConsole {
	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;

	protected Context context;
	protected Handler handler;
	/** 本次请求的加载框，无则为null */
	protected Dialog progressDialog;
	/** 超时（毫秒），沿用到以后的请求 */
	protected int timeout = 10000;

	public AbstractHttpConsole(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	protected void post(String url, Map<String, Object> param) {
		Dialog dialog = progressDialog;
		// Clearing the field means a dialog serves only one request; the next post shows none
		// unless a subclass sets one again.
		progressDialog = null;
		if (dialog != null) {
			dialog.show();
		}
		int time = timeout;
		new Thread(() -> {
			Message msg;
			try {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, Object> e : param.entrySet()) {
					// For example, {lb_dm=0701} gives the body lb_dm=0701. A null value becomes
					// the text null, and a null map throws here and ends as FAILURE.
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(time);
				conn.setReadTimeout(time);
				conn.setDoOutput(true);
				conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
				// A Scanner with the \A delimiter reads the whole body as one token. An empty body
				// makes next throw, and an HTTP error status makes getInputStream throw; both end
				// as FAILURE.
				msg = handler.obtainMessage(SUCCESS, new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				msg = handler.obtainMessage(FAILURE, e.toString());
			}
			Message result = msg;
			// Both steps run on the handler's thread, so the dialog is already gone when
			// handleMessage sees the result.
			handler.post(() -> {
				if (dialog != null) {
					dialog.dismiss();
				}
				result.sendToTarget();
			});
		}).start();
	}
}
