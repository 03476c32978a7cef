/*
 * Pairs an integer type, one of the five choose constants, with a string payload so a subscriber
 * can tell which picker produced it.
 */
package com.solravel.member.events;

/**
 * 选择地址或层次
 */
public class HosEvent {

    public static final int PROVINCE_CHOOSE = 0x25001;
    public static final int CITY_CHOOSE = 0x25002;
    public static final int PROJECT_CHOOSE = 0x25003;
    public static final int MODE_CHOOSE = 0x25004;
    public static final int LEVEL_CHOOSE = 0x25005;

    public int type;
    public String msg;

    public HosEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
