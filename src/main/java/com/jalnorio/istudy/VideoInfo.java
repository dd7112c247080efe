/*
 * Holds the attributes of one video or picture entry as plain strings, with one getter and setter
 * per field. Being Serializable, an instance can be written whole through Java object
 * serialization. No value is parsed, checked or defaulted: each field is null until set, and
 * callers convert numbers such as view counts or sizes themselves.
 */
package com.jalnorio.istudy;

import java.io.Serializable;

public class VideoInfo implements Serializable   { // 一条视频的相关信息
	private String videoId; //视频标识，格式如：1455521242349
	private String createTimeInMilSec; //创建时间，精确到毫秒
	private String videoFileSize; //视频文件大小
	private String jpgFilePath; //视频预览jpg图片文件的路径
	private String videoTimeLength; //视频时长
	private String videoPath; //视频路径
	private String videoLabel; //视频标签，逗号分开，可以为空，如：咖啡店，唯美，爱情
	private String viewCount; //被观看次数
	private String shairAttr;
	private String loveScore; // 爱的分数，点赞
	private String forGame; //1表示可以用于生成邀约游戏
	private String isPhoneRecord; // 是否使用手机录制的视频
	private String ipc_id; // 如果是ipc录制的视频，表示哪个设备录制的
	private String isClick; //是否点击过；
	private String mediaType; //视频或图片。
	//以下是评分相关信息
	private String videoScoreFromIPC;
	private String videoScoreFromUser;
	private String videoScoreFinal;
	/**
	 * The count is kept as text, so callers must parse it before doing arithmetic; handling a null
	 * or non-numeric value is left to them.
	 */
	private String commentCount;
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getIsClick() {
		return isClick;
	}
	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}
	public String getIsPhoneRecord() {
		return isPhoneRecord;
	}

	public void setIsPhoneRecord(String isPhoneRecord) {
		this.isPhoneRecord = isPhoneRecord;
	}
	/**
	 * Setters keep the given reference as is, so passing null clears a field and the matching
	 * getter then returns null.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	public String getVideoId() {
		return videoId;
	}
	
	public void setIpc_id(String id)
	{
		this.ipc_id=id;
	}
	
	public String getIpc_id()
	{
		return ipc_id;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	public String getVideoPath() {
		return videoPath;
	}

	/**
	 * The label string is stored whole; splitting it on commas, and treating an empty value, is
	 * left to callers.
	 */
	public void setVideoLabel(String vl) {
		videoLabel = vl;
	}
	
	public String getVideoLabel() {
		return videoLabel;
	}
	
	public void setViewCount(String vc){
		viewCount = vc;
	}
	
	public String getViewCount() {
		return viewCount;
	}
	
	public void setCreateTimeInMilSec(String ctimes) {
		createTimeInMilSec = ctimes;
	}
	
	public String getCreateTimeInMilSec(){
		return createTimeInMilSec;
	}
	
	public void setShairAttr(String shairAttr) {
		this.shairAttr = shairAttr;
	}
	
	public String getShairAttr(){
		return shairAttr;
	}
	
	public void setLoveScore(String loveScore) {
		this.loveScore = loveScore;
	}
	
	public String getLoveScore(){
		return loveScore;
	}
	
	public void setForGame(String forGame) {
		this.forGame = forGame;
	}
	
	public String getForGame(){
		return forGame;
	}
	
	public void setVideoFileSize(String videoFileSize) {
		this.videoFileSize = videoFileSize;
	}
	
	public String getVideoFileSize(){
		return videoFileSize;
	}
	
	public void setJpgFilePath(String jpgFilePath) {
		this.jpgFilePath = jpgFilePath;
	}
	
	public String getJpgFilePath(){
		return jpgFilePath;
	}
	
	public void setVideoTimeLength(String videoTimeLength){
		this.videoTimeLength = videoTimeLength;
	}
	
	public String getVideoTimeLength(){
		return videoTimeLength;
	}
	

	public void setVideoScoreFromIPC(String videoScoreFromIPC) {
		this.videoScoreFromIPC = videoScoreFromIPC;
	}
	
	public String getVideoScoreFromIPC(){
		return videoScoreFromIPC;
	}
	public void setVideoScoreFromUser(String videoScoreFromUser) {
		this.videoScoreFromUser = videoScoreFromUser;
	}
	
	public String getVideoScoreFromUser(){
		return videoScoreFromUser;
	}
	public void setVideoScoreFinal(String videoScoreFinal) {
		this.videoScoreFinal = videoScoreFinal;
	}
	
	public String getVideoScoreFinal(){
		return videoScoreFinal;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	
	public String getCommentCount(){
		return commentCount;
	}
}
