/*
 * Carries an API failure: isRight marks success and starts false, while errMsg holds the server's
 * message and starts empty.
 */
package com.solravel.member.models;

import android.text.TextUtils;

/**
 * <p>======================================================================
 * <p> 描述：如果接口返回错误，需要处理
 * <p> ======================================================================
 */
public class ErrorModel extends BaseModel {
	public boolean isRight = false;
	private String errMsg = "";

	/**
	 * A null or empty message falls back to a fixed prompt about a slow network, so callers always
	 * receive non-empty text to show.
	 */
	public String getErrMsg() {
		return (TextUtils.isEmpty(errMsg)) ? "网络过慢，请稍候重试" : errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}
}
