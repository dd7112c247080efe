/*
 * A comment row of four strings, each with a getter and setter that store values without checks.
 * Any key missing from the row leaves its field null.
 */
package com.jalnorio.Model;

/**
 * One comment of a show-place video (GetVideoComments "data" row).
 */
public class CommentsModel {
	private String operatorId;
	private String operationContent;
	/**
	 * user_name and headimgurl keep the row's own spelling rather than camel case, unlike the two
	 * fields above.
	 */
	private String user_name;
	private String headimgurl;

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperationContent() {
		return operationContent;
	}

	public void setOperationContent(String operationContent) {
		this.operationContent = operationContent;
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
}
