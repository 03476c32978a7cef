package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:订单详情返回数据类
 * <p> ======================================================================
 */
public class OrderDetailModel extends BaseModel {
	/**  voice:图文;poly:电话 video:视频 */
	public int type;
	/**
	 *  当前订单 status=0，为“待付款”；status=1，为“待接单”；
	 status=2，为“进行中”；status=3或4，为“待评价”；status=5，为“已终止”；status=6，为“已完成”；
	 */
	public int status;
	/**  ServiceName : 服务名称， */
	public String service_name;
	/**  价格 */
	public float price;
	/**  订单id */
	public String order_id;
	/**  进行中时才有；会诊时间；定义为26小时 */
	public String talk_time;
	/**  视频开始时间或图文开始时间 */
	public String video_start_time;
	/**  视频结束时间或图文开始时间 */
	public String video_end_time;
	/**  病人描述的医嘱内容 */
	public String medicine_content;
	/**  创建当前订单的时间；格式：yyyy-MM-dd HH:mm:ss； */
	public String created_at;
	/**  服务单位 */
	public String unit;
	/**  服务缩略图 */
	public String service_avatar;
	/**  病人对象 */
	public PatientModel patient;
	/**  药方list */
	public List<MedicineModel> medicine;
	/**  医生对象 */
	public DoctorModel doctor;
	/**  视频评价 */
	public VideoCommentModel video_comment;
	/**
	 * Any price of 0 or below counts as free; for example 0.0 gives true and 0.01 gives false.
	 */
	public boolean isFree() {
		if (this.price > 0f) {
			return false;
		}
		return true;
	}
}
