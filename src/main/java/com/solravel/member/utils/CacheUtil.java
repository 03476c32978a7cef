/*
 * Resolves and creates the app's storage folders: one on external storage, or on the first
 * readable volume when external storage is not mounted, and one under the internal cache
 * directory, with named subfolders beneath either. The two no-argument path getters keep their
 * result in static fields, so the first Context passed in fixes the path for the rest of the
 * process. The subfolder getters recompute their path on each call. Folders are created on demand,
 * and deleteTempIconPath removes a single file.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

public class CacheUtil {

	/**
	 * Set once by getSDPath(Context) and never cleared.
	 */
	private static String SDCachePath;
	/**
	 * Shared by getCachePath(Context) and getCacheFile, and filled by whichever of them runs
	 * first.
	 */
	private static String imgCachePath;

	/**
	 * 获取应用缓存路径， 有sd卡就取sd卡绝对路径，否则取第一个可用的存储卷路径
	 */
	public static String getStoragePath(Context context) {
		String path;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			// When storage is not mounted, the volume list comes from
			// StorageManager.getVolumePaths, called through reflection; any failure falls through
			// to the default external directory below.
			StorageManager mStorageManager = (StorageManager) context
					.getApplicationContext().getSystemService(
							Context.STORAGE_SERVICE);
			try {
				Class<?> storageManagerClass = null;
				storageManagerClass = Class
						.forName("android.os.storage.StorageManager");
				Method getVolumePaths = storageManagerClass.getMethod(
						"getVolumePaths", new Class<?>[0]);
				getVolumePaths.setAccessible(true);
				Object result = getVolumePaths.invoke(mStorageManager,
						new Object[] {});

				for (int i = 0; i < ((String[]) result).length; i++) {
					File file = new File(((String[]) result)[i]);
					// 判断当前外存储设备是否已加载至手机
					if (file != null && file.listFiles() != null) {
						path = file.getAbsolutePath();
						return path;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when reflection fails or no volume can be listed, and returns the default
			// external path anyway.
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	/**
	 * 获取sd卡缓存目录路径
	 */
	public static String getSDPath(Context context) {
		if (SDCachePath == null) {
			SDCachePath = getStoragePath(context) + File.separator
					+ "yeedoctor_member";
			LogUtils.i("cache path", SDCachePath);
			// mkdir creates only the last level of the path, and its result is not checked before
			// the path is returned.
			if (!new File(SDCachePath).exists())
				new File(SDCachePath).mkdir();
		}
		return SDCachePath;
	}

	/**
	 * 获取缓存目录路径
	 */
	public static String getCachePath(Context context) {
		if (imgCachePath == null) {
			imgCachePath = context.getCacheDir() + File.separator
					+ "yeedoctor_member";
			LogUtils.i("cache path", imgCachePath);
			if (!new File(imgCachePath).exists())
				new File(imgCachePath).mkdir();
		}
		return imgCachePath;
	}

	public static File getCacheFile(Context context) {
		File file = null;
		if (imgCachePath == null) {
			imgCachePath = context.getCacheDir() + File.separator
					+ "yeedoctor_member";
			LogUtils.i("cache path", imgCachePath);
		}
		// Unlike getCachePath, the existence check runs on every call, so a deleted folder is
		// recreated.
		file = new File(imgCachePath);
		if (!file.exists())
			file.mkdir();
		return file;
	}

	public static String getSDPath(Context context, String dirName) {
		// Not cached; mkdirs also creates the parent app folder if it is missing.
		String path = getStoragePath(context) + File.separator
				+ "yeedoctor_member" + File.separator + dirName;
		LogUtils.i("cache path", path);
		if (!new File(path).exists())
			new File(path).mkdirs();
		return path;
	}

	public static String getCachePath(Context context, String dirName) {
		String path = getSDPath(context, dirName);
		// If the external subfolder could not be created it does not exist, and the same subfolder
		// under the internal cache folder is used instead.
		if (new File(path).exists()) {
			return path;
		} else {
			path = getCachePath(context) + File.separator + dirName;
			LogUtils.i("cache path", path);
			if (!new File(path).exists())
				new File(path).mkdir();
			return path;
		}
	}

	public static String getImgCachePath(Context context) {
		return getCachePath(context, "images");
	}

	public static void deleteTempIconPath(String filePath) {
		File userIconPathTemp = new File(filePath);
		// Logs only whether the file existed before the delete call.
		if (userIconPathTemp != null && userIconPathTemp.exists()) {
			userIconPathTemp.delete();
			LogUtils.i("lyl","删除成功");
		}else{
			LogUtils.i("lyl","文件不存在");
		}
	}
	
}
