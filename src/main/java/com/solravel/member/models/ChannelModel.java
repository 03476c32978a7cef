/*
 * Describes one channel entry. Its title, source and times default to empty strings rather than
 * null. It also holds an image count and image list for galleries, and a click flag starting at 0.
 */
package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:返回数据
 * <p> ======================================================================
 */
public class ChannelModel extends BaseListModel {
	public String id;
	public String title = "";
	public String source = "";
	public String created_at = "";
	/** 变化的时间列 */
	public String public_at = "";
	/** 图片个数 */
	public int imgcount;
	/** 图集集合 */
	public List<ImageModel> image;

	/** is click */
	public int isFlag = 0;
}
