/*
 * Wraps a single string message; RESET_PWD_SUCCESS is the one predefined value.
 */
package com.solravel.member.events;

/**
 * 登录界面的事件
 */
public class LoginEvent {

    public static final String RESET_PWD_SUCCESS = "reset_pwd_success";//重设密码
    public String msg;

    public LoginEvent(String msg) {
        this.msg = msg;
    }

}
