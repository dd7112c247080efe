// Stand-in for the app server's device interfaces: activation by UID, device list, default device, rename, delete.
package appserver;

import appserver.AppServer.Device;
import appserver.AppServer.Req;
import appserver.AppServer.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;

/** 设备接口：ipcService.php 的激活、改名、删除，user.php 的设备列表与默认设备 */
class Devices {

	private final AppServer s;

	Devices(AppServer s) {
		this.s = s;
		s.onUser("ipcService.php?act=register", this::activate);
		s.onUser("user.php?act=getUserDevList", (r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (String id : u.devIds) {
				list.add(deviceJson(u, s.devices.get(id)));
			}
			int page = AppServer.toInt(r.get("pageIndex")), count = AppServer.toInt(r.get("count"));
			if (page > 0 && count > 0) { // 分页从 1 开始
				int from = Math.min((page - 1) * count, list.size());
				list = list.subList(from, Math.min(from + count, list.size()));
			}
			Map<String, Object> m = res("ok");
			m.put("data", list);
			return m;
		});
		s.onDevice("user.php?act=setUserDefaultDevId", (r, u) -> {
			u.defaultDevId = r.get("devId");
			return res("ok");
		});
		s.onUser("user.php?act=getUserDefaultDevId", (r, u) -> {
			Device d = defaultDevice(u);
			if (d == null) {
				return res("noDevYet");
			}
			Map<String, Object> m = res("ok");
			m.putAll(deviceJson(u, d));
			return m;
		});
		s.onDevice("ipcService.php?act=changeName", (r, u) -> {
			if (r.get("devName").isEmpty()) {
				return res("paramError");
			}
			s.devices.get(r.get("devId")).f.put("devName", r.get("devName"));
			return res("ok");
		});
		s.onUser("ipcService.php?act=delete", this::delete);
	}

	/** 主人删除设备：设备记录没了，共享给的人也一并失去；被共享的人删除：只是自己不再看它。答剩下的设备列表 */
	private Map<String, Object> delete(Req r, User u) {
		String devId = r.get("devId");
		if (!u.devIds.contains(devId)) {
			return res("ipcNotExist");
		}
		if (s.devices.get(devId).owner.equals(u.id)) {
			s.devices.remove(devId);
			for (User other : s.users.values()) {
				other.devIds.remove(devId);
			}
		} else {
			u.devIds.remove(devId);
		}
		List<Object> list = new ArrayList<Object>();
		for (String id : u.devIds) {
			list.add(deviceJson(u, s.devices.get(id)));
		}
		Map<String, Object> m = res("ok");
		m.put("ipcInfoList", list);
		return m;
	}

	/** 按 UID 激活设备：密钥是 UID 每个字符 %10 的数字串的 MD5（小写十六进制） */
	private Map<String, Object> activate(Req r, User u) {
		String uid = r.get("ipc_uid");
		if (uid.isEmpty() || !activationKey(uid).equalsIgnoreCase(r.get("ipc_pwd"))) {
			return res("pwdError");
		}
		Device d = s.devices.get(uid);
		if (d != null && !d.owner.equals(u.id)) {
			Map<String, Object> m = res("uidAlreadyBelongsToUser");
			m.put("owner_userId", d.owner);
			return m;
		}
		if (d == null) {
			d = new Device(uid, u.id);
			s.devices.put(uid, d);
		}
		if (!u.devIds.contains(uid)) {
			u.devIds.add(uid);
		}
		Map<String, Object> m = res("ok");
		m.putAll(deviceJson(u, d));
		return m;
	}

	static String activationKey(String uid) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < uid.length(); i++) {
			digits.append(uid.charAt(i) % 10);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5")
					.digest(digits.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** 用户设的默认设备；没设过（或已不在名下）就取名下第一台 */
	Device defaultDevice(User u) {
		if (u.devIds.contains(u.defaultDevId)) {
			return s.devices.get(u.defaultDevId);
		}
		return u.devIds.isEmpty() ? null : s.devices.get(u.devIds.get(0));
	}

	/** 设备记录在某用户眼里的样子：列表用 IPC_id/IPC_name，默认设备用 devId/devName，两套都给 */
	Map<String, Object> deviceJson(User u, Device d) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		Device def = defaultDevice(u);
		String isDefault = def == d ? "1" : "0";
		m.put("IPC_id", d.id);
		m.put("IPC_name", d.f.get("devName"));
		m.put("devId", d.id);
		m.putAll(d.f);
		m.put("isOwner", d.owner.equals(u.id) ? "1" : "0");
		m.put("isDefaultIpc", isDefault);
		m.put("defaultTag", isDefault);
		return m;
	}
}
