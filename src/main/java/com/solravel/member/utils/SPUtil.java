/*
 * Reads and writes string values in one private SharedPreferences file, which is looked up again
 * on every call.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，文件名为 Constants.SP_FILE_NAME。
 */
public class SPUtil {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * value 为 null 时删除这个键。
	 */
	public static void putString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is not passed
		// back to the caller.
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string.
		return getString(context, key, "");
	}
}
