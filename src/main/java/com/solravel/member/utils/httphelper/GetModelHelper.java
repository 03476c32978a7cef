/*
 * Request callback that turns the JSON reply into a single object of the constructor's class with
 * JSONUtil.jsonToObject and gives it, with the raw JSON, to the subclass's onSuccess. Requests go
 * through HttpManage as a POST with a string or map body, or as a GET when only a URL is given.
 */
package com.solravel.member.utils.httphelper;

import android.content.Context;

import com.solravel.member.utils.JSONUtil;

import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public abstract class GetModelHelper<T> implements HttpManage.CallBack {
	protected Context context;
	private HttpManage httpManage;
	protected Class<T> clazz;

	public GetModelHelper(Context context, Class<T> clazz) {
		this.context = context.getApplicationContext();
		this.clazz = clazz;
		httpManage = HttpManage.getInstance();
	}

	public abstract void onSuccess(T obj, JSONObject resultJson) throws FileNotFoundException;

	@Override
	public void rightCallBack(final JSONObject resultJson) throws Exception {
		// An exception from parsing or from onSuccess is discarded without logging, so a failed
		// reply produces no call and no trace.
		try {
			this.onSuccess(JSONUtil.jsonToObject(resultJson.toString(), clazz),
					resultJson);
		} catch (Exception e) {

		}
	}

	public void excute(String url, String params) {
		httpManage.post(context, url, params, this);
	}
	
	public void excute(String url, Map<String, String> params) {
		httpManage.post(context, url, params, this);
	}

	public void excute(String url) {
		httpManage.get(context, url, this);
	}

}
