package com.solravel.member.utils;

import com.easemob.EMGroupChangeListener;

/**
 * 群组变化监听：子类只关心被移出群组和群组解散两个事件。
 */
public abstract class GroupRemoveListener implements EMGroupChangeListener {
}
