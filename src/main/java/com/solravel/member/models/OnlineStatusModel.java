/*
 * Online flag and state default to -1 and -2; the class also holds two meeting-related id strings.
 */
package com.solravel.member.models;

/**
 *  在线状态
 */
public class OnlineStatusModel  {
	public int online = -1;
	public int state = -2;
	public String zoom_id;
	public String meeting_id;
}
