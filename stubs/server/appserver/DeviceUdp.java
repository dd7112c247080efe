// Stand-in for the robots (study lamps) on the LAN, their UDP side: AirKiss Wi-Fi set-up, the "ROBOT:<uid>" hello that UdpHelper answers with "PHONE…", the "ROBOT:<uid>" announcements DeviceSearcher waits for, and the answers to the TUTK LAN search; all on AppServer.DEV_IP.
package appserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 局域网里的设备（UDP 一侧），都在 AppServer.DEV_IP 上：
 * <ul>
 * <li>等配网的设备听 10000 端口上 AirKiss 包的长度，解出 ssid、密码和随机字节；ssid 和密码与路由器（router）的一致才联网，
 * 联网后把随机字节发回 10000 端口，再每 300 ms 向 8123 端口说 "ROBOT:&lt;uid&gt;"，直到 8124 端口收到 "PHONE:&lt;uid&gt;"（最多 60 s）；</li>
 * <li>在网上的设备每 300 ms 向 10000 端口报一次 "ROBOT:&lt;uid&gt;"（真机是广播），并在 10100 端口回答 TUTK 的局域网搜索。</li>
 * </ul>
 * 应用里发往 255.255.255.255 的包由系统属性 istudy.device.host 指到这里；没设时启动本替身会把它设成 DEV_IP。
 * 10000 端口只在有设备等配网时占着，以免挡住应用自己在 10000 上的监听（DeviceSearcher）。
 */
public class DeviceUdp {

	public static final int AIRKISS_PORT = 10000;
	public static final int SEARCH_PORT = 10100;
	public static final int PHONE_PORT = 8123;
	public static final int HELLO_PORT = 8124;
	private static final long TICK_MILLIS = 300;
	private static final long HELLO_MILLIS = 60000;

	/** 一台设备 */
	public static class Robot {
		public final String uid;
		private volatile boolean online;
		private volatile boolean greeted;
		private long helloUntil;

		Robot(String uid) {
			this.uid = uid;
		}

		/** 已连上路由器 */
		public boolean isOnline() {
			return online;
		}

		/** 手机已回过 "PHONE:uid" */
		public boolean isGreeted() {
			return greeted;
		}
	}

	private static DeviceUdp running;

	private final InetAddress host;
	private final DatagramSocket search;
	private final DatagramSocket hello;
	private final DatagramSocket out;
	/** 有设备等配网时才开 */
	private DatagramSocket airkiss;
	private final List<Robot> robots = new ArrayList<Robot>();
	/** 收到的 AirKiss 包长 */
	private final List<Integer> lengths = new ArrayList<Integer>();
	private String routerSsid;
	private String routerPwd;

	private DeviceUdp() throws IOException {
		host = InetAddress.getByName(AppServer.DEV_IP);
		search = new DatagramSocket(new InetSocketAddress(host, SEARCH_PORT));
		hello = new DatagramSocket(new InetSocketAddress(host, HELLO_PORT));
		out = new DatagramSocket(new InetSocketAddress(host, 0));
		daemon("device-search", this::answerSearches);
		daemon("device-hello", this::receivePhones);
		daemon("device-tick", this::tick);
	}

