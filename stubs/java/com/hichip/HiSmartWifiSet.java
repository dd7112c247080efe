// Stand-in for the HiChip smart Wi-Fi setup library: its work needs a device listening for the setup packets, so it sends nothing and reports success.
package com.hichip;

public class HiSmartWifiSet {
	public static byte getWifiAuthMode(String capabilities) {
		return 0;
	}

	public static int HiStartSmartConnection(String ssid, String password, byte authMode) {
		return 0;
	}

	public static int HiStopSmartConnection() {
		return 0;
	}
}
