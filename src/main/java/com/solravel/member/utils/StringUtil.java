/*
 * Null-tolerant string checks and number parsing; input is trimmed and any parse failure maps to
 * zero.
 */
package com.solravel.member.utils;

/**
 * 字符串工具：服务器的数字可能为空或不是数字，转换失败时一律返回 0。
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int toInt(String str) {
		try {
			// " 42 " gives 42, while null, "" and "4.2" throw inside the try and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static double toDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0D;
		}
	}
}
