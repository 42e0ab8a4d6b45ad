/*
 * Client for a second server that handles user accounts and attachments. Each call builds a
 * parameter map, sets the inherited progressDialog and timeout fields as needed, and posts to
 * baseURL plus an endpoint path, with results reported through the constructor's Handler. Avatar
 * and file uploads turn their content into strings first: a scaled bitmap string for the avatar
 * and Base64 for files.
 */
package com.mitetia.mobile.sdds.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.mitetia.mobile.sdds.R;
import com.mitetia.mobile.sdds.http.util.AbstractHttpConsole;
import com.mitetia.mobile.sdds.util.BitmapChange;
import com.mitetia.mobile.sdds.util.ImageUtil;
import com.mitetia.mobile.sdds.util.ProgressDialogShow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class YyptHttpConsole extends AbstractHttpConsole {

	private String baseURL;

	public YyptHttpConsole(Context context, Handler handler) {
		super(context, handler);
		// Resolved from resources once, at construction.
		this.baseURL = context.getString(R.string.yypt_server_addr) + context.getString(R.string.yypt_server_context_path);
		
	}

	//发送验证码
	public void yanzhengma(String sjhm){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "发送中...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sjhm", sjhm);
		// Short 6000 ms limit for the SMS code request; registration and password recovery use the
		// same value.
		timeout = 6000;
		post(baseURL + "/security/user/yanzhengma.do", param);
	}
	//注册
	public void zhuChe(String sjhm, String password, String yanzhengma) {
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "注册中，请稍候...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sjhm", sjhm);
		param.put("password", password);
		param.put("yanzhengma", yanzhengma);
		timeout = 6000;
		post(baseURL + "/security/user/zhuche.do", param);
	}
	//登录
	public void denglu(String sjhm, String password) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sjhm", sjhm);
		param.put("password", password);
		// Login shows no loading dialog and allows 15000 ms.
		timeout = 15000;
		post(baseURL + "/security/user/denglu.do", param);
	}
	//上传头像
	public void uploadTouXiang(String picPath) {
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "上传中，请稍候...");
		// The image at picPath is loaded through ImageUtil.getimage and converted to a string by
		// BitmapChange, and that string is sent as the touxiang field.
		Bitmap bitmap = ImageUtil.getimage(picPath,50);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("touxiang", BitmapChange.bitmapToString(bitmap));
		timeout = 15000;
		post(baseURL + "/security/user/uploadTouXiang.do", param);
	}
	//密码找回
	public void mmzh(String sjhm){
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "请求中...");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sjhm", sjhm);
		timeout = 6000;
		post(baseURL + "/security/user/mmzh.do", param);
	}
	//附件上传
	public void attachmentUpload(String filePath, String params) {
		// The loading dialog is created before the file is read, so it also covers the read and
		// the encoding.
		progressDialog = ProgressDialogShow.createLoadingDialog(context, "上传中，请稍候...");
		// 文件转为base64
		String content = null;
			File file =new File(filePath);
			// try-with-resources closes the stream whether reading succeeds or fails.
			try (InputStream is = new FileInputStream(file)) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] bytes = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1, so the whole file ends up in
				// memory before it is encoded.
				while ((len = is.read(bytes)) != -1) {
					baos.write(bytes, 0, len);
				}

				content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			} catch (FileNotFoundException e) {
				Log.e("AttachmentUpload","File Not Found:"+filePath);
			} catch (IOException e) {
				Log.e("AttachmentUpload","IOException:"+filePath);
			}

			// If the file is missing or unreadable, content stays null: no request is sent and the
			// handler gets FAILURE.
			if(content != null) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("content", content);
				param.put("params", params);
				// Two-minute limit because the body carries the whole file as Base64.
				timeout = 120000;
				post(baseURL + "/attachment/upload.do", param);
			} else {
				// Drops the dialog reference created above; the FAILURE message carries filePath
				// as its obj.
				progressDialog = null;
				handler.obtainMessage(FAILURE, filePath).sendToTarget();
			}
	}
	//附件上传
	public void attachmentUpload(Map<String, Object> param) {
				timeout = 120000;
				post(baseURL + "/attachment/upload.do", param);
	}


}
