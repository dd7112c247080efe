// Stand-in for the HiChip smart Wi-Fi setup library: its packet format is the vendor's own and the device stand-in (stubs/server/appserver/DeviceUdp) takes the network through AirKiss only, so it sends nothing and reports success.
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
