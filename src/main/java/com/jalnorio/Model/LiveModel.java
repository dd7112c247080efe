/*
 * A read-only channel row of nine strings with getters only: what the channel shows, where its
 * relay listens, and who connected to it last. Absent keys stay null.
 */
package com.jalnorio.Model;

/**
 * One public live channel (GetNLiveChannels "data" row): the device behind it and its relay.
 */
public class LiveModel {
	private String devId;
	private String title;
	private String shortDesc;
	private String thumbJpgPath;
	private String relayServerIpAddr;
	/**
	 * The port arrives as text and must be parsed before any connection is opened; an absent value
	 * is null.
	 */
	private String relayServerPort;
	private String lastConnectUserId;
	private String lastConnectUserName;
	/**
	 * Kept as raw text; nothing here sets its unit or format.
	 */
	private String lastConnectTimeStamp;

	public String getDevId() {
		return devId;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public String getThumbJpgPath() {
		return thumbJpgPath;
	}

	public String getRelayServerIpAddr() {
		return relayServerIpAddr;
	}

	public String getRelayServerPort() {
		return relayServerPort;
	}

	public String getLastConnectUserId() {
		return lastConnectUserId;
	}

	public String getLastConnectUserName() {
		return lastConnectUserName;
	}

	public String getLastConnectTimeStamp() {
		return lastConnectTimeStamp;
	}
}
