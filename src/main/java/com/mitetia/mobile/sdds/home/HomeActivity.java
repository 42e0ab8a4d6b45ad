/*
 * Home screen: it sets the login/logout icon from UserDetails.userId and runs a banner Gallery
 * that a Timer advances every five seconds through a Handler. A row of indicator images tracks the
 * selected banner. On first launch with a network it also starts one APK update check per process.
 * Tapping the icon either opens LoginActivity and finishes this screen, or asks for confirmation
 * and exits the application.
 */
package com.mitetia.mobile.sdds.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitetia.mobile.sdds.R;
import com.mitetia.mobile.sdds.application.BaseActivity;
import com.mitetia.mobile.sdds.application.SysApplication;
import com.mitetia.mobile.sdds.application.UpdateManager;
import com.mitetia.mobile.sdds.constants.Animation;
import com.mitetia.mobile.sdds.constants.Constant;
import com.mitetia.mobile.sdds.login.LoginActivity;
import com.mitetia.mobile.sdds.util.CheckNetwork;
import com.mitetia.mobile.sdds.vo.UserDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * <p>
 * HomeActivity: 首页
 * </p>
 * 
 */
public class HomeActivity extends BaseActivity {
	public static final Logger log = Logger.getLogger(HomeActivity.class);
	private Gallery gallery;
	/** 图标的集合包括：控制点和图片 */
	private List<ImageView> SlideViews;
	/** 按钮登录/退出*/
	private ImageView imagelogin;
	/**
	 * Next banner index; bannerTask writes it and handler reads it.
	 */
	private int position = 0;
	private Timer timer;
	/**
	 * Runs on the Timer's background thread. It computes the next index and posts a message, so
	 * the selection itself changes on the main thread in handler.
	 */
	private TimerTask bannerTask = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			position = gallery.getSelectedItemPosition();
			position++;
			handler.sendMessage(message);
		}
	};
	/**
	 * Created during construction on the main thread, so handleMessage runs there. It ignores
	 * msg.what and selects whatever position bannerTask last stored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gallery.setSelection(position);
		}
	};
	protected Context getThisActivityContext() {
		return this;
	}
	
	protected String getThisActivityLayoutName() {
		return "home_activity";
	}

	/**
	 * Bottom bar and menu come from BaseActivity first. The login icon shows button01 when no
	 * userId is set, and button02 once one is.
	 */
	protected void init(){
		super.initBottom();
		super.initMenu("home");
		imagelogin = findViewById(R.id.imagelogin);
		//初始化登录图标：登录/退出
		if(UserDetails.userId == null){//尚未登录
			imagelogin.setBackgroundResource(R.drawable.home_activity_top01_button01);
		}else{//已登录
			imagelogin.setBackgroundResource(R.drawable.home_activity_top01_button02);
		}
		gallery = findViewById(R.id.gallery);
		SlideViews = new ArrayList<ImageView>();
		ViewGroup slides = findViewById(R.id.slides);
		// Adds one indicator per child of the slides container. Their order must match the banner
		// order, because onItemSelected indexes them by position.
		for (int i = 0; i < slides.getChildCount(); i++) SlideViews.add((ImageView) slides.getChildAt(i));
		HomeBannerAdapter adapter = new HomeBannerAdapter(this);  
		gallery.setAdapter(adapter);
		timer = new Timer();
		// The first switch comes 5000 ms after init, and then one every 5000 ms until onDestroy
		// cancels the timer.
		timer.schedule(bannerTask, 5000, 5000);//每5秒切换一次广告图
		setListener();
		/***********检查网络*********/
		CheckNetwork checkNetwork=new CheckNetwork(this);
		int networkCode=checkNetwork.checkNetWork();
		// A code of 0 means no usable network; in that case only a toast is shown and no update
		// check starts.
		if(networkCode==0){
			Toast.makeText(HomeActivity.this, "无可用网络,请更改网络设置!",Toast.LENGTH_SHORT).show();
		}else{			
			// hasCheckedApkUpdate is static, so the check and its toast happen once per process
			// even if the home screen is recreated.
			if(!Constant.hasCheckedApkUpdate){
				UpdateManager manager = new UpdateManager(HomeActivity.this);
				manager.checkUpdate();
				Toast.makeText(HomeActivity.this, "当前网络状态正常!",Toast.LENGTH_SHORT).show();
				Constant.hasCheckedApkUpdate = true;
			}
		}
	}

	protected void onDestroy() {
		// Stops bannerTask so no more selection messages are posted after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
	/***************设置监听***************/
	private void setListener() {
		imagelogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logged out: open LoginActivity with an empty "item" extra, slide left, and
				// finish home. Logged in: show the exit confirmation instead.
				if(UserDetails.userId == null){//尚未登录
					Intent it = new Intent();
					it.setClass(HomeActivity.this,LoginActivity.class);
					it.putExtra("item", "");
					startActivity(it);
					Animation.startAnimation((Activity) getThisActivityContext(),Animation.TOLEFT);
					finish();
				}else{//已登录
					showCustomMessage("退出登录","");
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 1.取得图片总数
				int size = SlideViews.size();
				for (int i = 0; i < size; i++) {
					// 2.取得索引值
					int j = position % size;
					ImageView imageView = SlideViews.get(i);
					// 3.如果当前索引值等于本地循环索引值，则选中
					if (j == i)
						imageView.setBackgroundResource(R.drawable.home_gallery_slide_adv_selected);
					else
						imageView.setBackgroundResource(R.drawable.home_gallery_slide_adv_normal);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/***************退出登录***************/
	private void showCustomMessage(String pTitle,String pMsg) {
		// Full-screen translucent dialog without a title bar, laid out from
		// dialog_ok_cancel_view03; pMsg is not shown.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ok_cancel_view03);
		TextView title = dialog.findViewById(R.id.dialog_title);
		title.setText(pTitle);
		
		Button cancel = dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismiss before exiting so the dialog is not left attached to a closing window.
				dialog.dismiss();
				//退出按钮，执行退出系统操作
				SysApplication.getInstance().exit();
			}
		});
		dialog.show();
	}

}
