package com.solravel.member.models;

import java.io.Serializable;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 医师评论
 * <p> ======================================================================
 */
public class CommentModel implements Serializable {
	/**  评论评分 1-5 整数 */
	public int star;
	/**  评论内容 */
	public String content;
	/**  评论用户手机号 */
	public String mobile;
	/**  评论用户姓名 */
	public String realname;
	/**  评论时间 */
	public String created_at;
}
