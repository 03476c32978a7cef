package com.solravel.member.models;

/**
 * 视频记录实体类
 *
 * 视频通话详情返回数据
 */
public class VedioRecoredModel {

	/**  订单号 */
	public String order_id;
	/**  服务名称,视频名字 */
	public String service_name;
	/**  服务图片 */
	public String service_avatar;
	/**  诊所名称 */
	public String clinic_name;
	/**  医生名称 */
	public String doctor_name;
	/**  支付价格 */
	public String price;
	/**  开始时间 */
	public String video_start_time;
}
