/*
 * Holds the app's endpoint addresses as constants, each built by appending a path to one of three
 * host prefixes. Every host value ends with a slash, so paths are written without a leading one.
 * All are static final strings made of constant expressions, so Java joins them at compile time
 * and inlines the values into the classes that use them.
 */
package com.solravel.member.utils.httphelper;

public class HttpUrl {
	/**
	 * The prefix an endpoint is joined to decides which server receives it, so moving an endpoint
	 * to another server means changing its prefix, not its path.
	 */
	public final static String HOST_HAWKEYE = "https://i.clinic.example/";
	public final static String HOST_MEMBER = "https://member.clinic.example/";	// 设置URL头部
	public final static String HOST_SOLRAVEL = "https://app.clinic.example/";

	public final static String CHECK_TOKEN_URL = HOST_MEMBER + "api/doctor/token";

	public final static String PROJECT_URL = HOST_MEMBER + "api/project/list";
	public final static String CARE_DOCTOR = HOST_MEMBER + "api/attention/doctor";
	public final static String CARE_DOCTOR_LIST = HOST_MEMBER + "api/attention/doctor-list";
	public final static String PROVICE_LIST_URL = HOST_MEMBER + "api/address/list";
	public final static String HOS_LEVEL_URL = HOST_MEMBER + "api/hospital/select";
	public final static String HOS_LIST_URL = HOST_MEMBER + "api/hospital/list";
	public final static String DOCTOR_TITLE_URL = HOST_MEMBER + "api/select/title-list";
	public final static String DOCTOR_SERVICE_URL = HOST_MEMBER + "api/select/service-list";
	public final static String DOCTOR_URL = HOST_MEMBER + "api/doctor/list";
	/**
	 * DOCTOR_URL and DOCTOR_LIST_URL produce the same string, so both names reach one endpoint.
	 */
	public final static String DOCTOR_LIST_URL = HOST_MEMBER + "api/doctor/list";
	/**
	 * Uses HOST_HAWKEYE and the api/fast/ segment, like the quick-service group further down, not
	 * HOST_MEMBER like its neighbours.
	 */
	public static final String PUSH_ORDER_TO_DOCTOR = HOST_HAWKEYE + "api/fast/push-fit";

	public final static String ADVISE_URL = HOST_MEMBER + "api/advertisement/list";
	public final static String GOOD_DOCTOR_URL = HOST_MEMBER + "api/recommend/doctor-list";

	// 登录
	public final static String LOGIN_URL = HOST_MEMBER + "oauth/auth";
	/**
	 * Account actions such as registration, password and SMS code are on HOST_SOLRAVEL, while login
	 * is on HOST_MEMBER.
	 */
	public final static String REGISTER_URL = HOST_SOLRAVEL + "api/user/set-name-pwd";
	public final static String CHANGE_PWD_URL = HOST_SOLRAVEL + "api/user/change-pwd";
	/**
	 * Version lookup sits on HOST_MEMBER, although the account entries around it are on
	 * HOST_SOLRAVEL.
	 */
	public final static String UPDATE_URL = HOST_MEMBER + "api/version/list";
	/**
	 * Password reset goes under a doctor path segment, while password change goes under a user
	 * segment; both are on HOST_SOLRAVEL.
	 */
	public final static String RESET_PWD_URL = HOST_SOLRAVEL
			+ "api/doctor/set-pwd";
	public final static String GET_CODE_URL = HOST_SOLRAVEL + "api/sms/code";
	public final static String CHECK_CODE_URL = HOST_SOLRAVEL
			+ "api/user/verfity-code";
	public final static String SYSTEM_INFO_LIST = HOST_MEMBER + "api/information/list";
	public final static String READ_SYSTEM_MSG = HOST_MEMBER + "api/information/read";
	public final static String READ_ALL_SYSTEM = HOST_MEMBER + "api/information/all-read";
	public final static String GET_LAST_INFOMATION = HOST_MEMBER + "api/information/count";
	public final static String IS_DOCTOR_ONLINE = HOST_MEMBER + "api/doctor/status";

	// 用户
	public final static String USER_INFO_URL = HOST_MEMBER + "api/user/info";
	public final static String GET_USER_URL = HOST_MEMBER
			+ "api/user/personal";
	public final static String EDIT_USER_URL = HOST_MEMBER
			+ "api/user/personalsave";
	/**
	 * Uploading the avatar goes to HOST_SOLRAVEL, while reading and saving the profile above use
	 * HOST_MEMBER.
	 */
	public final static String UPLOAD_AVATAR_URL = HOST_SOLRAVEL
			+ "api/user/update-avatar";

	// 视频问诊
	public static final String BUY_VEDIO_SERVICE = HOST_MEMBER + "api/video/add";
	public static final String COMMENT_VEDIO_SERVICE = HOST_MEMBER + "api/video/comment";
	/**
	 * The same attachmeng path segment is used under api/video/ here and under api/voice/ in
	 * GET_AUDIO_SUGGEST_AND_MEDICINE, so the two differ only in that segment.
	 */
	public static final String GET_SUGGEST_AND_MEDICINE = HOST_MEMBER + "api/video/attachmeng";
	public static final String VIDEO_DETAIL_URL = HOST_MEMBER	+ "api/video/details";
	public static final String MARK_VEDIOSERVICE_TIME_ENOUGH = HOST_MEMBER	+ "api/video/complete";
	public final static String CANCEL_VEDIO_REQUEST = HOST_MEMBER + "api/video/delete";	// 取消视频
	public final static String RECONNECT_VEDIO_REQUEST = HOST_MEMBER + "api/video/reconnecting";	// 重连视频
	public final static String GET_VEDIO_ORDER_RECORED = HOST_MEMBER + "api/order/video-detail";	// 视频历史医嘱
	public static final String REFUND_VEDIO_SERVICE = HOST_MEMBER + "api/video/cancel";
	public static final String QUERY_DOCTOR_STATUS = HOST_MEMBER + "api/video/status";	//查询是否有视频订单


