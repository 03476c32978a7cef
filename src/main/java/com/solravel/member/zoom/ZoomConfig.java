/*
 * Holds compile-time string constants for Zoom access: a token, web domain, app key, app secret
 * and user ID.
 */
package com.solravel.member.zoom;

public class ZoomConfig {
	public static final String ZOOM_TOKEN = "YOUR_ZOOM_TOKEN";

	public static final String WEB_DOMAIN = "www.zoomus.cn";
	public static final String APP_KEY = "YOUR_ZOOM_APP_KEY";
	public static final String APP_SECRET = "YOUR_ZOOM_APP_SECRET";

	public static final String USER_ID = "YOUR_ZOOM_USER_ID";
}
