/*
 * Shared compile-time constants: preference file names, web page addresses, user-facing network
 * error messages, fixed label arrays and a nested set of integer operation codes. Fields declared
 * in an interface are implicitly public static final, so they can be read as Constants.X without
 * an instance.
 */
package com.solravel.member.utils;

public interface Constants {

	public static final String SP_FILE_NAME = "solravel_member";
	public static final String SP_IMAGEFILE_NAME = "solravel_member_image";

	public static final String REGISTER_PROTOCOL = "http://app.medcare.example/weixin/more/user-agreement?type=1";
	public static final String ABOUT_US = "http://app.medcare.example/weixin/more/about-us";
	public static final String OPEN_CLOUD = "http://app.medcare.example/weixin/more/open-clinic";
	public static final String NET_NONE = "数据获取失败，请检查网络后刷新";
	public static final String RETURN_ERROR = "网络过慢，请稍候重试";

	/**
	 * Starts with a slash so it can be appended to a directory path without adding a separator.
	 */
	public static final String USER_ICON_NAME = "/usericon.png";

	/**
	 * A compile-time constant, so a branch on it is resolved when the code is compiled.
	 */
	public static final boolean ISDEBUG = false;

	public static final String[] doc_status_string = { "全部状态", "在线", "忙碌", "视频中",
			"离线" };

	public static final String[] hospital_mode = { "性质", "国营", "私营" };
	/**
	 * Each value equals the index of the matching label in doc_status_string, e.g. 3 pairs with
	 * 视频中.
	 */
	public static final Integer[] doc_status = { 0, 1, 2, 3, 4 };
	public static final String[] sex = { "男", "女" };
	public static final String[] blood = { "A型", "B型", "AB型", "O型" };

	/**
	 * A class nested in an interface is implicitly public and static, so the codes are read as
	 * Constants.Operation.X. They run from 100 to 131 and carry nothing beyond the int itself.
	 */
	class Operation {
		public static final int DELETE = 100;
		public static final int UPDATE = 101;
		public static final int ADD = 102;
		// 更新首页在线状态
		public static final int UPDATE_ONLINE_STATUS = 103;
		public static final int REFRESH_SERVICEFRAGMENT = 103;
		public static final int LEFTFRAGMENTREFRESH = 104;
		// 更新诊所管理
		public static final int REFRESH_CLINICMANAGEMENT = 105;
		// 切换诊所
		public static final int CHANGE_CURRENTINVATATION = 106;
		// 更新订单列表
		public static final int REFRESH_ORDER_LIST = 107;
		//更新诊所邀请列表
		public static final int INViTATION_CHANGE = 109;
		public static final int ORDER_CHANGE = 110;
		public static final int WALLET_CHANGE = 111; // 钱包变化
		public static final int SHOW_REDPOINT = 112; // 显示消息红点
		public static final int HIDE_REDPOINT = 113; // 隐藏消息红点
		public static final int REFRESH_REDPOINT = 114; // 更新红点
		public static final int OPENCLINIC_SUCCESS = 115;
		public static final int PARTNERSSERVICE_CHANGE = 115;//合作伙伴服务列表
		public static final int INFORMATION_CHANGE = 117;//修改设置资料之后，发的账户资料
		public static final int SCREENING_CHANGE = 118;//筛分通道
		public static final int SELECTIMG_CHANGE = 119;//上传图片通道
		public static final int EVENTNEWMESSAGE_CHANGE = 120;//消息改变
		public static final int GIFT_CHANGE = 121;//礼物改变
		public static final int REFRESH_CERTIFICATION= 122;//刷新认证
		public static final int REFRESH_FRIENDS= 123;//刷新好友
		public static final int REFRESH_MOBILECOMMUNICATION= 124;//刷新好友多端通信
		public static final int SHOW_UNREAD= 125;//显示未读消息
		public static final int HIDE_UNREAD= 126;//隐藏未读消息
		public static final int FINISH_VIDEO= 127;//通知通话结束
		public static final int REFRESH_IDNUMBER= 128;//刷新身份证号码
		public static final int INCOME_CHANGE= 129;//刷新我的收益
		public static final int ORDER_REFLESH= 130;//首页刷新

		public static final int GRAP_ORDER_PUSH_TOGGLE_CHANGED= 131;//抢单开关状态发生了变化
	}
}
