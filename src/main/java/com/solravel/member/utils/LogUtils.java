/*
 * Wraps android Log behind one switch, which is on until setShowLog changes it. i and d log under
 * the caller's tag, and e logs under the fixed app tag.
 */
package com.solravel.member.utils;

import android.util.Log;

/**
 * 日志工具：BaseApplication 启动时用 setShowLog 决定是否输出。
 */
public class LogUtils {

	private static final String TAG = "solravel";
	private static boolean showLog = true;

	public static void setShowLog(boolean show) {
		showLog = show;
	}

	public static void i(String tag, String msg) {
		if (showLog) {
			// String.valueOf turns a null message into the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (showLog) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(Throwable e) {
		if (showLog) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}
}
