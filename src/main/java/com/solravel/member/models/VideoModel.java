package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:视频入口model
 * <p> ======================================================================
 */
public class VideoModel extends BaseModel {
    /**  视频开始时间或图文开始时间 */
    public String video_start_time;
    /**  视频结束时间或图文开始时间 */
    public String video_end_time;
    /**  科室 */
    public String projects;
    /**  医生名字(for order_list) */
    public String doctor_name;
}
