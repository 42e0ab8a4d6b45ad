/*
 * Client for one server: every call builds a parameter map and hands it to the inherited post,
 * with the URL formed from baseURL plus an endpoint path. Before calling post, some methods set
 * the inherited progressDialog and timeout fields, so those values must be assigned before post
 * runs. Results reach the Handler passed to the constructor through AbstractHttpConsole.
 */
package com.mitetia.mobile.sdds.http;

import android.content.Context;
import android.os.Handler;

import com.mitetia.mobile.sdds.R;
import com.mitetia.mobile.sdds.http.util.AbstractHttpConsole;
import com.mitetia.mobile.sdds.util.ProgressDialogShow;

import java.util.HashMap;
import java.util.Map;

public class NfHttpConsole extends AbstractHttpConsole {

	private String baseURL;

	public NfHttpConsole(Context context, Handler handler) {
		super(context, handler);
		// Server address plus context path, both read from string resources once, when the console
		// is constructed.
		this.baseURL = context.getString(R.string.nf_server_addr) + context.getString(R.string.nf_server_context_path);
		
	}

	/**
	 * 检查APK版本
	 * @param versionName 版本号
	 */
	public void checkUpdateApk(String versionName) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("versionNo", versionName);
		// No progress dialog is created and timeout is left unchanged, so this check runs without
		// visible loading feedback.
		post(baseURL + "/system/checkApkVersion.do", param);
	}
	/**
	 * 登录
	 * @param token 令牌
	 */
	public void login(String token){
		Map<String, Object> param = new HashMap<String, Object>();
		timeout = 15000;
		// The token goes in the query string, not in the map, which is posted empty. The timeout
		// is 15000 ms and no loading dialog is shown.
		post(baseURL + "/system/login.do?token="+token, param);
	}
	/**
	 * 获取二级类编码
	 * @param lb_dm 编码
	 */
	public void listFlzlLb(String lb_dm){
		// Creates the loading dialog before posting. login and checkUpdateApk create none.
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "获取中，请稍候...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("lb_dm", lb_dm);
		post(baseURL + "/biz/listFlzlDm.do", param);
	}
	/**
	 * 获取资料
	 * @param zl_dm 编码
	 */
	public void getFlzl(String zl_dm){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "获取中，请稍候...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("zl_dm", zl_dm);
		post(baseURL + "/biz/getFlzl.do", param);
	}
	/**
	 * 添加资源
	 */
	public void addFlzl(Map<String, Object> param){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "上传中，请稍候...");
		// The caller's map is posted as-is. Uploads get 30000 ms.
		timeout = 30000;
		post(baseURL + "/biz/addFlzl.do", param);
	}
	/**
	 * 查询二级类资源编码
	 * @param lb_dm 编码
	 */
	public void listFlzl(String lb_dm){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "获取中，请稍候...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("lb_dm", lb_dm);
		post(baseURL + "/biz/listFlzl.do", param);
	}
	/**
	 * 删除资源
	 * @param zlIds 文件id
	 */
	public void deleteFlzl(String zlIds){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "删除文件中，请稍候...");
		Map<String, Object> param = new HashMap<String, Object>();
		// zlIds is passed through as a single string; any joining of several ids is up to the
		// caller.
		param.put("zlIds", zlIds);
		post(baseURL + "/biz/deleteFlzl.do", param);
	}


}
