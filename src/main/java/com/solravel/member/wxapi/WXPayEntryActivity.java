/*
 * Adds nothing of its own; all behavior comes from WeChatPayHandlerActivity.
 */
package com.solravel.member.wxapi;

import com.solravel.member.pay.WeChatPayHandlerActivity;

public class WXPayEntryActivity extends WeChatPayHandlerActivity{
}
