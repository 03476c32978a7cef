/*
 * Minimal request callback that parses nothing: it only sends POSTs through HttpManage, with a
 * string or map body, using the application context. Handling of the reply is left to the subclass
 * through rightCallBack.
 */
package com.solravel.member.utils.httphelper;

import android.content.Context;

import java.util.Map;

public abstract class SimpleHelper implements HttpManage.CallBack {
	Context context;
	private HttpManage httpManage;
	
	public SimpleHelper(Context context) {
		this.context = context.getApplicationContext();
		httpManage = HttpManage.getInstance();
	}
	
	public void excute(String url, String params) {
		httpManage.post(context, url, params, this);
	}
	
	public void excute(String url, Map<String, String> params) {
		httpManage.post(context, url, params, this);
	}
}
