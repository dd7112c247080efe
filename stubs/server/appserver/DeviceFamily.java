// Stand-in for the app server's device-family interfaces: device settings (school region, school, class, the user's family title, head photo), sharing a device with family members and inviting them to watch.
package appserver;

import appserver.AppServer.Device;
import appserver.AppServer.Req;
import appserver.AppServer.Upload;
import appserver.AppServer.User;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.AppServer.res;

/**
 * 设备的家人：主人在 ipcService.php?act=authorize 里把设备共享给别的已注册用户（设备进了对方的设备列表），
 * 每人在一台设备上有一个家庭称谓，同一台设备上称谓不能重复。
 * 状态按设备记录（对象）存：设备被主人删掉、再被激活，就是一台新的设备，旧的家人和资料都不算了。
 */
public class DeviceFamily {

	/** 一个人在一台设备上的记录 */
	static class Member {
		/** 主人给他起的名字（主人自己为空，用其用户名） */
		String remarkName = "";
		String familyName = "";
		String familyRelation = "";
		String allowed = "1";
	}

	/** 邀请一起观看 */
	static class Invitation {
		final String devId, from, to;

		Invitation(String devId, String from, String to) {
			this.devId = devId;
			this.from = from;
			this.to = to;
		}
	}

	private static final String[] INFO_FIELDS = {"province", "city", "region", "school", "class"};

	private static DeviceFamily running;

	private final AppServer s;
	/** 设备 → (用户号 → 记录)，主人也在里面 */
	private final Map<Device, Map<String, Member>> members = new IdentityHashMap<Device, Map<String, Member>>();
	/** 设备 → 学校所在地、学校、班级 */
	private final Map<Device, Map<String, String>> info = new IdentityHashMap<Device, Map<String, String>>();
	/** 设备 → 上传的头像 */
	private final Map<Device, Upload> heads = new IdentityHashMap<Device, Upload>();
	private final List<Invitation> invitations = new ArrayList<Invitation>();

