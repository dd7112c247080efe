package com.jalnorio.Model;

/**
 * One family member of a device (GetFamilyUserList "data" row).
 */
public class InviteModel {
	private String familyUserId;
	private String familyUserName;

	public String getFamilyUserId() {
		return familyUserId;
	}

	public String getFamilyUserName() {
		return familyUserName;
	}
}
