// Stand-in for the robot/lamp's own HTTP command interface (/goform/RecvCmdSvr, "Intelligent-CS" commands), one listener for every device the server knows, state per device in memory.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Req;

/**
 * 设备（台灯/机器人）的 HTTP 信令接口：在 AppServer.DEV_IP:DEV_HTTP_PORT 上听 /goform/RecvCmdSvr，
 * 服务器发给应用的设备记录里 relayServerIpAddr / intelligentInteractionIpAddr 与 intelligentInteractionPort 就指向这里。
 * 字段在查询串或表单里：cameraid（设备 UID）、type=Intelligent-CS、id、name（命令号）及各命令自己的字段。
 * 答 JSON：result 10000 成功，11000 不认识的命令（应用不提示），20001 设备异常（应用提示联系客服）。
 * 命令按 name 登记在 commands 里（on(...)），新命令在构造里加一行。
 */
public class DeviceHttp {

	public interface Command {
		/** lamp 是 cameraid 那台设备的状态，r.p 里是请求的全部字段 */
		Map<String, Object> handle(Lamp lamp, Req r);
	}

	/** 一台设备的状态 */
	public static class Lamp {
		public final String id;
		/** 音量 1..5 */
		public int volume = 3;
		/** 正在播放的地址，停着时为 "" */
		public String playing = "";
		/** 点播的播放列表（1200 是一首，1201 是一串），停播时清空 */
		public final List<String> playlist = new ArrayList<String>();
		/** 点播来源的标签（flage：专辑分类 1..4，搜索与历史为 5） */
		public String flage = "";
		/** 移动模式："0" 关，"1" 声音追踪，"2" 移动追踪 */
		public String moveMode = "0";

		Lamp(String id) {
			this.id = id;
		}
	}

	private static DeviceHttp running;

	private final HttpServer http;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Lamp> lamps = new HashMap<String, Lamp>();
	/** 认哪些设备：服务器里有记录的 */
	private AppServer server;

	private DeviceHttp() throws IOException {
		http = HttpServer.create(new InetSocketAddress(AppServer.DEV_IP, Integer.parseInt(AppServer.DEV_HTTP_PORT)), 0);
		http.createContext("/goform/RecvCmdSvr", this::serve);
		// 读音量
		on("2101", (lamp, r) -> ok(lamp));
		// 设音量，1..5 以外不改
		on("2100", (lamp, r) -> {
			int v = AppServer.toInt(r.get("voiceValue"));
			if (v < 1 || v > 5) {
				return result("20001");
			}
			lamp.volume = v;
			return ok(lamp);
		});
		// 读移动模式
		on("2401", (lamp, r) -> {
			Map<String, Object> m = result("10000");
			m.put("moveMode", lamp.moveMode);
			return m;
		});
		// 设移动模式，0..2 以外不改
		on("2400", (lamp, r) -> {
			String mode = r.get("moveMode");
			if (!mode.matches("[012]")) {
				return result("20001");
			}
			lamp.moveMode = mode;
			return result("10000");
		});
		// 点播一首：url
		on("1200", (lamp, r) -> play(lamp, r.get("flage"), r.get("url")));
		// 点播一串：urlList，地址以 ";" 分隔（末尾也带 ";"）
		on("1201", (lamp, r) -> play(lamp, r.get("flage"), r.get("urlList").split(";")));
		// 停播：playStatus 3
		on("1300", (lamp, r) -> {
			if (!"3".equals(r.get("playStatus"))) {
				return result("20001");
			}
			lamp.playing = "";
			lamp.playlist.clear();
			return result("10000");
		});
		// 设备来电的接听（callFlage 1）或挂断（2），见 Scenes.call
		on("1000", Scenes::call);
	}

	/** 由 AppServer 启动；本 JVM 里已在听则只换成新的服务器 */
	static synchronized void start(AppServer s) {
		if (running == null) {
			try {
				running = new DeviceHttp();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			running.http.start();
		}
		synchronized (running) {
			running.server = s;
		}
	}

	/** 测试用：某台设备此刻的状态 */
	public static Lamp lamp(String id) {
		synchronized (running) {
			return running.lampOf(id);
		}
	}

	/** 换成新的播放列表并从第一首播起；没有地址时不改 */
	private static Map<String, Object> play(Lamp lamp, String flage, String... urls) {
		List<String> list = new ArrayList<String>();
		for (String url : urls) {
			if (!url.trim().isEmpty()) {
				list.add(url.trim());
			}
		}
		if (list.isEmpty()) {
			return result("20001");
		}
		lamp.playlist.clear();
		lamp.playlist.addAll(list);
		lamp.playing = list.get(0);
		lamp.flage = flage;
		return result("10000");
	}

	private void on(String name, Command c) {
		commands.put(name, c);
	}

	private Lamp lampOf(String id) {
		Lamp lamp = lamps.get(id);
		if (lamp == null) {
			lamp = new Lamp(id);
			lamps.put(id, lamp);
		}
		return lamp;
	}

	private static Map<String, Object> result(String code) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", code);
		return m;
	}

	/** 成功，带上当前音量 */
	private static Map<String, Object> ok(Lamp lamp) {
		Map<String, Object> m = result("10000");
		m.put("voiceValue", lamp.volume);
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req(ex.getRequestURI().getPath(), "");
		AppServer.parseForm(ex.getRequestURI().getRawQuery(), r.p);
		AppServer.parseBody(ex, r);
		System.out.println("device " + r.get("cameraid") + " cmd " + r.get("name") + " " + r.p.keySet());
		Map<String, Object> reply;
		synchronized (this) {
			boolean known;
			synchronized (server) {
				known = server.devices.containsKey(r.get("cameraid"));
			}
			Command c = commands.get(r.get("name"));
			if (!known || !"Intelligent-CS".equals(r.get("type"))) {
				reply = result("20001");
			} else if (c == null) {
				reply = result("11000");
			} else {
				reply = c.handle(lampOf(r.get("cameraid")), r);
			}
		}
		byte[] out = AppServer.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
