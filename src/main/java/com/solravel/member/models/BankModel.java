/*
 * Holds one bank card's holder name, bank name, card number and bank code, all as plain strings,
 * plus the inherited data list.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 描述：银行卡信息model
 * <p> ======================================================================
 */
public class BankModel extends BaseListModel {
	public String realname;
	public String bank_name;
	public String bank_card;
	public String bank_code;
}
