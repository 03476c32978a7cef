/*
 * Serializable holder for one call notification status code, read and written through its getter
 * and setter.
 */
package com.solravel.member.models;

import java.io.Serializable;

/**
 * 云呼叫通知状态
 */
public class YunCallStatusModel implements Serializable {
	/**
	 * 1:已接听  2、3:等待中
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
