/*
 * Holds both sides of a video session review: the patient's text and score, and the doctor's reply
 * text and score.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:视频评价
 * <p> ======================================================================
 */
public class VideoCommentModel extends BaseModel {
    /**  视频评价内容 */
    public String service_content;
    /**  视频评价分数 */
    public int service_star;
    /**  视频回复内容 */
    public String doctor_content;
    public int doctor_star;
}
