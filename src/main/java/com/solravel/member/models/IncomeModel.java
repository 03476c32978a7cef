/*
 * One income or payout entry: title, amount, time, type (0 in, 1 out), service type, state, and
 * the id of the detail page to open.
 */
package com.solravel.member.models;

public class IncomeModel extends BaseModel {

	/**
	 * 标题
	 */
	public String title;
	public float money;
	public String created_at;
	/** 详情页id */
	public String other_id;
	/**
	 * 类型，0:收，1：支
	 */
	public int type;
	public String id;
	/** 服务类型 */
	public int service_type;
	/** 提现人账号 */
	public String user_name;
	/**
	 * 结果，0:申请中，1：申请成功 2: 申请失败
	 */
	public int state;
	public String minus;
}
