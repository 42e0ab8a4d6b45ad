/*
 * Turns a Bitmap into Base64 text of its JPEG bytes at full quality, for sending in a form.
 */
package com.mitetia.mobile.sdds.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapChange {

	/** 图片的JPEG字节，Base64编码 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Base64.DEFAULT inserts line breaks, so the receiver must accept them.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
