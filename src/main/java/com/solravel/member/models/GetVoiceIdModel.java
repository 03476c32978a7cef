package com.solravel.member.models;

import java.io.Serializable;

/**
 * 语音请求返回数据
 */
public class GetVoiceIdModel implements Serializable {
	/**
	 * Voice id of the requested call, reached through its getter and setter.
	 */
	private String id;

	/**
	 * Stays null when nothing has set the id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
