/*
 * One page of system push messages, with page index and size, a string page count, and the message
 * list.
 */
package com.solravel.member.models;

import java.util.List;

/**
 * 类描述：
 * 系统推送消息model
 */
public class SystemListModel extends BaseModel {
    /**
     * pagecount : 0
     * pageindex : 1
     * pagesize : 10
     */
    public String pagecount;
    public int pageindex;
    public int pagesize;
    public List<SystemMsgModel> list;
}
