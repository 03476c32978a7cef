/*
 * One push message with numeric ids and a read flag; its text fields default to empty.
 */
package com.solravel.member.models;

/**
 * 类描述：
 * 推送信息实体类
 */
public class SystemMsgModel extends BaseListModel {

	public int id;
	public int user_id;
	public String content = "";
	public int read;
	public String created_at = "";
}
