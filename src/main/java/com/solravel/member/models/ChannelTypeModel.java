/*
 * Describes one news category with its name, image link, and the title and time of its latest
 * article, all kept as strings.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 新闻类别model
 * <p> ======================================================================
 */
public class ChannelTypeModel extends BaseListModel {
	public String id;
	public String name;
	public String file_url;
	public String article_time;
	public String article_title;
	public String created_at;
}
