/*
 * Carries one event for the service screens: an int type picks the kind, and each constructor
 * fills the one payload that kind needs (an id, a list position, a project or a bank), leaving the
 * rest at defaults. The string constructor sets only msg and leaves type at 0, which equals none
 * of the int constants.
 */
package com.solravel.member.events;

import com.solravel.member.models.BankModel;
import com.solravel.member.models.DoctorModel;
import com.solravel.member.models.ProjectModel;

/**
 * 服务界面的事件
 */
public class ServiceEvent {

    public static final String AUDIO_SERVICE = "audio_service";//录音服务
    public static final String VOICE_SERVICE = "voice_service";//视频直播
    public static final String PICTURE_SERVICE = "picture_service";//精选好文
    public static final String QUICK_ADVISORY = "quick_qdvisory";//快速问诊
    public static final String ORDER_SERVICE = "order_service";//预约服务

    /**
     * The int type codes in this class are all distinct from one another, so a subscriber can
     * compare type against any of them without ambiguity.
     */
    public static final int GET_CASH_SUCCESS = 0x25009;//提现成功
    public static final int BANK_CHOOSE = 0x25008;//银行选择
    public static final int SERVICE_CHOOSE = 0x25007;//服务方式选择

    public static final int CHOOSE_PROJECT = 0x25006;//病种选择
    public static final int PROVINCE_CHOOSE = 0x25010;// 选择省和市
    public static final int TITLE_CHOOSE = 0x25002;// 选择医生职称
    public static final int STATUS_CHOOSE = 0x25003;
    public static final int PROJECT_CHOOSE = 0x25001;
    public static final int CITY_CHOOSE = 0x25011;//选择城市
    public static final int CARE_DOCTOR = 0x25012;//关注医生

    public String id;
    public String msg;
    public int position;
    public int type;
    /**
     * The models start as fresh empty instances, so a reader sees a non-null model unless a
     * constructor was given null; DoctorFragment's null check guards only that case.
     */
    public ProjectModel projectModel = new ProjectModel();
    public BankModel bankModel = new BankModel();
    public DoctorModel doctorModel = new DoctorModel();

    public ServiceEvent(int type) {
        this.type = type;
    }

    public ServiceEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public ServiceEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public ServiceEvent(int type, ProjectModel projectModel) {
        this.type = type;
        this.projectModel = projectModel;
    }

    public ServiceEvent(int type, BankModel bankModel) {
        this.type = type;
        this.bankModel = bankModel;
    }

    public ServiceEvent(String msg) {
        this.msg = msg;
    }

}
