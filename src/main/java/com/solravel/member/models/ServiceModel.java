/*
 * One offered service: id, kind, price, description, name, link, an open flag and an image. The
 * only constructor requires a name and kind, so the class has no no-argument constructor.
 */
package com.solravel.member.models;

/**
 * 服务
 *
 */
public class ServiceModel extends BaseListModel {
	/**  服务id  */
	public String id;
	/**  0:视频,7:图文  */
	public int service_id;
	/**  价格  */
	public float price;
	/**  服务描述  */
	public String servicedescriptions;
	/**  服务名  */
	public String service_name;
	/**  服务infoUrl  */
	public String href;
	/**
 	 * 是否开启:0:未开启 1:开启
	 */
	public int type;
	public String service_avatar;

	public ServiceModel(String service_name, int service_id) {
		this.service_name = service_name;
		this.service_id = service_id;
	}

}
