/*
 * A mutable user record with a getter and a setter for each of its fourteen string fields. Unlike
 * the reply models, it is filled through setters, so a field that a screen never sets stays null,
 * and readers must expect that. Setters store values as given, with no checks.
 */
package com.jalnorio.Model;

/**
 * A user row filled by hand from several replies (search, fans, idols, contacts, industries,
 * posters), so each screen uses only some of the fields.
 */
public class UserInfos {
	private String user_id;
	private String user_name;
	private String headimgurl;
	private String familyName;
	/**
	 * Text, not a number, so parse it before comparing or sorting follow times.
	 */
	private String followTimeStamp;
	private String remark;
	private String telephone;
	private String shippingAddress;
	/**
	 * The business type id and its info are separate fields; setting one never updates the other.
	 */
	private String companyBusinessTypeId;
	private String companyBusinessTypeInfo;
	/**
	 * The three advertise fields describe one poster but are set one at a time, so a row may be
	 * only partly filled.
	 */
	private String advertiseId;
	private String advertiseDesc;
	private String advertiseJpgUrl;
	/**
	 * A string flag, so a check must compare text; null means it was never set.
	 */
	private String isFan;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getFollowTimeStamp() {
		return followTimeStamp;
	}

	public void setFollowTimeStamp(String followTimeStamp) {
		this.followTimeStamp = followTimeStamp;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getCompanyBusinessTypeId() {
		return companyBusinessTypeId;
	}

	public void setCompanyBusinessTypeId(String companyBusinessTypeId) {
		this.companyBusinessTypeId = companyBusinessTypeId;
	}

	public String getCompanyBusinessTypeInfo() {
		return companyBusinessTypeInfo;
	}

	public void setCompanyBusinessTypeInfo(String companyBusinessTypeInfo) {
		this.companyBusinessTypeInfo = companyBusinessTypeInfo;
	}

	public String getAdvertiseId() {
		return advertiseId;
	}

	public void setAdvertiseId(String advertiseId) {
		this.advertiseId = advertiseId;
	}

	public String getAdvertiseDesc() {
		return advertiseDesc;
	}

	public void setAdvertiseDesc(String advertiseDesc) {
		this.advertiseDesc = advertiseDesc;
	}

	public String getAdvertiseJpgUrl() {
		return advertiseJpgUrl;
	}

	public void setAdvertiseJpgUrl(String advertiseJpgUrl) {
		this.advertiseJpgUrl = advertiseJpgUrl;
	}

	public String getIsFan() {
		return isFan;
	}

	public void setIsFan(String isFan) {
		this.isFan = isFan;
	}
}
