/*
 * Describes one channel category. The id is a string, and name, sort key and last publish time
 * default to empty. Type defaults to 1, meaning article, and read defaults to 0.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 频道list
 * <p> ======================================================================
 */
public class ChannelTypeListModel extends BaseListModel {
	public String id;
	/** 频道名 */
	public String name = "";
	public String sort = "";
	public String last_public_time = "";
	/** 1:文章  2:图集 */
	public int type = 1;
	public int read = 0;
}
