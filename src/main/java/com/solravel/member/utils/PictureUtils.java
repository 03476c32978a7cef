/*
 * Reads local images at reduced size by measuring their bounds first and then decoding with a
 * sample size, and writes bitmaps back to files as JPEG.
 */
package com.solravel.member.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地图片的压缩和保存。
 */
public class PictureUtils {

	/**
	 * 按要求的宽高采样读取图片，避免整张大图读进内存。
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels. The flag
		// must be cleared before the real decode, or no bitmap is returned.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller ratio is taken: 4000x3000 against a 1000x1000 request gives a height
			// ratio of 3 and a width ratio of 4, so the sample size is 3. An image already within
			// the request keeps a sample size of 1.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 以 JPEG 保存到 filePath（覆盖原文件）；recycle 为 true 时保存后回收 bitmap。
	 * 成功返回 true，bitmap 为 null 或写文件失败返回 false。
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean recycle) {
		if (bitmap == null) {
			return false;
		}
		boolean saved = false;
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// saved reflects the compress result; an exception from opening, compressing or
			// flushing is logged and leaves saved false.
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		}
		if (recycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return saved;
	}
}
