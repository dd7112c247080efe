// Stand-in for the video relay and the device behind it (TCP on DEV_IP:RELAY_PORT): checks the "DMCT" login against the device's password on the server, keeps the device's state from the commands, streams a few small "RYDV"/"XEUA" frames; it encodes no real video.
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中继与其后的设备。每个包：4 字节小端长度，其后 0、4 字节标记、1 字节类型、参数、0（长度含两个 0）。
 * 登录 "DMCT" 1（密码 20 字节、设备号 30 字节，补 0）：密码须是服务器给该设备的 pwdForP2PConnect，
 * 不对就断开；对了答状态 1 并开始推流：每 100 ms 一帧 "RYDV"（宽高随清晰度）和一帧 "XEUA"。
 * 命令：5 云台（功能、方向、速度），7 清晰度（1 高清 1280×720，2 流畅 640×360），10 对讲（1 开时答状态 6），
 * 39 设音量（1..5，答 0x28 带音量），40 查音量（答 0x28），50 设备端录像（1/0）；"XEUA" 14 是手机的对讲音频。
 */
public class Relay {

	/** 一台设备在中继这边的样子 */
	public static class DevState {
		public int logins, refused, volume = 3, quality = 1, micFrames, videoFrames, audioFrames;
		public boolean talking, recording;
		/** 收到的命令，按到达顺序，形如 "ptz 7,3,20"、"quality 2"、"talk 1"、"volume 4"、"record 1" */
		public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	}

	private final AppServer s;
	private final ServerSocket server;
	private final Map<String, DevState> states = new HashMap<String, DevState>();

	Relay(AppServer s) throws IOException {
		this.s = s;
		server = new ServerSocket(Integer.parseInt(AppServer.RELAY_PORT), 50, InetAddress.getByName(AppServer.DEV_IP));
		Thread t = new Thread(this::acceptLoop, "relay-accept");
		t.setDaemon(true);
		t.start();
	}