	DeviceFamily(AppServer s) {
		this.s = s;
		running = this;
		onHeld("ipcService.php?act=getDevInfoByDevId", (r, d) -> {
			Map<String, Object> m = res("ok");
			m.putAll(infoOf(d));
			return m;
		});
		onHeld("ipcService.php?act=changeDevInfo", this::changeDevInfo);
		onHeld("ipcService.php?act=uploadHeadImgFile", (r, d) -> {
			Upload file = r.files.get("file");
			if (file == null || file.data.length == 0) {
				return res("paramError");
			}
			heads.put(d, file);
			return res("ok");
		});
		onHeld("user.php?act=getFamilyNames", (r, d) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, Member> e : family(d).entrySet()) {
				Member mb = e.getValue();
				User u = s.users.get(e.getKey());
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("userId", u.id);
				row.put("user_name", u.base.get("user_name"));
				row.put("userRemarkName", mb.remarkName.isEmpty() ? u.base.get("user_name") : mb.remarkName);
				row.put("familyName", mb.familyName);
				row.put("familyRelation", mb.familyRelation);
				row.put("isAllowedRealTimeView", mb.allowed);
				list.add(row);
			}
			Map<String, Object> m = res("ok");
			m.put("data", list);
			return m;
		});
		onHeld("ipcService.php?act=authorize", (r, d) -> share(r, d, true));
		onHeld("ipcService.php?act=changeAuthorInfo", (r, d) -> share(r, d, false));
		onHeld("ipcService.php?act=deleteAuthorize", (r, d) -> {
			if (!d.owner.equals(r.get("user_id"))) {
				return res("notPermission");
			}
			String to = r.get("authorizeUserId");
			if (to.equals(d.owner) || !family(d).containsKey(to)) {
				return res("notExist");
			}
			members.get(d).remove(to);
			s.users.get(to).devIds.remove(d.id);
			return res("ok");
		});
		onHeld("user.php?act=getFamilyUserList", (r, d) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, Member> e : family(d).entrySet()) {
				if (e.getKey().equals(r.get("user_id"))) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("familyUserId", e.getKey());
				row.put("familyUserName", e.getValue().remarkName.isEmpty()
						? s.users.get(e.getKey()).base.get("user_name") : e.getValue().remarkName);
				list.add(row);
			}
			Map<String, Object> m = res("ok");
			m.put("data", list);
			return m;
		});
		onHeld("ipcService.php?act=invitationToDevLive", (r, d) -> {
			String[] ids = r.get("invitationUserIdList").split("#");
			Map<String, Member> family = family(d);
			for (String id : ids) {
				if (id.equals(r.get("user_id")) || !family.containsKey(id)) {
					return res("paramError");
				}
			}
			for (String id : ids) {
				invitations.add(new Invitation(d.id, r.get("user_id"), id));
			}
			return res("ok");
		});
	}

	/** 测试用：某台设备上传过的头像，没有为 null */
	public static byte[] head(String devId) {
		synchronized (running.s) {
			Upload u = running.heads.get(running.s.devices.get(devId));
			return u == null ? null : u.data;
		}
	}

	/** 测试用：某台设备发出的邀请，每条 "发起人>被邀请人" */
	public static List<String> invitations(String devId) {
		synchronized (running.s) {
			List<String> list = new ArrayList<String>();
			for (Invitation i : running.invitations) {
				if (i.devId.equals(devId)) {
					list.add(i.from + ">" + i.to);
				}
			}
			return list;
		}
	}

	/** 对请求里 devId 那台设备（在线用户名下，自己的或共享来的）的处理 */
	private interface DeviceAction {
		Map<String, Object> apply(Req r, Device d);
	}

	/** 要登录且持有 devId 那台设备的接口：否则答 notLoginYet 或 ipcNotExist */
	private void onHeld(String key, DeviceAction a) {
		s.onDevice(key, (r, u) -> a.apply(r, s.devices.get(r.get("devId"))));
	}

	/** 主人在前，其后是仍持有这台设备的被共享人 */
	private Map<String, Member> family(Device d) {
		Map<String, Member> all = members.get(d);
		if (all == null) {
			all = new LinkedHashMap<String, Member>();
			all.put(d.owner, new Member());
			members.put(d, all);
		}
		Map<String, Member> live = new LinkedHashMap<String, Member>();
		for (Map.Entry<String, Member> e : all.entrySet()) {
			User u = s.users.get(e.getKey());
			if (u != null && u.devIds.contains(d.id)) {
				live.put(e.getKey(), e.getValue());
			}
		}
		return live;
	}

	/** 称谓已被这台设备上的别人用了 */
	private boolean titleTaken(Device d, String title, String except) {
		for (Map.Entry<String, Member> e : family(d).entrySet()) {
			if (!e.getKey().equals(except) && e.getValue().familyName.equals(title)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, String> infoOf(Device d) {
		Map<String, String> m = info.get(d);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			for (String k : INFO_FIELDS) {
				m.put(k, "");
			}
			info.put(d, m);
		}
		return m;
	}

	/** 设备设置页保存：设备名、自己的称谓、提示音类型、学校所在地、学校、班级 */
	private Map<String, Object> changeDevInfo(Req r, Device d) {
		String me = r.get("user_id");
		if (r.get("devName").isEmpty() || r.get("familyName").isEmpty()) {
			return res("paramError");
		}
		if (titleTaken(d, r.get("familyName"), me)) {
			return res("nameAlreadyExist");
		}
		Member mine = family(d).get(me);
		mine.familyName = r.get("familyName");
		mine.familyRelation = r.get("familyRelation");
		d.f.put("devName", r.get("devName"));
		d.f.put("voiceMessageTipType", r.get("voiceMessageTipType"));
		Map<String, String> m = infoOf(d);
		for (String k : INFO_FIELDS) {
			m.put(k, r.get(k));
		}
		return res("ok");
	}

	/** 共享（新的被共享人）或改共享信息（已有的）；只有主人能做 */
	private Map<String, Object> share(Req r, Device d, boolean add) {
		if (!d.owner.equals(r.get("user_id"))) {
			return res("notPermission");
		}
		String to = r.get("authorizeUserId");
		User target = s.users.get(to);
		if (target == null) {
			return res("userIdNotExist");
		}
		boolean member = family(d).containsKey(to);
		if (add && member) {
			return res("alreadyAuthorize");
		}
		if (!add && (!member || to.equals(d.owner))) {
			return res("notExist");
		}
		if (r.get("familyName").isEmpty()) {
			return res("paramError");
		}
		if (titleTaken(d, r.get("familyName"), to)) {
			return res("nameAlreadyExist");
		}
		Member mb = add ? new Member() : members.get(d).get(to);
		mb.remarkName = r.get("authorizeUserName");
		mb.familyName = r.get("familyName");
		mb.familyRelation = r.get("familyRelation");
		mb.allowed = "0".equals(r.get("isAllowedRealTimeView")) ? "0" : "1";
		if (add) {
			members.get(d).put(to, mb);
			if (!target.devIds.contains(d.id)) {
				target.devIds.add(d.id);
			}
		}
		return res("ok");
	}
}
