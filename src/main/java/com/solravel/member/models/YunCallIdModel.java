/*
 * Serializable holder for one call id string; the field is private, so it is read and written only
 * through the getter and setter.
 */
package com.solravel.member.models;

import java.io.Serializable;

/**
 * 一对多返回数据
 */
public class YunCallIdModel implements Serializable {
	private String call_id;

	public String getCall_id() {
		return call_id;
	}

	public void setCall_id(String call_id) {
		this.call_id = call_id;
	}
}
