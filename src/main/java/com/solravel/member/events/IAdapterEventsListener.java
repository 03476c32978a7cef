package com.solravel.member.events;

/**
 * Adapter中的事件
 */
public interface IAdapterEventsListener {

    /**
     * Adapter中的事件
     */
    public void onAdapterEventsArrival(int type, int position, Object data);

}