	// ucpass
	public final static String QUERY_NOTIFY_STATUS = HOST_HAWKEYE + "api/request/ucpaas-voice"; //查询是否有提醒状态

	// 提交订单
	public static final String ALIPAY_ORDER = HOST_MEMBER + "api/alipay/create-order";
	/**
	 * The WeChat order uses HOST_SOLRAVEL and a member/ path with no api/ prefix, unlike the Alipay
	 * order.
	 */
	public static final String WECHAT_ORDER = HOST_SOLRAVEL + "member/recharge/weixin-add";

	// 订单详情
	public static final String VOICE_DETAIL_URL = HOST_MEMBER + "api/voice/details";
	public static final String ORDER_LIST_URL = HOST_MEMBER + "api/order/list";

	// 语音按疗程问诊
	public static final String COMMENT_AUDIO_SERVICE = HOST_MEMBER + "api/voice/voice-comment";
	/**
	 * Although it is grouped with the voice entries, this path lies under api/service/ and names
	 * video rather than voice.
	 */
	public static final String AUDIO_DOCTOR_URL = HOST_MEMBER + "api/service/video-doctor-list";
	public static final String SEND_CONNECTED_TIME = HOST_MEMBER + "api/voice/talk-time";
	public static final String YUYIN_FENCHENG = HOST_MEMBER + "api/voice/complete-voice";
	public static final String REFUND_AUDIO_SERVICE = HOST_MEMBER + "api/voice/refund-voice";
	public static final String CHANGE_DOCTOR_STAUS_ORDER =  HOST_MEMBER + "api/voice/end-voice";
	public static final String GET_AUDIO_SUGGEST_AND_MEDICINE = HOST_MEMBER + "api/voice/attachmeng";
	public static final String GET_AUDIO_VIOCEID = HOST_MEMBER + "api/voice/talk-request";
	/**
	 * Unlike the other voice entries, this reminder goes to HOST_HAWKEYE under api/request/, the
	 * same path level as QUERY_NOTIFY_STATUS.
	 */
	public static final String REMIND_YUNZIXUN_CALL = HOST_HAWKEYE + "api/request/voice-notice";

	// 绑定银行卡
	public static final String BANK_LIST_URL = HOST_MEMBER + "api/bank/list";
	public static final String GET_CASH_URL = HOST_MEMBER + "api/account/mention";

	// 账户余额
	public static final String BANK_DATA_URL = HOST_MEMBER + "api/account/list-bankcard";
	public static final String GET_ACCOUNT_BANLANCE = HOST_MEMBER + "api/account/balance";

	// 资讯
	public static final String CHANNEL_TYPE_LIST = HOST_SOLRAVEL + "api/article/type-list";
	public static final String CHANNEL_ARTICLE_LIST = HOST_SOLRAVEL + "api/article/list";
	/**
	 * The channel type lookup is the only entry in this group on HOST_MEMBER; article lists,
	 * article details and image upload are all on HOST_SOLRAVEL.
	 */
	public static final String GET_CHANNEL_TYPE = HOST_MEMBER + "api/channel/type";
	/**
	 * Ends with a slash and has no api/ prefix, so any segment appended to it becomes a new path
	 * level below details rather than being joined onto that word.
	 */
	public static final String GET_CHANNEL_DETAIL = HOST_SOLRAVEL + "preview/article/details/";
	public static final String UPLOAD_IMAGE_LIST = HOST_SOLRAVEL + "api/image/upload-list";

	//评论列表
	public static final String GET_DOCTOR_COMMENT_LIST = HOST_MEMBER + "api/doctor/comments";
	//收益记录
	public static final String INCOME_LIST = HOST_SOLRAVEL + "api/income/docincomes";
	/**
	 * Both income entries are on HOST_SOLRAVEL under api/income/.
	 */
	public static final String INCOME_DETAIL = HOST_SOLRAVEL + "api/income/userdetail";
	//快速服务接口
	public static final String GET_DOCTOR_PROJECT_LIST = HOST_HAWKEYE + "api/fast/list";
	/**
	 * Every entry in this quick-service group uses HOST_HAWKEYE and the api/fast/ segment.
	 */
	public static final String GET_DOCTOR_NUM_GOR_QUICK_SERVICE = HOST_HAWKEYE + "api/fast/doctor-num";
	public static final String CANCEL_QUICK_ADVISORY_ORDER = HOST_HAWKEYE + "api/fast/cancel-order";
	public static final String CHANGED_QUICK_ADVISORY_ORDER = HOST_HAWKEYE + "api/fast/change-order";
	public static final String GET_QUICK_ADVISORY_GRAP_ORDER_DOCTOR = HOST_HAWKEYE + "api/fast/order-doctor";

	//通用
	//查询医生详情
	public static final String GET_DOCTOR_DETAIL = HOST_MEMBER + "api/doctor/details";
}
