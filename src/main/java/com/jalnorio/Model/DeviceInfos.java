/*
 * Holds device details as strings: pwdForP2PConnect, apply type, company, district and class,
 * login time, hardware and software versions, a video score reference, and wxShair title and
 * description. Its fields carry no access modifier, so classes in com.jalnorio.Model can read and
 * write them directly, bypassing the accessors. Several names match DeviceModel fields, but the
 * two classes are unrelated by type, and DeviceInfos has no device id or name field.
 */
package com.jalnorio.Model;

public class DeviceInfos {
    String pwdForP2PConnect;
    String applyType;
    String loginTime;
    String hwVersion;
    String swVersion;

    public String getPwdForP2PConnect() {
        return pwdForP2PConnect;
    }

    public void setPwdForP2PConnect(String pwdForP2PConnect) { this.pwdForP2PConnect = pwdForP2PConnect; }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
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

    /**
     * Declared between accessors; field position has no effect, and like the fields at the top it
     * has package access.
     */
    String applyCompanyId;

    public String getApplyCompanyId() {
        return applyCompanyId;
    }

    public void setApplyCompanyId(String applyCompanyId) {
        this.applyCompanyId = applyCompanyId;
    }
    String applyDistrictName;

    public String getApplyDistrictName() {
        return applyDistrictName;
    }

    public void setApplyDistrictName(String applyDistrictName) {
        this.applyDistrictName = applyDistrictName;
    }

    String applyClassName;
    public String getApplyClassName() {
        return applyClassName;
    }

    public void setApplyClassName(String applyClassName) {
        this.applyClassName = applyClassName;
    }

    String videoScoreReference;
    public String getVideoScoreReference() {
        return videoScoreReference;
    }

    public void setVideoScoreReference(String videoScoreReference) {
        this.videoScoreReference = videoScoreReference;
    }


    /**
     * This and wxShairDesc are independent strings; setting one does not fill in the other.
     */
    String wxShairTitle;

    public String getWxShairTitle() {
        return wxShairTitle;
    }

    public void setWxShairTitle(String wxShairTitle) {
        this.wxShairTitle = wxShairTitle;
    }

    String wxShairDesc;

    public String getWxShairDesc() {
        return wxShairDesc;
    }

    public void setWxShairDesc(String wxShairDesc) {
        this.wxShairDesc = wxShairDesc;
    }

}