	/** 由 AppServer 启动，每个 JVM 一个 */
	static synchronized DeviceUdp start() {
		if (running == null) {
			if (System.getProperty("istudy.device.host") == null) {
				System.setProperty("istudy.device.host", AppServer.DEV_IP);
			}
			try {
				running = new DeviceUdp();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return running;
	}

	/** 路由器的 ssid 和密码：配网时收到的与它一致，设备才连得上 */
	public static void router(String ssid, String pwd) {
		DeviceUdp d = start();
		synchronized (d) {
			d.routerSsid = ssid;
			d.routerPwd = pwd;
		}
	}

	/** 一台复位后等配网的设备 */
	public static Robot plugIn(String uid) {
		DeviceUdp d = start();
		synchronized (d) {
			if (d.airkiss == null) {
				try {
					d.airkiss = new DatagramSocket(new InetSocketAddress(d.host, AIRKISS_PORT));
				} catch (SocketException e) {
					throw new RuntimeException("port " + AIRKISS_PORT + " is taken", e);
				}
				d.lengths.clear();
				final DatagramSocket socket = d.airkiss;
				daemon("device-airkiss", () -> d.sniff(socket));
			}
			Robot r = new Robot(uid);
			d.robots.add(r);
			return r;
		}
	}

	/** 一台已在网上的设备 */
	public static Robot online(String uid) {
		DeviceUdp d = start();
		synchronized (d) {
			Robot r = new Robot(uid);
			r.online = true;
			r.greeted = true;
			d.robots.add(r);
			return r;
		}
	}

	/** 拔掉所有设备 */
	public static void unplugAll() {
		DeviceUdp d = start();
		synchronized (d) {
			d.robots.clear();
			d.closeAirkiss();
		}
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void answerSearches() {
		byte[] buf = new byte[512];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				search.receive(p);
				List<String> uids = new ArrayList<String>();
				synchronized (this) {
					for (Robot r : robots) {
						if (r.online) {
							uids.add(r.uid);
						}
					}
				}
				for (String uid : uids) {
					byte[] b = ("ROBOT:" + uid).getBytes(StandardCharsets.UTF_8);
					search.send(new DatagramPacket(b, b.length, p.getAddress(), p.getPort()));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void receivePhones() {
		byte[] buf = new byte[512];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				hello.receive(p);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
			synchronized (this) {
				for (Robot r : robots) {
					if (r.online && text.equals("PHONE:" + r.uid)) {
						r.greeted = true;
					}
				}
			}
		}
	}

	/** 在网上的设备报到；刚联网、手机还没回话的再向 8123 问好 */
	private void tick() {
		while (true) {
			List<String> announce = new ArrayList<String>();
			List<String> greet = new ArrayList<String>();
			synchronized (this) {
				long now = System.currentTimeMillis();
				for (Robot r : robots) {
					if (r.online) {
						announce.add(r.uid);
						if (!r.greeted && now < r.helloUntil) {
							greet.add(r.uid);
						}
					}
				}
			}
			for (String uid : announce) {
				send("ROBOT:" + uid, AIRKISS_PORT);
			}
			for (String uid : greet) {
				send("ROBOT:" + uid, PHONE_PORT);
			}
			try {
				Thread.sleep(TICK_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void send(String text, int port) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		try {
			out.send(new DatagramPacket(b, b.length, host, port));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 只看包长（设备在混杂模式下也只看得到长度） */
	private void sniff(DatagramSocket socket) {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
			} catch (IOException e) {
				return;
			}
			synchronized (this) {
				if (socket != airkiss) {
					return;
				}
				lengths.add(p.getLength());
				if (lengths.size() > 4000) {
					lengths.subList(0, 2000).clear();
				}
				String[] got = p.getLength() >= 0x100 ? decode(lengths) : null;
				if (got != null) {
					lengths.clear();
					join(got[0], got[1], got[2].charAt(0));
				}
			}
		}
	}

	/** 收到一组 ssid/密码：对得上路由器的，等配网的设备都联网 */
	private void join(String ssid, String pwd, char random) {
		if (routerSsid == null || !routerSsid.equals(ssid) || !routerPwd.equals(pwd)) {
			return;
		}
		boolean joined = false;
		for (Robot r : robots) {
			if (!r.online) {
				r.online = true;
				r.greeted = false;
				r.helloUntil = System.currentTimeMillis() + HELLO_MILLIS;
				joined = true;
			}
		}
		if (joined) {
			closeAirkiss();
			for (int i = 0; i < 20; i++) {
				send(String.valueOf(random), AIRKISS_PORT);
			}
		}
	}

	private void closeAirkiss() {
		if (airkiss != null) {
			airkiss.close();
			airkiss = null;
		}
	}

	/**
	 * 按 com.jalnorio.istudy.AirKissEncoder 的格式还原：magic 码（高半字节 0..3）给数据长度和 ssid 的 crc8，
	 * 前缀码（4..7）给密码长度和它的 crc8，数据序列每组 [0x80|crc 低 7 位, 0x80|序号, 0x100|字节 ×≤4]；
	 * 数据 = 密码 + 随机字节 + ssid。齐了返回 {ssid, 密码, 随机字节}，否则 null。
	 */
	static String[] decode(List<Integer> p) {
		int dataLen = -1, ssidCrc = -1, pwdLen = -1;
		for (int i = 0; i + 3 < p.size(); i++) {
			int a = p.get(i), b = p.get(i + 1), c = p.get(i + 2), d = p.get(i + 3);
			if (dataLen < 0 && a >> 4 == 0 && b >> 4 == 1 && c >> 4 == 2 && d >> 4 == 3) {
				dataLen = (a & 0xF) << 4 | (b & 0xF);
				ssidCrc = (c & 0xF) << 4 | (d & 0xF);
			} else if (pwdLen < 0 && a >> 4 == 4 && b >> 4 == 5 && c >> 4 == 6 && d >> 4 == 7) {
				int len = (a & 0xF) << 4 | (b & 0xF);
				if (crc8(new byte[]{(byte) len}) == ((c & 0xF) << 4 | (d & 0xF))) {
					pwdLen = len;
				}
			}
		}
		if (dataLen <= 0 || pwdLen < 0 || pwdLen >= dataLen) {
			return null;
		}
		byte[] data = new byte[dataLen];
		boolean[] have = new boolean[(dataLen + 3) / 4];
		for (int i = 0; i + 1 < p.size(); i++) {
			int head = p.get(i), index = p.get(i + 1) & 0x7F;
			if (head < 0x80 || head > 0xFF || p.get(i + 1) < 0x80 || p.get(i + 1) > 0xFF
					|| index >= have.length || have[index]) {
				continue;
			}
			int len = Math.min(4, dataLen - index * 4);
			if (i + 2 + len > p.size()) {
				continue;
			}
			byte[] group = new byte[len + 1];
			group[0] = (byte) index;
			boolean whole = true;
			for (int k = 0; k < len; k++) {
				int v = p.get(i + 2 + k);
				if (v < 0x100 || v > 0x1FF) {
					whole = false;
					break;
				}
				group[k + 1] = (byte) v;
			}
			if (whole && (crc8(group) & 0x7F) == (head & 0x7F)) {
				System.arraycopy(group, 1, data, index * 4, len);
				have[index] = true;
			}
		}
		for (boolean h : have) {
			if (!h) {
				return null;
			}
		}
		byte[] ssid = Arrays.copyOfRange(data, pwdLen + 1, dataLen);
		if (crc8(ssid) != ssidCrc) {
			return null;
		}
		return new String[]{new String(ssid, StandardCharsets.UTF_8),
				new String(data, 0, pwdLen, StandardCharsets.UTF_8), String.valueOf((char) (data[pwdLen] & 0xFF))};
	}

	/** CRC-8/MAXIM，与编码端相同 */
	private static int crc8(byte[] data) {
		int crc = 0;
		for (byte b : data) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8C : crc >> 1;
			}
		}
		return crc & 0xFF;
	}
}
