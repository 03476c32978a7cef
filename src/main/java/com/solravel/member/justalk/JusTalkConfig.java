/*
 * Holds two fixed strings used by the calling client: an application key and a service endpoint.
 */
package com.solravel.member.justalk;

public class JusTalkConfig {
    //JusTalk应用密钥
    public static final String JUSTALK_APP_KEY = "YOUR_JUSTALK_APP_KEY";
    //JusTalk地址
    public static final String JUSTALK_SERVICE_ADDRESS = "sudp:ae.justalkcloud.com:9851";
}
