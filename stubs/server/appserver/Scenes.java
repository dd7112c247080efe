// Stand-in for the app server's live-scene interfaces: live channels, user action records, voice messages with a device (and their files), the device's stock sentences; starts the relay stand-in.
package appserver;

import appserver.AppServer.Device;
import appserver.AppServer.Req;
import appserver.AppServer.Upload;
import appserver.AppServer.User;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;

/**
 * 现场相关接口：liveChannel.php 的演示直播点，user.php 的操作记录，interAct.php 的设备语音留言
 * （家人发给设备的和设备留给家人的）与常用语。留言的录音文件在 media.example 的 VOICE_PORT 端口上提供。
 * 也在这里启动中继（{@link Relay}）。
 */
public class Scenes {

	public static final int VOICE_PORT = 8096;
	/** 新设备先有的常用语 */
	static final String[] DEFAULT_SENTENCES = {"该起床了", "该吃饭了", "该写作业了", "早点睡觉"};

	/** 一个演示直播点：背后的设备与标题 */
	public static class Channel {
		public final String devId, title, shortDesc;

		Channel(String devId, String title, String shortDesc) {
			this.devId = devId;
			this.title = title;
			this.shortDesc = shortDesc;
		}
	}

	/** 一条语音（或文字）留言；fromDevice 为真是设备留给家人的 */
	public static class VoiceMessage {
		public final int id;
		public final String devId, userId, text;
		public final boolean fromDevice;
		public final int timeLength;
		public final long timeSec;
		public final byte[] voice;
		public final String fileName;

		VoiceMessage(int id, String devId, String userId, boolean fromDevice, String text, byte[] voice, String fileName, int timeLength) {
			this.id = id;
			this.devId = devId;
			this.userId = userId;
			this.fromDevice = fromDevice;
			this.text = text;
			this.voice = voice;
			this.fileName = fileName;
			this.timeLength = timeLength;
			this.timeSec = System.currentTimeMillis() / 1000;
		}
	}

	private static final Map<AppServer, Scenes> OF = new HashMap<AppServer, Scenes>();
	/** 最近启动的那个（设备的 HTTP 接口只认一个服务器） */
	private static Scenes current;

	private final AppServer s;
	public final Relay relay;
	public final List<Channel> channels = new ArrayList<Channel>();
	/** {用户, optType} 按到达顺序 */
	public final List<String[]> optRecords = new ArrayList<String[]>();
	public final List<VoiceMessage> messages = new ArrayList<VoiceMessage>();
	/** 设备 → 手机对它来电的回答：callFlage 1 接听，2 挂断 */
	public final Map<String, String> calls = new HashMap<String, String>();
	/** 设备 → 常用语 */
	public final Map<String, List<String>> sentences = new HashMap<String, List<String>>();

	/** 某个运行中的 AppServer 的这组接口（测试用来放入直播点、设备留言，查看存下的状态） */
	public static synchronized Scenes of(AppServer s) {
		return OF.get(s);
	}

