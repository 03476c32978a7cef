package com.solravel.member.models;

/**
 * 获取短信验证码返回数据
 */
public class GetCodeModel {
	/**
	 * Id of the code that was sent; it goes back with the code when the code is checked.
	 */
	public String id;
}
