/*
 * Profile of the signed-in user. Most text fields default to empty strings, so they read as empty
 * rather than null until set. Sex, birthday, weight and height are stored as typed values, and
 * their accessors present or accept them as strings.
 */
package com.solravel.member.models;

import android.text.TextUtils;

import com.solravel.member.utils.StringUtil;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 用户model
 * <p> ======================================================================
 */
public class UserModel extends BaseModel {
	/**
	 *  用户id
	 */
	public String id = "";
	/**
	 *  注册手机号
	 */
	public String mobile = "";
	/**
	 *  头像
	 */
	public String avatar = "";
	/**
	 *  姓名
	 */
	public String realname = "";
	/**
	 *  性别
	 */
	public int sex;
	/**
	 *  关联账号
	 */
	public String link = "";
	/**
	 * Defaults to "0" rather than empty, so an unset count still reads as a number.
	 */
	public String order_counts = "0";
	/**
	 *  是否实名
	 */
	public String verified;
	/**
	 *  信息量
	 */
	public String informationcount;
	/**
	 *  服务量
	 */
	public String service_counts;
	/**
	 *  VIP是否过期[0:否,1:是]
	 */
	public String vip;
	/**
	 *  VIP到期时间
	 */
	public String end_date;
	/**
	 *  健康源家庭数
	 */
	public String family_counts;
	/**
	 *  医师数
	 */
	public int doctor_counts;
	/**
	 *  体检系统结果信息
	 */
	public String verifiedcounts;
	/**
	 *  诊所数
	 */
	public String clinic_counts;
	/**
	 *  生日
	 */
	private String birthday = "";
	/**
	 *  血型
	 */
	public String blood = "";
	/**
	 *  年龄
	 */
	public int age;
	/**
	 *  手机对应的环信ID
	 */
	public String easemobusername;
	/**
	 *  环信密码
	 */
	public String easemobpassword;
	public double balance;
	private double weight;
	private int height;

	/**
	 * Only 1 maps to 男. The default 0, and any other value such as 2, reads as 女.
	 */
	public String getSex() {
		return 1==sex?"男":"女";
	}

	public void setSex(String sex) {
		this.sex = StringUtil.toInt(sex);
	}

	/**
	 * Keeps only the text before the first space, so "a b" returns "a". A value without a space is
	 * returned whole, and null or empty returns an empty string.
	 */
	public String getBirthday() {
		return (!TextUtils.isEmpty(birthday))? ( birthday.contains(" ")?birthday.split(" ")[0]:birthday) :"";
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The cast truncates toward zero, so a stored 65.8 reads as "65". The fraction is dropped only
	 * on read.
	 */
	public String getWeight() {
		return  String.valueOf((int) weight);
	}

	public void setWeight(String weight) {
		this.weight = StringUtil.toDouble(weight);
	}

	public String getHeight() {
		return String.valueOf(height);
	}

	/**
	 * Height is stored as an int, so this parses text with StringUtil.toInt, and getHeight
	 * converts it back with String.valueOf.
	 */
	public void setHeight(String height) {
		this.height = StringUtil.toInt(height);
	}
}
