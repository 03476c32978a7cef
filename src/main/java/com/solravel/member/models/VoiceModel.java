package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:图文列表item
 * <p> ======================================================================
 */
public class VoiceModel {
    /**  语音开始时间 */
    public String voice_start_time;
    /**  科室 */
    public String projects;
    /**  语音通话时间；单位：毫秒；ms */
    public String talk_time;
    /**  医生名字(for order_list) */
    public String doctor_name;
}
