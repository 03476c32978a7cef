/*
 * Base callback for requests whose JSON reply is parsed by JSONUtil.fromJson into a BaseModel of
 * the class given at construction. excute sends a POST when a parameter map is given and a GET for
 * a bare URL, both through HttpManage.getInstance(). The reply reaches rightCallBack, which hands
 * the model and the raw JSON to the subclass's onSuccess.
 */
package com.solravel.member.utils.httphelper;

import android.content.Context;

import com.solravel.member.models.BaseModel;
import com.solravel.member.utils.JSONUtil;

import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public abstract class GetBaseHelper<T> implements HttpManage.CallBack {
	protected Context context;
	private HttpManage httpManage;
	protected Class clazz;
	
	public GetBaseHelper(Context context,Class clazz){
		this.context = context.getApplicationContext();
		this.clazz = clazz;
		httpManage = HttpManage.getInstance();
	}
	
	public void excute(String url, Map<String, String> params) {
		httpManage.post(context, url, params, this);
	}
	
	public void excute(String url) {
		httpManage.get(context, url, this);
	}

	@Override
	public void rightCallBack(final JSONObject resultJson) throws Exception{
		try {
			final BaseModel<T> obj = JSONUtil.fromJson(resultJson.toString(),
					clazz);
			this.onSuccess(obj, resultJson);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void onSuccess(BaseModel<T> obj, JSONObject resultJson) throws FileNotFoundException;
}
