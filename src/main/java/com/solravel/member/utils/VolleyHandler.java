/*
 * Keeps one static Volley queue; getRequestQueue returns null until intializeRequestQueue has run.
 */
package com.solravel.member.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列，BaseApplication 启动时创建；HttpManage 的请求都加到这里。
 */
public class VolleyHandler {

	private static RequestQueue requestQueue;

	public static void intializeRequestQueue(Context context) {
		// Built on the application context, so no activity is held by the queue.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
