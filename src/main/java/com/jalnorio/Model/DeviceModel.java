/*
 * Describes one device: its IPC_id and IPC_name, owner and default flags, pwdForP2PConnect, relay
 * and intelligent interaction server addresses and ports, hardware and software versions, image
 * paths, last-connection details, wxShair text, and real-time view, voice message tip and validity
 * fields. Every field is a string, including ports, flags and times, so callers parse or compare
 * text themselves. Being Serializable with a fixed serialVersionUID lets instances be written and
 * read back whole. The accessors only store and return values; none of them validates or converts
 * anything.
 */
package com.jalnorio.Model;

import java.io.Serializable;

public class DeviceModel implements Serializable{

	/**
	 * Kept at 1L so serialized forms stay readable after compatible changes; change it only when
	 * old serialized instances must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String IPC_id;
	private String IPC_name;
	private String pwdForP2PConnect;
	/**
	 * Flags such as isOwner, isDefaultIpc and isAllowedRealTimeView hold text, so tests on them
	 * compare strings; the accepted values are not defined here.
	 */
	private String isOwner;
	private String devType;
	private String isDefaultIpc;
	private String loginTime;
	private String relayServerIpAddr;
	/**
	 * Ports are text, so a caller needs Integer.parseInt: "8000" gives 8000, while an empty or
	 * non-numeric value throws NumberFormatException.
	 */
	private String relayServerPort;
	private String intelligentInteractionIpAddr;
	private String intelligentInteractionPort;
	private String hwVersion;
	private String swVersion;
	private String jpgPath;
	private String defaultTag;
	private String lastConnectUserId;
	private String lastConnectUserName;
	/**
	 * Held as text like loginTime and validTime, so ordering two timestamps needs parsing first;
	 * as strings, "10" sorts before "9".
	 */
	private String lastConnectTimeStamp;
	/**
	 * A second image path kept apart from jpgPath; setting one leaves the other unchanged.
	 */
	private String thumbJpgPath;
	private String videoScoreReference;
	private String wxShairTitle;
	private String wxShairDesc;
	/**
	 * Nullable like the rest, so a caller checking this should treat null (never set) separately
	 * from any stored value.
	 */
	private String isAllowedRealTimeView;
	private String voiceMessageTipType;
	private String validTime;

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getVoiceMessageTipType() {
		return voiceMessageTipType;
	}

	public void setVoiceMessageTipType(String voiceMessageTipType) {
		this.voiceMessageTipType = voiceMessageTipType;
	}

	public String getIsAllowedRealTimeView() {
		return isAllowedRealTimeView;
	}

	public void setIsAllowedRealTimeView(String isAllowedRealTimeView) {
		this.isAllowedRealTimeView = isAllowedRealTimeView;
	}

	/**
	 * Static, so it reports the class-wide constant and needs no instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getIsDefaultIpc() {
		return isDefaultIpc;
	}

	public void setIsDefaultIpc(String isDefaultIpc) {
		this.isDefaultIpc = isDefaultIpc;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public String getPwdForP2PConnect() {
		return pwdForP2PConnect;
	}

	public void setPwdForP2PConnect(String pwdForP2PConnect) {
		this.pwdForP2PConnect = pwdForP2PConnect;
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

	/**
	 * Accessor names keep the field's underscore and capitals, so JavaBeans introspection maps
	 * them to the property IPC_id rather than a camel-case name.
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

}
