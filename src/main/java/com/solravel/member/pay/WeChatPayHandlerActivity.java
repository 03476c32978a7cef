/*
 * Receives the intent WeChat sends back after a payment and passes it to the WeChat API. A pay
 * response's error code is forwarded to PayUtil before the screen closes; responses of any other
 * type only close the screen.
 */
package com.solravel.member.pay;

import android.content.Intent;
import android.os.Bundle;

import com.solravel.member.activity.base.BaseActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信把支付结果交给 wxapi.WXPayEntryActivity（继承本类），这里转给 PayUtil 等待中的回调后关闭。
 */
public class WeChatPayHandlerActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, PayUtil.WX_APP_ID, false);
		// An intent the API cannot handle produces no callback, so the screen closes right away
		// instead of staying open and empty.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when a result is delivered to an instance that is already open.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayUtil.onWeChatPayResp(baseResp.errCode);
		}
		finish();
	}
}
