package com.jalnorio.Model;

/**
 * One voice message of a device's message board. type "0" rows show on the left, others on the
 * right; timeLength and timeStamp are in seconds; isRead is "0"/"1".
 */
public class LeaveMessageModel {
	private String userId;
	private String userHeadImg;
	private String userFamilyName;
	private String type;
	private String path;
	private String timeLength;
	private String timeStamp;
	private String isRead;

	public String getUserId() {
		return userId;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public String getUserFamilyName() {
		return userFamilyName;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
