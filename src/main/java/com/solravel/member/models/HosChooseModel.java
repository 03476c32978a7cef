package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:医馆搜索选项
 * <p> ======================================================================
 */
public class HosChooseModel extends BaseModel {
	/**
	 * 开设方式
	 */
	public List<String> mode;
	/**
	 * 开设项目
	 */
	public List<ProjectModel> project;
	/**
	 * 地理位置
	 */
	public List<ProvinceModel> address;
	/**
	 * 医馆等级
	 */
	public List<String> level;
}
