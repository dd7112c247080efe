/*
 * A read-only member row of six strings with getters and no setters, so reflective parsing fills
 * it and any absent key stays null.
 */
package com.jalnorio.Model;

/**
 * One member sharing a device (Get_FamilyNames "data" row). familyRelation and
 * isAllowedRealTimeView are "0"/"1" strings.
 */
public class FamilyNamesModel {
	private String userId;
	private String user_name;
	private String userRemarkName;
	private String familyName;
	/**
	 * Compare these flags as text with equals, putting the literal first, since a missing value is
	 * null.
	 */
	private String familyRelation;
	private String isAllowedRealTimeView;

	public String getUserId() {
		return userId;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUserRemarkName() {
		return userRemarkName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getFamilyRelation() {
		return familyRelation;
	}

	public String getIsAllowedRealTimeView() {
		return isAllowedRealTimeView;
	}
}
