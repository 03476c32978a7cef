/*
 * One page of clinics, with paging fields and the clinic list.
 */
package com.solravel.member.models;

import java.util.List;

public class HosListModel extends BaseModel {
	public String pagecount;
	public int pageindex;
	/** 异步加载数据的数量 */
	public int pagesize;
	public List<HosModel> list;
}
