package com.solravel.member.models;

/**
 * Every field is a String, including phone and level, and is shown as received.
 */
public class HosModel extends BaseListModel {
	/**  医馆id */
	public String id;
	/**  医馆名称  */
	public String name;
	/**  医馆图片地址  */
	public String avatar;
	/**  描述  */
	public String descriptions;
	/**  地址  */
	public String address;
	/**  开设方式  */
	public String mode;
	/**  规模  */
	public String level;
	/**  联系电话 */
	public String phone;
	/**  开设项目  */
	public String project;
	/**  官网 */
	public String url;
	/**  省市  */
	public String province;
	/**  所在地区  */
	public String city;
	/**  国家  */
	public String country;

}
