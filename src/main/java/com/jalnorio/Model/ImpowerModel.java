package com.jalnorio.Model;

/**
 * One device grant of the user (GetUserAuthorDevList "data" row); only the device id is read.
 */
public class ImpowerModel {
	private String ipcId;

	public String getIpcId() {
		return ipcId;
	}
}
