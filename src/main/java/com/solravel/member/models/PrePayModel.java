/*
 * Serializable result of a pre-payment request, carrying the order id, the recharge id and the
 * prepay id, each as a string.
 */
package com.solravel.member.models;

import java.io.Serializable;

/**
 * <p>======================================================================
 * <p> 描述：预付款得实体类
 * <p> ======================================================================
 */
public class PrePayModel implements Serializable {
    public String order_id;
    public String recharge_id;
    public String prepayId;
}
