/*
 * Holds process-wide static state shared between screens: request codes for activity results,
 * taxpayer type codes, and mutable lists and strings that the document-management screens fill and
 * read. init resets part of that state together with UserDetails.
 */
package com.mitetia.mobile.sdds.constants;

import android.widget.ListView;

import com.mitetia.mobile.sdds.vo.UserDetails;

import java.util.List;

/**
 * <p>
 * Constant: 全部静态变量.
 * </p>
 * 
 */
public class Constant {
	/** 是否已检查过APK更新 */
	public static boolean hasCheckedApkUpdate = false;
	
	/**
	 * The three request codes 100, 101 and 102 are distinct, so one onActivityResult can tell
	 * attachment, voice recognition and QR scan results apart.
	 */
	public static final int REQUEST_CODE_FOR_ATTACHMENT = 100;
	
	public static final int REQUEST_CODE_FOR_VOICE_RECOGNITION = 101;
	
	public static final int REQUEST_CODE_FOR_SCANQRCODE = 102;
	
	
	
	public static final String NSR_TYPE_ZRR="2";//自然人纳税人
	public static final String NSR_TYPE_QYNSR="1";//企业纳税人
	
	/** 资料管理中大类ID集合*/
	public static List<String> ZL_list_DaLeiID = null;
	/** 资料管理中大类Name集合*/
	public static List<String> ZL_list_DaLeiName = null;
	/** 资料管理中小类ID集合*/
	public static List<String> ZL_list_CLBM_XiaoLeiID = null;
	/** 资料管理中小类Name集合*/
	public static List<String> ZL_list_CLMC_XiaoLeiName = null;
	/** 资料管理中小类ID*/
	public static String ZL_fileID =null;
	/** 资料管理中小类Name*/
	public static String ZL_fileName = null;
	public static String ZL_WenJianJiaName = null;
	public static int ZL_WenJianLength = 0;
	public static List<List<String>> ZL_fileIDs_list = null;
	public static String type;
	/** 图片URL*/
	public static List<String> list_url = null;
	public static List<List<String>> ZL_fileNames_list = null;
	public static List<List<String>> ZL_fileNames_url_list = null;
	public static List<String> ZL_dirNames_list = null;
	public static List<String> ZL_fileid_list = null;
	public static String ZL_fileid = "";
	public static ListView ziliaotypeListView = null;
	public static ListView ziliaonameListView = null;
	public static String num;
	/**
	 * Byte length for stream copy buffers; it is not final, so it can be changed at runtime.
	 */
	public static int IO_BUFFER_SIZE = 2048;
	
    /**
     * Clears the small-category and file selection, but keeps ZL_list_DaLeiID, ZL_list_DaLeiName,
     * list_url, ZL_fileNames_url_list, ZL_dirNames_list, both ListViews, type, num and
     * hasCheckedApkUpdate.
     */
    public static void init() {
    	ZL_list_CLBM_XiaoLeiID = null;
		ZL_list_CLMC_XiaoLeiName = null;
		ZL_fileID =null;
		ZL_fileName = null;
		ZL_WenJianJiaName = null;
		ZL_fileIDs_list = null;
		ZL_fileNames_list = null;
		ZL_fileid_list = null;
		// ZL_fileid goes back to an empty string, not null, which matches its declared default.
		ZL_fileid = "";
        UserDetails.init();
    }
   

}
