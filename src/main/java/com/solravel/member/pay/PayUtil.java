/*
 * Starts WeChat or Alipay payments and turns each outcome into a PayResult delivered to an
 * IPayCallBack. WeChat results come back through another activity, so callWeChatPay parks the
 * callback in a static field and onWeChatPayResp takes and clears it; only one WeChat payment can
 * be pending at a time. Alipay runs the blocking PayTask on a new thread, parses its resultStatus
 * and posts the result to the main looper.
 */
package com.solravel.member.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solravel.member.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方支付：微信支付和支付宝支付，结果通过 IPayCallBack 在主线程返回。
 */
public class PayUtil {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public enum PayResult {
		WECHAT_PAY_OK, WECHAT_PAY_CANCEL, WECHAT_PAY_FAILED,
		ALIPAY_PAY_OK, ALIPAY_PAY_ON_CONFIRM, ALIPAY_PAY_CANCEL, ALIPAY_PAY_FAILED
	}

	/**
	 * 微信的支付结果由 WXPayEntryActivity 收到，交给这里等待中的回调。
	 */
	private static IPayCallBack weChatPayCallBack;

	/**
	 * 微信已安装且支持支付时才能用微信支付。
	 */
	public static boolean isWeChatStatusOk(Activity activity) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * 用服务器下的预付单 prepayId 调起微信支付。
	 */
	public static void callWeChatPay(Activity activity, String prepayId, IPayCallBack callBack) {
		// Stored before sending so that the result can find it later; a second call before a
		// result arrives replaces the first callback.
		weChatPayCallBack = callBack;
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.prepayId = prepayId;
		// A refused request brings no result back, so the callback is cleared and told of the
		// failure at once, on the calling thread.
		if (!api.sendReq(req)) {
			weChatPayCallBack = null;
			callBack.payResult(PayResult.WECHAT_PAY_FAILED);
		}
	}

	/**
	 * WeChatPayHandlerActivity 收到微信支付结果后调用。
	 */
	public static void onWeChatPayResp(int errCode) {
		// Taking and clearing the field before calling means each callback fires at most once. A
		// stray or repeated response with nothing pending is ignored.
		IPayCallBack callBack = weChatPayCallBack;
		weChatPayCallBack = null;
		if (callBack == null) {
			return;
		}
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			callBack.payResult(PayResult.WECHAT_PAY_OK);
		} else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			callBack.payResult(PayResult.WECHAT_PAY_CANCEL);
		} else {
			callBack.payResult(PayResult.WECHAT_PAY_FAILED);
		}
	}

	/**
	 * 支付宝支付：orderId 为服务器的订单号。PayTask.pay 会阻塞，放在子线程里调用。
	 */
	public static void callAliPay(final Activity activity, String orderId, String subject, String body,
			float price, final IPayCallBack callBack) {
		// Each value is wrapped in double quotes, and price goes through float-to-string
		// conversion, so 12.5f becomes total_fee="12.5".
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				LogUtils.i("PayUtil", "alipay: " + result);
				final PayResult payResult;
				String resultStatus = getResultStatus(result);
				// A null result, or one without a resultStatus part, gives a null status and falls
				// through to ALIPAY_PAY_FAILED.
				if ("9000".equals(resultStatus)) {
					payResult = PayResult.ALIPAY_PAY_OK;
				} else if ("8000".equals(resultStatus)) {
					// 支付结果确认中
					payResult = PayResult.ALIPAY_PAY_ON_CONFIRM;
				} else if ("6001".equals(resultStatus)) {
					payResult = PayResult.ALIPAY_PAY_CANCEL;
				} else {
					payResult = PayResult.ALIPAY_PAY_FAILED;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.payResult(payResult);
					}
				});
			}
		}).start();
	}

	/**
	 * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus。
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// For "resultStatus={9000};memo={};result={}" the first part matches and 9000 is returned.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
