// Stand-in for the TUTK IOTC SDK's Camera LAN search: sends a UDP probe to the host in the system property istudy.device.host (default 127.0.0.1), port 10100, and collects "ROBOT:<uid>" replies for 200 ms.
package com.tutk.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Camera {
	/** 设备答搜索的端口（10000 留给应用自己的 UDP 搜索和 AirKiss） */
	private static final int SEARCH_PORT = 10100;
	private static final int SEARCH_MILLIS = 200;
	private static final String REPLY_PREFIX = "ROBOT:";

	public static st_LanSearchInfo[] SearchLAN() {
		List<st_LanSearchInfo> found = new ArrayList<>();
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			byte[] probe = "SEARCH".getBytes(StandardCharsets.UTF_8);
			InetAddress host = InetAddress.getByName(System.getProperty("istudy.device.host", "127.0.0.1"));
			// Only this one configured host is probed, while the TUTK SDK's native search reaches
			// devices across the whole LAN.
			socket.send(new DatagramPacket(probe, probe.length, host, SEARCH_PORT));
			long end = System.currentTimeMillis() + SEARCH_MILLIS;
			byte[] buf = new byte[512];
			while (true) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				socket.setSoTimeout((int) left);
				DatagramPacket reply = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					break;
				}
				String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
				if (!text.startsWith(REPLY_PREFIX)) {
					continue;
				}
				String uid = text.substring(REPLY_PREFIX.length()).trim();
				if (uid.isEmpty() || contains(found, uid)) {
					continue;
				}
				st_LanSearchInfo info = new st_LanSearchInfo();
				info.UID = uid.getBytes(StandardCharsets.UTF_8);
				info.IP = reply.getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
				info.port = reply.getPort();
				found.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		return found.toArray(new st_LanSearchInfo[0]);
	}

	private static boolean contains(List<st_LanSearchInfo> found, String uid) {
		for (st_LanSearchInfo info : found) {
			if (new String(info.UID, StandardCharsets.UTF_8).equals(uid)) {
				return true;
			}
		}
		return false;
	}
}
