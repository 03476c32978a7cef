/*
 * Pairs a numeric title id with its display name.
 */
package com.solravel.member.models;

public class TitleModel extends BaseListModel {

	public int title_id;
	public String title_name;

}
