package com.solravel.member.models;

import com.solravel.member.utils.StringUtil;

import java.util.List;

/**
 * Records one income or withdrawal entry.
 */
public class IncomeDetailModel extends BaseModel {
	public String id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 类型，0:收，1：支
	 */
	public String type;
	/**
	 * 0:默认，1：提现
	 */
	public int resource;
	/**
	 * money and price are floats, so cent amounts can pick up rounding error.
	 */
	public float money;
	public String order_id;
	/**
	 * 金额
	 */
	public float price;
	/**
	 * 公司分成
	 */
	private int percent_yee;
	/**
	 * 个人分成列表
	 */
	public List<PercentModel> percent_doc;
	/**
	 * 申请人id
	 */
	public String member_id;
	public String created_at;
	public String updated_at;
	/**
	 * 结果，0:申请中，1：申请成功 2: 申请失败
	 */
	public int state;
	/**
	 * Excel导入状态，0:未导入,1:已导入
	 */
	public int ispay;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 转帐所需 userName
	 */
	public String user_name;

	/**
	 * 转帐 所需 phone
	 */
	public String phone;

	/**
	 * 转帐所需 realName
	 */
	public String realname;

	/**
	 * 转帐所需 bankCard
	 */
	public String bank_card;

	/**
	 * 转帐所需 银行
	 */
	public String bank_name;

	/**
	 * 失败原因
	 */
	public String reson;

	/**
	 * Always returns digits, so an unparsed or missing value reads as "0".
	 */
	public String getPercent_yee() {
		return String.valueOf(percent_yee);
	}

	public void setPercent_yee(String percent_yee) {
		// Stores the share as an int via StringUtil.toInt, so the string form is not kept.
		this.percent_yee = StringUtil.toInt(percent_yee);
	}
}
