/*
 * A post record whose server fields have getters only, so values come only from reflective filling
 * and absent keys stay null. The expand flag is the only field code can change, through its
 * setter.
 */
package com.jalnorio.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One family-circle post (GetContents "data" row). contentType "0"/"2" are videos, others a
 * picture; timeStamp is in seconds. expand is local: whether the comment list is open.
 */
public class FamilyCircleModel {
	private String id;
	private String devId;
	private String shairUserFamilyName;
	private String shairUserHeadImg;
	/**
	 * Stored as text, so it must be parsed to a number before any time arithmetic.
	 */
	private String timeStamp;
	private String contentType;
	private String contentPath;
	private String contentJpgPath;
	private String videoId;
	private String label;
	private String loveScore;
	/**
	 * Starts empty so a post whose row omits comments yields an empty list rather than null. The
	 * getter returns this same list, so changes a caller makes show up in the post.
	 */
	private List<CommentItem> comments = new ArrayList<CommentItem>();
	/**
	 * The transient modifier keeps this flag out of the serialized form, so it holds only local
	 * state and starts false.
	 */
	private transient boolean expand;

	public String getId() {
		return id;
	}

	public String getDevId() {
		return devId;
	}

	public String getShairUserFamilyName() {
		return shairUserFamilyName;
	}

	public String getShairUserHeadImg() {
		return shairUserHeadImg;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentPath() {
		return contentPath;
	}

	public String getContentJpgPath() {
		return contentJpgPath;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getLabel() {
		return label;
	}

	public String getLoveScore() {
		return loveScore;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
