/*
 * Holds one video listing as plain String properties with getters and setters: ids, score, counts,
 * file paths, description, label, tag and parent-tag names, and author details. Nothing is parsed
 * or checked, so numbers and timestamps stay text and each field is null until its setter runs.
 * Because the class is Serializable, instances can pass through standard Java object
 * serialization.
 */
package com.jalnorio.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses the default one Java computes from the
 * class shape, and adding or removing fields changes it.
 */
public class TagVideoInfos implements Serializable {

	private String videoId;
	private String authorUserId;
	/**
	 * Kept as text like every other field, so callers compare strings rather than test a boolean.
	 */
	private  String isFanOfAuthor;

	public String getIsFanOfAuthor() {
		return isFanOfAuthor;
	}

	public void setIsFanOfAuthor(String isFanOfAuthor) {
		this.isFanOfAuthor = isFanOfAuthor;
	}

	private String videoScore;
	private String tagId;
	private String fatherTagId;
	/**
	 * The three counts are strings, so any arithmetic or sorting needs the caller to parse them,
	 * and a field that was never set is null rather than zero.
	 */
	private String thumbUpCount;
	private String commentCount;
	private String viewCount;
	private String videoDesc;
	private String videoLabel;
	private String jpgFilePath;
	private String videoFilePath;
	private String authorUserName;
	private String fatherTagName;
	private String tagName;
	private String authorHeadImgUrl;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getFatherTagId() {
		return fatherTagId;
	}

	public void setFatherTagId(String fatherTagId) {
		this.fatherTagId = fatherTagId;
	}

	public String getRankIndex() {
		return rankIndex;
	}

	public void setRankIndex(String rankIndex) {
		this.rankIndex = rankIndex;
	}

	/**
	 * Declared after its accessors; field order in a Java class has no effect on access or
	 * serialization.
	 */
	private String rankIndex;

	public String getAuthorHeadImgUrl() {
		return authorHeadImgUrl;
	}

	public void setAuthorHeadImgUrl(String authorHeadImgUrl) {
		this.authorHeadImgUrl = authorHeadImgUrl;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getThumbUpCount() {
		return thumbUpCount;
	}

	public void setThumbUpCount(String thumbUpCount) {
		this.thumbUpCount = thumbUpCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * The name is used as it stands, and only its own setter and getter touch it.
	 */
	private String shairTimeStamp;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setShairTimeStamp(String shairTimeStamp) {
		this.shairTimeStamp = shairTimeStamp;
	}

	public String getShairTimeStamp() {
		return shairTimeStamp;
	}

	public void setAuthorUserId(String authorUserId) {
		this.authorUserId = authorUserId;
	}

	public String getAuthorUserId() {
		return authorUserId;
	}

	public void setAuthorUserName(String authorUserName) {
		this.authorUserName = authorUserName;
	}

	public String getAuthorUserName() {
		return authorUserName;
	}

	public void setVideoLabel(String videoLabel) {
		this.videoLabel = videoLabel;
	}

	public String getVideoLabel() {
		return videoLabel;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setJpgFilePath(String jpgFilePath) {
		this.jpgFilePath = jpgFilePath;
	}

	public String getJpgFilePath() {
		return jpgFilePath;
	}

	public void setVideoFilePath(String videoFilePath) {
		this.videoFilePath = videoFilePath;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}

	public void setVideoScore(String videoScore) {
		this.videoScore = videoScore;
	}

	public String getVideoScore() {
		return videoScore;
	}

	public void setFatherTagName(String fatherTagName) {
		this.fatherTagName = fatherTagName;
	}

	public String getFatherTagName() {
		return fatherTagName;
	}

	/**
	 * Writes the same fatherTagName field as setFatherTagName, so the two setters are
	 * interchangeable; there is no getFatherName, and the value is read back through
	 * getFatherTagName.
	 */
	public void setFatherName(String fatherTagName) {
		this.fatherTagName = fatherTagName;
	}



}
