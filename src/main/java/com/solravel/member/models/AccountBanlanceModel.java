/*
 * Carries a single account balance value as a double, with no behavior of its own.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 描述：账户余额model
 * <p> ======================================================================
 */
public class AccountBanlanceModel {
    public double balance;
}
