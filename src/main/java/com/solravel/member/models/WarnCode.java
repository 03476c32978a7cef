/*
 * Two groups of int constants. SERVER_CODE_ values are 1 to 4 and 200, and each ANDROID_CODE_n
 * equals 1000 plus n, so the two ranges never overlap.
 */
package com.solravel.member.models;

public class WarnCode extends BaseModel {

	public static final int SERVER_CODE_1 = 1;
	public static final int SERVER_CODE_2 = 2;
	public static final int SERVER_CODE_3 = 3;
	public static final int SERVER_CODE_4 = 4;
	public static final int SERVER_CODE_200 = 200;

	public static final int ANDROID_CODE_0 = 1000;//系统错误，请重试
	public static final int ANDROID_CODE_1 = 1001;//封装对象为 null
	public static final int ANDROID_CODE_2 = 1002;//list 为 null


}
