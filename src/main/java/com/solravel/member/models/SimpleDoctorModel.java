/*
 * Serializable, flat summary of a doctor. createByExtraModel builds one from a full doctor record
 * by copying a subset of its fields.
 */
package com.solravel.member.models;

import java.io.Serializable;

public class SimpleDoctorModel implements Serializable {

	public String id;
	/** 健康源id */
	public String doctor_service_id;
	/** 科室 */
	public String projects;
	/** 医生姓名 */
	public String realname;
	/** 所在医馆 */
	public String hospital;
	/** 医院等级 */
	public String hospital_level;
	/** 医师描述 */
	public String descriptions;
	/** 手机 */
	public String mobile;
	/** 项目 */
	public String projects_id;
	/** 头像 */
	public String avatar;
	/**  实名 */
	public String idcardverified;
	/**  执业认证 */
	public String specialverified;
	/**  特殊专家 0:普通 1:专家 2:主任医师 3:专业团队 */
	public String special_expert;
	/**  12:测试状态，14:正式值 */
	public int status;
	/**  性别 */
	public String sex;
	/**  诊室地址 */
	public String address;
	/**  诊价：200/次 */
	public String price;
	/**  职称 */
	public String title;
	/**  项目名字 */
	public String project_name;
	/**  年龄 */
	public String age;

	/**
	 * Copies fourteen fields from the record by reference, from id through mobile.
	 * doctor_service_id, status, address, price, project_name and age keep their defaults: null,
	 * or 0 for status. A null argument throws NullPointerException at the first read.
	 */
	public static final SimpleDoctorModel createByExtraModel(ExtraDoctorModel model) {
		SimpleDoctorModel newOne = new SimpleDoctorModel();
		newOne.id = model.id;
		newOne.hospital = model.hospital;
		newOne.title = model.title;
		newOne.projects = model.projects;
		newOne.realname = model.realname;
		newOne.avatar = model.avatar;
		newOne.idcardverified = model.idcardverified;
		newOne.specialverified = model.specialverified;
		newOne.special_expert = model.special_expert;
		newOne.hospital_level = model.hospital_level;
		newOne.descriptions = model.descriptions;
		newOne.projects_id = model.projects_id;
		newOne.sex = model.sex;
		newOne.mobile = model.mobile;
		return newOne;
	}

}
