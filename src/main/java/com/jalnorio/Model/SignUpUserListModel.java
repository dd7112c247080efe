/*
 * Records one sign-up against a video: the video id, the signing user's id, a timestamp, name,
 * phone number and head image URL, all strings null until set.
 */
package com.jalnorio.Model;

public class SignUpUserListModel {
    private String videoId;
    private String signUserId;
    /**
     * Text like the other fields, so ordering sign-ups by time needs parsing.
     */
    private String timeStamp;
    private String name;
    /**
     * Kept as text with no format check, so leading zeros or a plus sign are preserved.
     */
    private String phoneNum;
    private String userHeadImgUrl;

    public void setPhoneNum(String phoneNum){
        this.phoneNum = phoneNum;
    }
    public String getPhoneNum(){
        return this.phoneNum;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    public void setTimeStamp(String timeStamp){
        this.timeStamp = timeStamp;
    }
    public String getTimeStamp(){
        return this.timeStamp;
    }
    public void setSignUserId(String signUserId){
        this.signUserId = signUserId;
    }
    public String getSignUserId(){
        return this.signUserId;
    }
    public void setVideoId(String videoId){
        this.videoId = videoId;
    }
    public String getVideoId(){
        return this.videoId;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }
}
