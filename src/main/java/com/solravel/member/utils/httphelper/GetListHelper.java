/*
 * Request callback whose JSON reply is parsed by JSONUtil.fromListJson into a BaseListModel of the
 * element class given at construction, then passed with the raw JSON to the subclass's onSuccess.
 * The POST overloads take either a raw string or a map, and the URL-only overload sends a GET.
 */
package com.solravel.member.utils.httphelper;

import android.content.Context;

import com.solravel.member.models.BaseListModel;
import com.solravel.member.utils.JSONUtil;

import java.util.Map;

import org.json.JSONObject;

public abstract class GetListHelper<T> implements HttpManage.CallBack {
	protected Context context;
	private HttpManage httpManage;
	private Class<T> clazz;
	
	public GetListHelper(Context context, Class<T> clazz){
		this.context = context;
		this.clazz = clazz;
		httpManage = HttpManage.getInstance();
	}

	public abstract void onSuccess(BaseListModel<T> obj, JSONObject resultJson);

	@Override
	public void rightCallBack(final JSONObject resultJson) throws Exception{
		// Nothing is caught here, so a parsing failure leaves rightCallBack as the exception its
		// throws clause allows.
		onSuccess(JSONUtil.fromListJson(resultJson.toString(), clazz), resultJson);
	}
	
	public void excute(String url, String params) {
		httpManage.post(context, url, params, this);
	}

	public void excute(String url) {
		httpManage.get(context, url, this);
	}
	
	public void excute(String url, Map<String, String> params) {
		httpManage.post(context, url, params, this);
	}
}
