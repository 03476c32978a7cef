/*
 * Receives the single PayResult of a payment started through PayUtil.
 */
package com.solravel.member.pay;

/**
 * 支付结果回调，在主线程调用。
 */
public interface IPayCallBack {
	void payResult(PayUtil.PayResult result);
}
