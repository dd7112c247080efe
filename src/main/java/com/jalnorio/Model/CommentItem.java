package com.jalnorio.Model;

/**
 * One comment of a family-circle post. commentType "0" is text, "1" a voice clip whose url is in
 * comment. speak is local: whether the clip is playing now.
 */
public class CommentItem {
	private String comment;
	private String commentType;
	private String commentUserId;
	private String commentUserName;
	private transient boolean speak;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public boolean isSpeak() {
		return speak;
	}

	public void setSpeak(boolean speak) {
		this.speak = speak;
	}
}
