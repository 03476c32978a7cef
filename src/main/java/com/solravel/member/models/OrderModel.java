/*
 * One order row for the list. The order id, service name, image, unit and time default to empty
 * strings. It also carries price, type, status, and optional video or text-chat detail objects.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:订单model
 * <p> ======================================================================
 */
public class OrderModel extends BaseListModel {
	/**  详情列表: */
	public String order_id = "";
	public String service_name = "";
	public String service_avatar = "";
	public float price;
	public String unit = "";
	public String created_at = "";
	/**  voice:图文;poly:电话 video:视频 */
	public int type;
	/**
	 *  当前订单 status=0，为“待付款”；status=1，为“待接单”；
	 status=2，为“进行中”；status=3，为“待评价”；status=4，为“医生终止”；status=5，为“病人终止”；status=6，为“已完成”；
	 */
	public int status;
	/**  视频列表 */
	public VideoModel video;
	/**  语音列表 */
	public VoiceModel voice;

	/**
	 * Returns true for any price at or below zero. For example, 0.0 and -1 both give true, while
	 * 0.01 gives false. A NaN price also gives true, because the comparison fails.
	 */
	public boolean isFree() {
		if (this.price > 0f) {
			return false;
		}
		return true;
	}
}
