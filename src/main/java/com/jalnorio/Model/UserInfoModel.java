/*
 * A read-only profile of one user: nine strings with getters only, so parsing fills them and any
 * key absent from the reply stays null.
 */
package com.jalnorio.Model;

/**
 * The Get_UserBaseInfo reply, read at its top level.
 */
public class UserInfoModel {
	private String user_name;
	private String headimgurl;
	private String sex;
	private String userType;
	private String country;
	private String province;
	private String city;
	private String shippingAddress;
	/**
	 * Held as text; parse it before doing any arithmetic with it.
	 */
	private String loveHeartValue;

	public String getUser_name() {
		return user_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getSex() {
		return sex;
	}

	public String getUserType() {
		return userType;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public String getLoveHeartValue() {
		return loveHeartValue;
	}
}