	public synchronized DevState state(String devId) {
		DevState st = states.get(devId);
		if (st == null) {
			st = new DevState();
			states.put(devId, st);
		}
		return st;
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket c = server.accept();
				Thread t = new Thread(() -> serve(c), "relay-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// 关闭时退出
			}
		}
	}

	/** 一条连接：先等登录，之后收命令，同时另一线程推流 */
	private void serve(Socket c) {
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			DevState st = null;
			while (true) {
				byte[] p = readPacket(in);
				String tag = p.length >= 6 ? new String(p, 1, 4, StandardCharsets.US_ASCII) : "";
				int type = p.length >= 6 ? p[5] & 0xff : -1;
				if (st == null) {
					if (!"DMCT".equals(tag) || type != 1 || p.length < 56) {
						continue; // 没登录前别的都不理
					}
					String pwd = cString(p, 6, 20), uid = cString(p, 26, 30);
					String expected;
					synchronized (s) {
						AppServer.Device d = s.devices.get(uid);
						expected = d == null ? null : d.f.get("pwdForP2PConnect");
					}
					if (expected == null || !expected.equals(pwd)) {
						synchronized (this) {
							state(uid).refused++;
						}
						return;
					}
					st = state(uid);
					synchronized (this) {
						st.logins++;
					}
					send(out, status(1, 1));
					startStream(c, out, st);
					continue;
				}
				if ("XEUA".equals(tag)) {
					synchronized (this) {
						st.micFrames++;
					}
					continue;
				}
				if (!"DMCT".equals(tag)) {
					continue;
				}
				int a = p.length > 6 ? p[6] & 0xff : 0, b = p.length > 7 ? p[7] & 0xff : 0, sp = p.length > 8 ? p[8] & 0xff : 0;
				synchronized (this) {
					switch (type) {
						case 5:
							st.commands.add("ptz " + a + "," + b + "," + sp);
							break;
						case 7:
							st.quality = a;
							st.commands.add("quality " + a);
							break;
						case 10:
							st.talking = a == 1;
							st.commands.add("talk " + a);
							break;
						case 39:
							st.volume = Math.max(1, Math.min(5, a));
							st.commands.add("volume " + a);
							break;
						case 40:
							st.commands.add("volume?");
							break;
						case 50:
							st.recording = a == 1;
							st.commands.add("record " + a);
							break;
						default:
							st.commands.add("cmd " + type + " " + a);
					}
				}
				if (type == 10 && a == 1) {
					send(out, status(10, 6)); // 可以开始送对讲音频
				} else if (type == 39 || type == 40) {
					send(out, status(0x28, st.volume));
				}
			}
		} catch (IOException e) {
			// 手机断开
		} finally {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** 每 100 ms 一帧画面和一帧声音，直到连接断开 */
	private void startStream(final Socket c, final OutputStream out, final DevState st) {
		Thread t = new Thread(() -> {
			try {
				for (int n = 0; !c.isClosed(); n++) {
					boolean hd;
					synchronized (this) {
						hd = st.quality != 2;
					}
					send(out, video(n, hd ? 1280 : 640, hd ? 720 : 360));
					send(out, audio(n));
					synchronized (this) {
						st.videoFrames++;
						st.audioFrames++;
					}
					Thread.sleep(100);
				}
			} catch (IOException | InterruptedException e) {
				// 断开了
			}
		}, "relay-stream");
		t.setDaemon(true);
		t.start();
	}

	/** "DMCT" 应答：类型，4 字节小端状态 */
	static byte[] status(int type, int status) {
		byte[] body = new byte[9];
		put(body, 0, "DMCT");
		body[4] = (byte) type;
		putInt(body, 5, status, 4);
		return body;
	}

	/** "RYDV" 一帧：宽在第 12–13 字节、高在 14–15（小端），H.264 数据从第 27 字节起（均不计前导 0） */
	static byte[] video(int n, int w, int h) {
		byte[] nal = {0, 0, 0, 1, (byte) (n == 0 ? 0x67 : 0x41), (byte) n, 0x1f, 0x2e};
		byte[] body = new byte[27 + nal.length];
		put(body, 0, "RYDV");
		body[4] = 1;
		putInt(body, 5, n, 4);
		putInt(body, 12, w, 2);
		putInt(body, 14, h, 2);
		System.arraycopy(nal, 0, body, 27, nal.length);
		return body;
	}

	/** "XEUA" 一帧：采样率在第 8–9 字节，数据长度在 12–15，AAC 数据从第 20 字节起 */
	static byte[] audio(int n) {
		byte[] aac = {(byte) 0xff, (byte) 0xf1, 0x5c, (byte) 0x80, 0x01, (byte) n};
		byte[] body = new byte[20 + aac.length];
		put(body, 0, "XEUA");
		body[4] = 2;
		putInt(body, 8, 22050, 2);
		putInt(body, 12, aac.length, 4);
		System.arraycopy(aac, 0, body, 20, aac.length);
		return body;
	}

	private static void put(byte[] b, int at, String ascii) {
		byte[] a = ascii.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(a, 0, b, at, a.length);
	}

	private static void putInt(byte[] b, int at, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}

	/** 加上长度、前后的 0 发出去 */
	private static void send(OutputStream out, byte[] body) throws IOException {
		int len = body.length + 2;
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		for (int i = 0; i < 4; i++) {
			p.write(len >> (8 * i));
		}
		p.write(0);
		p.write(body, 0, body.length);
		p.write(0);
		synchronized (out) {
			out.write(p.toByteArray());
			out.flush();
		}
	}

	/** 读一包，返回长度之后的全部字节（含前后的 0） */
	private static byte[] readPacket(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		in.readFully(head);
		int len = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
		if (len < 0 || len > 1 << 20) {
			throw new IOException("bad length " + len);
		}
		byte[] p = new byte[len];
		in.readFully(p);
		return p;
	}

	/** 补 0 的定长字符串 */
	private static String cString(byte[] p, int at, int max) {
		int end = at;
		while (end < at + max && end < p.length && p[end] != 0) {
			end++;
		}
		return new String(p, at, end - at, StandardCharsets.UTF_8);
	}
}
