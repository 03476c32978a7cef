/*
 * Key strings for values kept in shared preferences: the saved login phone, the saved login
 * password, and a flag set around registration.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:SharePreference参数key
 * <p> ======================================================================
 */
public class SpString {
	public static final String LOGIN_PHONE = "login_phone";
	public static final String LOGIN_PWD = "login_password";
	//	如果这个变量true，杀死APP需要自动退出登录页
	public static final String IS_FROM_REGIST = "is_from_regist";
}
