/*
 * Holds the login response's token type, expiry and access token, all as strings, with no parsing
 * or checks done here.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:登录model
 * <p> ======================================================================
 */
public class LoginModel extends BaseModel {
	public String token_type;
	public String expires_in;
	/**  权限key  */
	public String access_token;
}
