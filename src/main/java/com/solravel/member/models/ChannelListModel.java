/*
 * Wraps one page of channel items: the current page index and size as ints, the total page count
 * kept as a string, and the item list. Callers must parse the page count before doing any
 * arithmetic with it.
 */
package com.solravel.member.models;

import java.util.List;

/**
 * <p>======================================================================
 * <p> 描述：频道数据对象
 * <p> ======================================================================
 */
public class ChannelListModel extends BaseModel {
    /**
     * list : []
     * pageindex : 1
     * pagesize : 10
     * pagecount : 0
     */
    public int pageindex;
    public int pagesize;
    public String pagecount;
    public List<ChannelModel> list;
}
