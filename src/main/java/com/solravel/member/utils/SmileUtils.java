/*
 * Wraps chat text as a Spannable without adding any spans; null text becomes an empty Spannable.
 */
package com.solravel.member.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天文字转成可显示的 Spannable（应用没有表情资源，文字原样显示）。
 */
public class SmileUtils {

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return spannableFactory.newSpannable(text == null ? "" : text);
	}
}
