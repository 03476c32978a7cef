/*
 * Holds one row of the chat home list. Unset text fields read as empty strings rather than null,
 * alongside an image id, a message type and a count.
 */
package com.solravel.member.models;

/**
 * 医生主页聊天model
 *
 */
public class ChatMainModel extends BaseModel {
	public String title = "";
	public String content = "";
	public String time = "";
	public String groupId = "";
	public String private_to = "";
	public int imgId;
	/** 消息类型  比如:系统消息(绿色)，医生是否全部处理  自定义消息(蓝色)  */
	public int msgType;
	public String realName = "";
	public int information_count;
}
