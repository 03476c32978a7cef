package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 订单详情里病人model
 * <p> ======================================================================
 */
public class PatientModel extends  BaseModel {
	/**
	 * age is an int, and sex is an int code as described on the field.
	 */
	public String mobile;
	public int age;
	/** 1   男  0  女 */
	public int sex;
	public String name;
}
