/*
 * Carries one shared video's record: its id, share time, author details and whether the viewer is
 * a fan of the author, label, description, tag, file paths, and score, view count and rank. Every
 * field is a string that is null until set, and the accessors neither parse nor check values.
 */
package com.jalnorio.Model;

//所有分享视频数据模型
public class HotPlayModel {

    private String videoId;
    /**
     * Kept as text, so comparing two share times needs parsing first.
     */
    private String shairTimeStamp;
    private String authorUserId;
    private String authorUserName;
    private String videoLabel;
    private String videoDesc;
    private String tagId;
    /**
     * Image and video paths are independent; setting one leaves the other as it was.
     */
    private String jpgFilePath;
    private String videoFilePath;
    /**
     * Score, view count and rank are text, so sorting them as strings misorders numbers: "10"
     * comes before "9" unless parsed first.
     */
    private String videoScore;
    private String viewCount;
    private String rankIndex;
    /**
     * A flag held as text; callers compare strings, and null means it was never set.
     */
    private String isFanOfAuthor;
    /**
     * The head image URL and authorUserName are stored separately from authorUserId, and nothing
     * here keeps them in step when the author changes.
     */
    private String authorHeadImgUrl;

    public String getAuthorHeadImgUrl() {
        return authorHeadImgUrl;
    }

    public void setAuthorHeadImgUrl(String authorHeadImgUrl) {
        this.authorHeadImgUrl = authorHeadImgUrl;
    }

    public String getIsFanOfAuthor() {
        return isFanOfAuthor;
    }

    public void setIsFanOfAuthor(String isFanOfAuthor) {
        this.isFanOfAuthor = isFanOfAuthor;
    }

    public String getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(String rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return this.videoId;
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
        return this.authorUserId;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public String getAuthorUserName() {
        return this.authorUserName;
    }

    public void setVideoLabel(String videoLabel) {
        this.videoLabel = videoLabel;
    }

    public String getVideoLabel() {
        return this.videoLabel;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoDesc() {
        return this.videoDesc;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return this.tagId;
    }

    public void setJpgFilePath(String jpgFilePath) {
        this.jpgFilePath = jpgFilePath;
    }

    public String getJpgFilePath() {
        return this.jpgFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVideoFilePath() {
        return this.videoFilePath;
    }

    public void setVideoScore(String videoScore) {
        this.videoScore = videoScore;
    }

    public String getVideoScore() {
        return this.videoScore;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCount() {
        return this.viewCount;
    }
}
