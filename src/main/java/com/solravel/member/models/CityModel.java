/*
 * Describes one city with its name, district names and clinic count. The one-argument constructor
 * sets only the name, leaving area and count null.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 城市model
 * <p> ======================================================================
 */
public class CityModel extends BaseListModel {
	/**  区域  */
	public String[] area;
	public String city_name;
	/**  医馆数量  */
	public String count;

	public CityModel() {
	}
	public CityModel(String city_name) {
		this.city_name = city_name;
	}
}
