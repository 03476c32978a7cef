package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:事件model
 * <p> ======================================================================
 */
public class EventsModel {
	/**
	 * 代表登录成功
	 */
	public static final String EVENT_LOGIN_SUCCESS = "com.member.event.login.loginSuccess";
	/**
	 * 代表退出登录成功
	 */
	public static final String EVENT_LOGOUT_SUCCESS = "com.member.event.logout.loginSuccess";
	/**
	 *  环信系统消息到来
	 */
	public static final String EVENT_NEW_MSG = "com.member.event.new.msg";
	/**
	 *  环信登录成功
	 */
	public static final String IM_LOGIN_SUCCESS = "com.member.event.login.ImLoginSuccess";
	/**
	 *  视频诊疗完成
	 */
	public static final String EVENT_ON_VEDIO = "com.member.event.service.onvedio";
}
