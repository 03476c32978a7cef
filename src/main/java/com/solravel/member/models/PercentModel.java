/*
 * A person's revenue share. getPercent appends a percent sign to the int, so 30 reads as "30%".
 */
package com.solravel.member.models;

/**
 * 到账详情model中的个人分成
 *
 */
public class PercentModel extends BaseListModel {
	public int percent;
	public String name;
	public String  getPercent() {
		return percent + "%";
	}
}
