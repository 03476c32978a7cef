/*
 * One province with its name, clinic count and city list. The city list is private, so all reads
 * go through getCity, which can override the stored list.
 */
package com.solravel.member.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 省份对象，如果是北京市、天津市、重庆市、上海市，其下的子元素list置为空
 * <p> ======================================================================
 */
public class ProvinceModel extends BaseListModel {
	/**  省份名称  */
	public String province_name;
	/**  所有城市  */
	private List<CityModel> city;
	/**  医馆总数  */
	public String count;
	/**
	 * Any non-empty name containing 市 returns a fresh empty list instead of the stored cities; for
	 * example, 北京市 gives [] while 广东省 gives its own list. A null or empty name returns the stored
	 * list, which may be null.
	 */
	public List<CityModel> getCity() {
		if (!TextUtils.isEmpty(province_name) && province_name.contains("市")) {
			return new ArrayList<>();
		}
		return city;
	}

	public void setCity(List<CityModel> city) {
		this.city = city;
	}
	public ProvinceModel() {
	}
	public ProvinceModel(String province_name) {
		this.province_name = province_name;
	}
}
