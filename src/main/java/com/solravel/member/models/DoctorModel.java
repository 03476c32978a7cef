package com.solravel.member.models;

import java.util.List;

/**
 * 医生
 *
 */
public class DoctorModel extends BaseListModel {
    /**  医生id */
    public String id;
    /**  科室 */
    public String projects;
    /**  医生姓名 */
    public String realname;
    /**  擅长领域 */
    public String superioritys;
    /**  所在医馆 */
    public String hospital;
    /**  医院地址：省市区 */
    public String hospital_address;
    /**  医院等级 */
    public String hospital_level;
    /**  医师描述 */
    public String descriptions;
    /**  点赞数 */
    public int publish;
    /**  粉丝数 */
    public int vermicelli;
    /**  评论数 */
    public int commentcounts;
    /**  诊价：200/次 */
    public String price;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 实名
     */
    public String idcardverified;
    /**
     * 执业认证
     */
    public String specialverified;
    /**
     * 特殊专家 0:普通 1:专家 2:主任医师 3:专业团队
     */
    public String special_expert;
    /**
     * 是否关注1:关注0:未关注
     */
    public int attention;
    /**
     * 开设服务
     */
    public List<ServiceModel> open_service;
    /**
     * These fields carry no defaults, so they stay null when missing from the response.
     */
    public String projects_id;
    public String sex;
    public String mobile;
    /**  手机对应的环信ID */
    public String easemobusername;
    /**  手机对应的环信群聊的名称 */
    public String easemobgroupname;
    /**  职称 */
    public String title;
    /**  得奖 */
    public String winning;
    /**  年龄 */
    public String age;
    /**
     * 远程诊断 1：上线；0：下线
     */
    public int online;

    /**
     * No-argument constructor for parsers; all fields keep their defaults.
     */
    public DoctorModel() {
    }

    /**
     * Sets only the group name and title, for entries built locally rather than parsed.
     */
    public DoctorModel(String easemobgroupname, String title) {
        this.easemobgroupname = easemobgroupname;
        this.title = title;
    }
}
