/*
 * Static, stateless helpers that read screen size and density, network and storage state, and the
 * app version name from the passed context or the system.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 设备信息：屏幕尺寸、网络、存储卡、版本号等。
 */
public class DeviceUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 金额保留两位小数，例如 70 显示为 70.00。
	 */
	public static String formatFeeFloat(double fee) {
		return String.format("%.2f", fee);
	}

	/**
	 * 当前连着 WiFi 时返回 true。
	 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as not being on WiFi.
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Only the active network is checked, so a WiFi network that is connected but is not the
		// active one returns false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isSdcardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用的版本名，取不到时返回空串。
	 */
	public static String getAppVesionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.e(e);
			return "";
		}
	}
}
