package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 医师列表返回数据对象
 * <p> ======================================================================
 */
public class DoctorListModel extends BaseModel {
	/**
	 * list : [{}]
	 * pageindex : 0
	 * pagesize : 10
	 * pagecount : 2
	 */
	public int pageindex;
	/**
	 * pagecount is a String while pageindex and pagesize are ints.
	 */
	public int pagesize;
	public String pagecount;
	public List<DoctorModel> list;
}
