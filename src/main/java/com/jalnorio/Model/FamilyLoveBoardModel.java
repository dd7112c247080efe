/*
 * Holds one family user's love board: name and level text, progress toward the next level, a
 * total, and a count plus earned love value for each of four activities. Counts and values mix
 * ints and strings, so some read 0 and others null until set. Nothing here derives one field from
 * another.
 */
package com.jalnorio.Model;

public class FamilyLoveBoardModel {
    /**
     * Stored as given; nothing checks that it is a usable image path or URL.
     */
    private String familyUserHeadImg;
    /**
     * Name and level share one string; the next level name is a separate field, not worked out
     * from this one.
     */
    private String familyNameWithLevel;
    private String familyNameNextLevel;
    /**
     * Both level ints start at 0, so a caller computing progress as loveValueCur divided by
     * loveValueNextLevel must guard against a zero divisor; no check keeps the current value below
     * the next.
     */
    private int loveValueNextLevel;
    private int loveValueCur;
    /**
     * A string, unlike the int level fields, and not summed from the per-activity values: setting
     * remoteCompanyLoveValues to 5 and memoryViewLoveValues to 3 leaves it as it was.
     */
    private String loveValueTotal;
    private int remoteCompanyTimes;     //视频通话次数
    private int remoteCompanyLoveValues;
    /**
     * Text, while the video call and family circle counts are ints, so mixing them in arithmetic
     * needs parsing first.
     */
    private String memoryViewTimes;             //记忆回顾次数
    private int memoryViewLoveValues;
    private int shairFamilyCircleTimes;     //分享到家庭圈次数
    private int shairFamilyCircleLoveValues;
    private String shairPublicZoneTimes;   //分享到宝宝圈次数
    private int shairPublicZoneLoveValues;

    /**
     * Kept apart from user_id; no code here links the two ids or keeps them equal.
     */
    private String familyUserId;
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }

    public String getLoveValueTotal() {
        return loveValueTotal;
    }

    public void setLoveValueTotal(String loveValueTotal) {
        this.loveValueTotal = loveValueTotal;
    }

    public String getFamilyUserHeadImg() {
        return familyUserHeadImg;
    }

    public void setFamilyUserHeadImg(String familyUserHeadImg) {
        this.familyUserHeadImg = familyUserHeadImg;
    }

    public String getFamilyNameWithLevel() {
        return familyNameWithLevel;
    }

    public void setFamilyNameWithLevel(String familyNameWithLevel) {
        this.familyNameWithLevel = familyNameWithLevel;
    }

    public int getLoveValueNextLevel() {
        return loveValueNextLevel;
    }

    public void setLoveValueNextLevel(int loveValueNextLevel) {
        this.loveValueNextLevel = loveValueNextLevel;
    }

    public String getFamilyNameNextLevel() {
        return familyNameNextLevel;
    }

    public void setFamilyNameNextLevel(String familyNameNextLevel) {
        this.familyNameNextLevel = familyNameNextLevel;
    }

    public int getRemoteCompanyTimes() {
        return remoteCompanyTimes;
    }

    public void setRemoteCompanyTimes(int remoteCompanyTimes) {
        this.remoteCompanyTimes = remoteCompanyTimes;
    }

    public int getRemoteCompanyLoveValues() {
        return remoteCompanyLoveValues;
    }

    public void setRemoteCompanyLoveValues(int remoteCompanyLoveValues) {
        this.remoteCompanyLoveValues = remoteCompanyLoveValues;
    }

    public String getMemoryViewTimes() {
        return memoryViewTimes;
    }

    public void setMemoryViewTimes(String memoryViewTimes) {
        this.memoryViewTimes = memoryViewTimes;
    }

    public int getMemoryViewLoveValues() {
        return memoryViewLoveValues;
    }

    public void setMemoryViewLoveValues(int memoryViewLoveValues) {
        this.memoryViewLoveValues = memoryViewLoveValues;
    }

    public int getShairFamilyCircleTimes() {
        return shairFamilyCircleTimes;
    }

    public void setShairFamilyCircleTimes(int shairFamilyCircleTimes) {
        this.shairFamilyCircleTimes = shairFamilyCircleTimes;
    }

    public int getShairFamilyCircleLoveValues() {
        return shairFamilyCircleLoveValues;
    }

    public void setShairFamilyCircleLoveValues(int shairFamilyCircleLoveValues) {
        this.shairFamilyCircleLoveValues = shairFamilyCircleLoveValues;
    }

    public String getShairPublicZoneTimes() {
        return shairPublicZoneTimes;
    }

    public void setShairPublicZoneTimes(String shairPublicZoneTimes) {
        this.shairPublicZoneTimes = shairPublicZoneTimes;
    }

    public int getShairPublicZoneLoveValues() {
        return shairPublicZoneLoveValues;
    }

    public void setShairPublicZoneLoveValues(int shairPublicZoneLoveValues) {
        this.shairPublicZoneLoveValues = shairPublicZoneLoveValues;
    }

    public int getLoveValueCur() {
        return loveValueCur;
    }

    public void setLoveValueCur(int loveValueCur) {
        this.loveValueCur = loveValueCur;
    }
}
