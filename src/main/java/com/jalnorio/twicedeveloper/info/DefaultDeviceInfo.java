/*
 * Holds the user's default-device record returned by the get-default request. Every value is kept
 * as a String, including ports, flags and times. DeviceListActivity.setDefault copies 17 of these
 * values into shared preferences under fixed keys. result, loginTime, validTime, hwVersion,
 * swVersion, thumbJpgPath and defaultTag are not copied there. Values pass through unparsed, so a
 * port or flag is stored exactly as the server sent it.
 */
package com.jalnorio.twicedeveloper.info;

public class DefaultDeviceInfo {

    /**
     * Response status text. The device list screen saves the record whenever the object is
     * non-null, without checking this value.
     */
    private String result;
    /**
     * Stored as dev_uid. onItemClick compares a tapped row's IPC_id with that stored value to
     * decide whether a new default must be requested.
     */
    private String devId;
    /**
     * Stored as dev_nickname.
     */
    private String devName;
    private String relayServerIpAddr;
    /**
     * Kept as text and saved to preferences without any numeric check, so parsing is up to whoever
     * reads it back.
     */
    private String relayServerPort;
    private String intelligentInteractionIpAddr;
    private String intelligentInteractionPort;
    private String loginTime;
    private String validTime;
    private String hwVersion;
    private String swVersion;
    /**
     * Saved under the key robot_head rather than a key named after the field.
     */
    private String jpgPath;
    private String thumbJpgPath;
    private String defaultTag;
    private String lastConnectUserId;
    private String lastConnectUserName;
    private String lastConnectTimeStamp;
    private String devType;
    private String voiceMessageTipType;
    private String videoScoreReference;
    private String wxShairTitle;
    private String wxShairDesc;
    /**
     * Saved as text under isOwner; no boolean conversion happens here, so readers compare strings.
     */
    private String isOwner;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getJpgPath() {
        return jpgPath;
    }

    public void setJpgPath(String jpgPath) {
        this.jpgPath = jpgPath;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public void setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
    }

    public String getLastConnectUserId() {
        return lastConnectUserId;
    }

    public void setLastConnectUserId(String lastConnectUserId) {
        this.lastConnectUserId = lastConnectUserId;
    }

    public String getLastConnectUserName() {
        return lastConnectUserName;
    }

    public void setLastConnectUserName(String lastConnectUserName) {
        this.lastConnectUserName = lastConnectUserName;
    }

    public String getLastConnectTimeStamp() {
        return lastConnectTimeStamp;
    }

    public void setLastConnectTimeStamp(String lastConnectTimeStamp) {
        this.lastConnectTimeStamp = lastConnectTimeStamp;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getVoiceMessageTipType() {
        return voiceMessageTipType;
    }

    public void setVoiceMessageTipType(String voiceMessageTipType) {
        this.voiceMessageTipType = voiceMessageTipType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getThumbJpgPath() {
        return thumbJpgPath;
    }

    public void setThumbJpgPath(String thumbJpgPath) {
        this.thumbJpgPath = thumbJpgPath;
    }

    public String getVideoScoreReference() {
        return videoScoreReference;
    }

    public void setVideoScoreReference(String videoScoreReference) {
        this.videoScoreReference = videoScoreReference;
    }

    public String getRelayServerIpAddr() {
        return relayServerIpAddr;
    }

    public void setRelayServerIpAddr(String relayServerIpAddr) {
        this.relayServerIpAddr = relayServerIpAddr;
    }

    public String getRelayServerPort() {
        return relayServerPort;
    }

    public void setRelayServerPort(String relayServerPort) {
        this.relayServerPort = relayServerPort;
    }

    public String getIntelligentInteractionIpAddr() {
        return intelligentInteractionIpAddr;
    }

    public void setIntelligentInteractionIpAddr(String intelligentInteractionIpAddr) {
        this.intelligentInteractionIpAddr = intelligentInteractionIpAddr;
    }

    public String getIntelligentInteractionPort() {
        return intelligentInteractionPort;
    }

    public void setIntelligentInteractionPort(String intelligentInteractionPort) {
        this.intelligentInteractionPort = intelligentInteractionPort;
    }

    public String getWxShairTitle() {
        return wxShairTitle;
    }

    public void setWxShairTitle(String wxShairTitle) {
        this.wxShairTitle = wxShairTitle;
    }

    public String getWxShairDesc() {
        return wxShairDesc;
    }

    public void setWxShairDesc(String wxShairDesc) {
        this.wxShairDesc = wxShairDesc;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Declared apart from the other fields but copied to preferences like them, under
     * isAllowedRealTimeView.
     */
    private String isAllowedRealTimeView;

    public String getIsAllowedRealTimeView() {
        return isAllowedRealTimeView;
    }

    public void setIsAllowedRealTimeView(String isAllowedRealTimeView) {
        this.isAllowedRealTimeView = isAllowedRealTimeView;
    }
}
