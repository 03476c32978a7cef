/*
 * Carries only an integer type, either TRANS_HIDE or TRANS_SHOW, for subscribers.
 */
package com.solravel.member.events;

/**
 * 行为事件
 */
public class ShowEvent {

    public static final int TRANS_HIDE = 0x25004;
	public static final int TRANS_SHOW = 0x25005;
	
	public int type;

	public ShowEvent(int type) {
		this.type = type;
	}
	
}
