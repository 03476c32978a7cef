package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 订单列表model
 * <p> ======================================================================
 */
public class OrderListModel extends BaseModel {
	/**
	 * pageindex : 1
	 * pagesize : 10
	 * pagecount : 0
	 */
	public String pagecount;
	/** 异步加载数据的数量 */
	public int pagesize;
	/**
	 * pagecount is a String while pageindex and pagesize are ints.
	 */
	public int pageindex;
	public List<OrderModel> list;
}
