/*
 * Sends the app's HTTP traffic three ways. The instance get and post build Volley StringRequests
 * that addRequest tags, limits to one uncached 15 s attempt and queues on VolleyHandler's queue,
 * so intializeRequestQueue must have run first; getListener and getErrorListener turn each outcome
 * into CallBack calls. The static get downloads through a lazily created AsyncHttpClient, and
 * uploadFile writes a multipart body by hand over HttpURLConnection and blocks until the reply is
 * parsed.
 */
package com.solravel.member.utils.httphelper;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ErrorModel;
import com.solravel.member.utils.Constants;
import com.solravel.member.utils.JSONUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.VolleyHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有网络请求的出口。普通请求走 Volley（VolleyHandler 的队列），以传入 context 的类名作标记
 * （帮助类传的是 application context），BaseActivity.finish() 按界面类名取消；回调都在主线程。
 * 回复里没有 status 或 status 为 200 时调 rightCallBack，否则把 msg 交给 errCallBack；
 * 网络失败给 Constants.NET_NONE，回复解析失败或 rightCallBack 抛异常给 Constants.RETURN_ERROR。
 */
public class HttpManage {

	/**
	 * rightCallBack may throw: the listener catches it and then calls errCallBack with
	 * RETURN_ERROR, so one response can reach both methods.
	 */
	public interface CallBack {
		void rightCallBack(JSONObject resultJson) throws Exception;

		void errCallBack(String errMsg);
	}

	/**
	 * Used as the Volley timeout and the upload's connect timeout; the upload's read timeout is
	 * twice this, 30 s.
	 */
	private static final int TIMEOUT_MS = 15 * 1000;
	private static final String CHARSET = "UTF-8";

	private static HttpManage httpManage;
	private static AsyncHttpClient asyncHttpClient;

	private HttpManage() {
	}

	public static synchronized HttpManage getInstance() {
		if (httpManage == null) {
			httpManage = new HttpManage();
		}
		return httpManage;
	}

	/**
	 * GET，地址原样使用（参数已拼在地址里）。
	 */
	public void get(Context context, String url, CallBack callBack) {
		addRequest(context, new StringRequest(Request.Method.GET, url,
				getListener(callBack), getErrorListener(callBack)));
	}

	/**
	 * POST，params 作为表单字段。
	 */
	public void post(Context context, String url, final Map<String, String> params, CallBack callBack) {
		addRequest(context, new StringRequest(Request.Method.POST, url,
				getListener(callBack), getErrorListener(callBack)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map into the body with UTF-8, its default parameter
				// encoding.
				return params;
			}
		});
	}

	/**
	 * POST，params 是已编码好的表单串（a=1&b=2），原样作为请求体。
	 */
	public void post(Context context, String url, final String params, CallBack callBack) {
		addRequest(context, new StringRequest(Request.Method.POST, url,
				getListener(callBack), getErrorListener(callBack)) {
			// Overriding getBody replaces Volley's params-based body while the default form
			// content type still goes out; a null string sends no body.
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					return params == null ? null : params.getBytes(CHARSET);
				} catch (Exception e) {
					// getBody may only throw AuthFailureError, so the encoding exception is
					// wrapped in one.
					throw new AuthFailureError(e.getMessage());
				}
			}
		});
	}

	private void addRequest(Context context, Request<String> request) {
		// Requests started from the same class share one tag, so cancelling by that class name
		// stops all of them at once.
		request.setTag(context.getClass().getName());
		// 不重发：POST 会改服务器上的数据
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		request.setShouldCache(false);
		VolleyHandler.getRequestQueue().add(request);
	}

	private Response.Listener<String> getListener(final CallBack callBack) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resultJson;
				ErrorModel errorModel;
				try {
					resultJson = new JSONObject(response);
					// A body that is not a JSON object, or whose reading in getErrorModel throws,
					// ends here as RETURN_ERROR.
					errorModel = JSONUtil.getErrorModel(resultJson);
				} catch (Exception e) {
					LogUtils.e(e);
					callBack.errCallBack(Constants.RETURN_ERROR);
					return;
				}
				if (!errorModel.isRight) {
					callBack.errCallBack(errorModel.getErrMsg());
					return;
				}
				try {
					callBack.rightCallBack(resultJson);
				} catch (Exception e) {
					LogUtils.e(e);
					callBack.errCallBack(Constants.RETURN_ERROR);
				}
			}
		};
	}

	private Response.ErrorListener getErrorListener(final CallBack callBack) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e(error);
				// Volley reports timeouts, lost connections and HTTP statuses outside 2xx all as a
				// VolleyError, so a 500 reply also reaches the caller as NET_NONE.
				callBack.errCallBack(Constants.NET_NONE);
			}
		};
	}

	/**
	 * 文件下载（版本更新的安装包），走 android-async-http，回调在发起的线程（主线程）。
	 */
	public static void get(String url, FileAsyncHttpResponseHandler responseHandler) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		asyncHttpClient.get(url, responseHandler);
	}

	/**
	 * 同步上传（在 AsyncTask 里调用）：multipart 表单，params 为文本字段，files 每项一个 JPEG 文件，
	 * 字段名就是键名，值为 null 的跳过。回复解析成 BaseModel&lt;clazz&gt;，失败返回 null。
	 */
	public static <T> BaseModel<T> uploadFile(String url, HashMap<String, String> params,
			HashMap<String, Bitmap> files, Class<T> clazz) {
		// The millisecond clock makes the boundary differ per call; each part below opens with two
		// dashes plus it and a CRLF.
		String boundary = "----SolravelFormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS * 2);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
							+ entry.getValue() + "\r\n").getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, Bitmap> entry : files.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					// The file name is the key plus .jpg; for the key avatar the part reads
					// filename="avatar.jpg".
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + entry.getKey() + ".jpg\"\r\n"
							+ "Content-Type: image/jpeg\r\n\r\n").getBytes(CHARSET));
					// The bitmap is JPEG-encoded at quality 80 straight into the connection
					// stream, with no encoded copy kept in memory.
					entry.getValue().compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			// The boundary followed by two dashes is the multipart closing delimiter that ends the
			// body.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.flush();
			out.close();

			// Any status other than 200, including other 2xx codes, yields null after logging.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.d("HttpManage", "uploadFile " + url + " -> " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Collects the whole reply in 4 KB reads before decoding, since a UTF-8 character can
			// span two reads.
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			String result = bos.toString(CHARSET);
			// The reply is parsed twice: once to check its status, then into BaseModel through
			// fromJson.
			if (!JSONUtil.getErrorModel(new JSONObject(result)).isRight) {
				return null;
			}
			return JSONUtil.fromJson(result, clazz);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
