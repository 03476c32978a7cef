/*
 * Carries a single string token taken from a purchase response, with no other state or behavior.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 描述：一对一视频第三方接口游客购买返回数据model
 * <p> ======================================================================
 */
public class BuyVedioDataModel {
    public String request_token;
}