	Scenes(AppServer s) throws IOException {
		this.s = s;
		synchronized (Scenes.class) {
			OF.put(s, this);
			current = this;
		}
		relay = new Relay(s);
		HttpServer files = HttpServer.create(new InetSocketAddress(AppServer.DEV_IP, VOICE_PORT), 0);
		files.createContext("/voiceMessage/", this::serveVoice);
		files.start();

		s.on("liveChannel.php?act=getNLiveChannels", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (Channel c : channels) {
				Device d = s.devices.get(c.devId);
				if (d == null) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("devId", c.devId);
				m.put("title", c.title);
				m.put("shortDesc", c.shortDesc);
				for (String k : new String[]{"thumbJpgPath", "relayServerIpAddr", "relayServerPort", "lastConnectUserId",
						"lastConnectUserName", "lastConnectTimeStamp"}) {
					m.put(k, d.f.get(k));
				}
				rows.add(m);
			}
			Map<String, Object> m = res("ok");
			m.put("data", page(rows, r.get("pageIndex"), r.get("num")));
			return m;
		});
		s.onUser("user.php?act=userOptRecord", (r, u) -> {
			optRecords.add(new String[]{u.id, r.get("optType")});
			return res("ok");
		});
		s.onDevice("interAct.php?act=getVoiceMessages", (r, u) -> {
			List<Object> rows = new ArrayList<Object>();
			for (int i = messages.size() - 1; i >= 0; i--) { // 最新的在前
				VoiceMessage v = messages.get(i);
				if (v.devId.equals(r.get("devId")) && v.voice != null) {
					rows.add(json(v));
				}
			}
			Map<String, Object> m = res("ok");
			m.put("data", page(rows, r.get("pageIndex"), r.get("num")));
			return m;
		});
		// 发给设备：录音文件（file，带 timeLength 秒）或文字（messageType 0，text），设备念出来
		s.onDevice("interAct.php?act=issueVoiceMessage", (r, u) -> {
			Upload f = r.files.get("file");
			if (f != null && f.data.length > 0) {
				add(r.get("devId"), u.id, false, "", f.data, f.fileName, AppServer.toInt(r.get("timeLength")));
			} else if ("0".equals(r.get("messageType")) && !r.get("text").trim().isEmpty()) {
				add(r.get("devId"), u.id, false, r.get("text").trim(), null, "", 0);
			} else {
				return res("paramError");
			}
			return res("ok");
		});
		s.onDevice("interAct.php?act=getCommonlySentences", (r, u) -> {
			List<Object> rows = new ArrayList<Object>();
			for (String text : sentencesOf(r.get("devId"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("sentence", text);
				rows.add(m);
			}
			Map<String, Object> m = res("ok");
			m.put("data", rows);
			return m;
		});
	}

	/** 设备的 HTTP 接口收到的来电回答（命令 1000）：记下，答成功 */
	static Map<String, Object> call(DeviceHttp.Lamp lamp, Req r) {
		Scenes sc;
		synchronized (Scenes.class) {
			sc = current;
		}
		String flag = r.get("callFlage");
		if (!"1".equals(flag) && !"2".equals(flag)) {
			return res("20001");
		}
		synchronized (sc.s) {
			sc.calls.put(lamp.id, flag);
		}
		Map<String, Object> m = res("10000");
		m.put("message", "success");
		return m;
	}

	/** 设为演示直播点（测试用；服务器上没有应用能调的接口） */
	public void addChannel(String devId, String title, String shortDesc) {
		synchronized (s) {
			channels.add(new Channel(devId, title, shortDesc));
		}
	}

	/** 设备给家人留一段语音（设备那一侧做的事；测试用） */
	public VoiceMessage deviceMessage(String devId, int seconds) {
		synchronized (s) {
			return add(devId, devId, true, "", new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0}, "dev.wav", seconds);
		}
	}

	private VoiceMessage add(String devId, String userId, boolean fromDevice, String text, byte[] voice, String fileName, int seconds) {
		VoiceMessage v = new VoiceMessage(messages.size() + 1, devId, userId, fromDevice, text, voice, fileName, seconds);
		messages.add(v);
		return v;
	}

	private List<String> sentencesOf(String devId) {
		List<String> list = sentences.get(devId);
		if (list == null) {
			list = new ArrayList<String>(Arrays.asList(DEFAULT_SENTENCES));
			sentences.put(devId, list);
		}
		return list;
	}

	/** 留言列表里的一行：设备留的 type "0"（左边），家人发的 "1"（右边） */
	private Map<String, Object> json(VoiceMessage v) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		User u = s.users.get(v.userId);
		Device d = s.devices.get(v.devId);
		m.put("userId", v.userId);
		m.put("userHeadImg", u == null ? "" : u.base.get("headimgurl"));
		m.put("userFamilyName", v.fromDevice ? (d == null ? v.devId : d.f.get("devName")) : (u == null ? v.userId : u.base.get("user_name")));
		m.put("type", v.fromDevice ? "0" : "1");
		m.put("path", "http://media.example:" + VOICE_PORT + "/voiceMessage/" + v.id + "_" + v.fileName);
		m.put("timeLength", String.valueOf(v.timeLength));
		m.put("timeStamp", String.valueOf(v.timeSec));
		m.put("isRead", "0"); // 听过的标记不在这里（那是 listenVoiceMessage 的事）
		return m;
	}

	private static List<Object> page(List<Object> all, String pageIndex, String num) {
		int count = Math.max(1, AppServer.toInt(num));
		int from = Math.min(Math.max(AppServer.toInt(pageIndex) - 1, 0) * count, all.size());
		return all.subList(from, Math.min(from + count, all.size()));
	}

	private void serveVoice(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/voiceMessage/".length());
		byte[] data = null;
		synchronized (s) {
			for (VoiceMessage v : messages) {
				if (name.equals(v.id + "_" + v.fileName)) {
					data = v.voice;
				}
			}
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".wav") ? "audio/wav" : "audio/mpeg");
		ex.sendResponseHeaders(200, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}
}
