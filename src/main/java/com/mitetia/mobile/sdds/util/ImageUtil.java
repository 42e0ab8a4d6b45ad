/*
 * Loads an image file scaled down and recompressed toward a size limit, and returns the decoded
 * result.
 */
package com.mitetia.mobile.sdds.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/** 读取图片：长边缩到约800，压缩为JPEG直到不超过kb KB */
	public static Bitmap getimage(String path, int kb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// A long side of 3000 pixels gives (3000 + 799) / 800 = 4, which decodes to about 750
		// pixels.
		options.inSampleSize = (Math.max(options.outWidth, options.outHeight) + 799) / 800;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is always tried once. After that the quality drops by 10 while the output is
		// larger than kb KB, and it stops at 10 even if the output is still too large.
		for (int quality = 100; quality > 0 && (quality == 100 || baos.size() > kb * 1024); quality -= 10) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
