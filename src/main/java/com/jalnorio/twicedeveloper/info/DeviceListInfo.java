/*
 * Holds one page of the device list response: a result string and a list of DataBean rows.
 * DeviceListActivity.setDeviceList hands getData() to the adapter, which shows each row's devName.
 * onItemClick reads IPC_id from the tapped row to request a new default. DataBean repeats most
 * fields of DefaultDeviceInfo as Strings, but identifies the device by IPC_id instead of devId.
 */
package com.jalnorio.twicedeveloper.info;

import java.util.List;

public class DeviceListInfo {

    /**
     * Not checked by setDeviceList; the rows are shown whenever the response object is non-null,
     * whatever this says.
     */
    private String result;
    /**
     * Passed to the adapter's setNewData. Positions in this list are the positions onItemClick
     * receives for taps.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One device row, with every value held as a String, including flags such as isDefaultIpc and
     * isOwner.
     */
    public static class DataBean {

        /**
         * Sent as devId in the set-default request and compared with the stored dev_uid. A row
         * whose IPC_id equals that value closes the screen instead of sending a request.
         */
        private String IPC_id;
        /**
         * The adapter shows devName in each row, not this name.
         */
        private String IPC_name;
        /**
         * The list screen decides which row is the current default from the stored dev_uid, not
         * from this flag.
         */
        private String isDefaultIpc;
        private String isAllowedRealTimeView;
        private String isOwner;
        private String devType;


        /**
         * These fields and the ones below mirror DefaultDeviceInfo by name; the list screen itself
         * reads only IPC_id and devName from a row.
         */
        private String loginTime;
        private String validTime;
        private String hwVersion;
        private String swVersion;
        private String jpgPath;
        private String defaultTag;
        private String lastConnectUserId;
        private String lastConnectUserName;
        private String lastConnectTimeStamp;

        private String thumbJpgPath;
        /**
         * Text shown in each list row by DeviceListAdapter.convert.
         */
        private String devName;
        private String voiceMessageTipType;
        private String  videoScoreReference;
        private String relayServerIpAddr;
        private String relayServerPort;
        private String intelligentInteractionIpAddr;
        private String intelligentInteractionPort;
        private String wxShairTitle;
        private String wxShairDesc;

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

        /**
         * Read by onItemClick for the tapped position; the result decides between finishing and
         * sending a set-default request.
         */
        public String getIPC_id() {
            return IPC_id;
        }

        public void setIPC_id(String IPC_id) {
            this.IPC_id = IPC_id;
        }

        public String getIPC_name() {
            return IPC_name;
        }

        public void setIPC_name(String IPC_name) {
            this.IPC_name = IPC_name;
        }

        public String getIsDefaultIpc() {
            return isDefaultIpc;
        }

        public void setIsDefaultIpc(String isDefaultIpc) {
            this.isDefaultIpc = isDefaultIpc;
        }

        public String getIsAllowedRealTimeView() {
            return isAllowedRealTimeView;
        }

        public void setIsAllowedRealTimeView(String isAllowedRealTimeView) {
            this.isAllowedRealTimeView = isAllowedRealTimeView;
        }
    }
}
