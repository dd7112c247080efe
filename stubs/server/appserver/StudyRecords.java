// Stand-in for the app server's study interfaces (studyStatus.php: daily status and reminder records; interAct.php: messages between the user and the robot), state per device in memory.
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.Upload;
import appserver.AppServer.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import static appserver.AppServer.res;

/**
 * 学习记录：设备报上来的每日学习时长与坐姿次数、坐姿/休息提醒（带抓拍图）、用户与机器人之间的留言。
 * 时间都是秒；"某天"指本地时间那天零点的秒数。设备一侧没有接口，测试用 of(server) 的方法代设备上报。
 * 每日状态里的提醒次数由提醒记录数出来，学习互动次数由当天的留言数出来，坐姿达标率 = 正确次数 / 总次数 × 10000。
 */
public class StudyRecords {

	public static class Reminder {
		/** 0 坐姿提醒，1 休息提醒 */
		final int type;
		final long timeStamp;
		final String imgUrl;

		Reminder(int type, long timeStamp, String imgUrl) {
			this.type = type;
			this.timeStamp = timeStamp;
			this.imgUrl = imgUrl;
		}
	}

	/** 留言：messageType 0 文字、1 语音；messageFrom 2 用户发给机器人、3 机器人发给用户 */
	public static class Message {
		public final int id;
		public final String devId;
		public final int messageType, messageFrom, timeLength;
		public final String messageContent, userId, userName, headImg;
		public final long timeStamp;
		public int isRead;
		public long readTimeStamp;
		/** 语音的内容 */
		public byte[] voice;

		Message(int id, String devId, int messageType, int messageFrom, String messageContent, int timeLength,
				String userId, String userName, String headImg) {
			this.id = id;
			this.devId = devId;
			this.messageType = messageType;
			this.messageFrom = messageFrom;
			this.messageContent = messageContent;
			this.timeLength = timeLength;
			this.userId = userId;
			this.userName = userName;
			this.headImg = headImg;
			this.timeStamp = System.currentTimeMillis() / 1000;
		}
	}

	private static final Map<AppServer, StudyRecords> BY_SERVER = new WeakHashMap<AppServer, StudyRecords>();

	private final AppServer s;
	/** 设备 → 当天零点 → {学习分钟, 坐姿正确次数, 坐姿错误次数} */
	private final Map<String, Map<Long, int[]>> days = new LinkedHashMap<String, Map<Long, int[]>>();
	private final Map<String, List<Reminder>> reminders = new LinkedHashMap<String, List<Reminder>>();
	private final List<Message> messages = new ArrayList<Message>();

	StudyRecords(AppServer s) {
		this.s = s;
		synchronized (BY_SERVER) {
			BY_SERVER.put(s, this);
		}
		s.on("studyStatus.php?act=getStutas", this::status);
		s.on("studyStatus.php?act=getPoseReminderRecord", r -> reminderPage(r, 0));
		s.on("studyStatus.php?act=getRestReminderRecord", r -> reminderPage(r, 1));
		s.on("interAct.php?act=getMessages", this::messagePage);
		s.onUser("interAct.php?act=listenVoiceMessage", (r, u) -> {
			int id = AppServer.toInt(r.get("id"));
			for (Message m : messages) {
				if (m.id == id && u.devIds.contains(m.devId)) {
					m.isRead = 1;
					m.readTimeStamp = System.currentTimeMillis() / 1000;
					return res("ok");
				}
			}
			return res("paramError");
		});
		s.onDevice("interAct.php?act=issueMessage", this::issue);
	}

	/** 测试里代设备上报用 */
	public static StudyRecords of(AppServer s) {
		synchronized (BY_SERVER) {
			return BY_SERVER.get(s);
		}
	}

	/** 设备报某天（time 落在的那天）的学习：分钟数与坐姿正确、错误次数，累加 */
	public void studied(String devId, long time, int minutes, int rightPoseNum, int wrongPoseNum) {
		synchronized (s) {
			Map<Long, int[]> byDay = days.get(devId);
			if (byDay == null) {
				byDay = new LinkedHashMap<Long, int[]>();
				days.put(devId, byDay);
			}
			int[] d = byDay.get(dayOf(time));
			if (d == null) {
				d = new int[3];
				byDay.put(dayOf(time), d);
			}
			d[0] += minutes;
			d[1] += rightPoseNum;
			d[2] += wrongPoseNum;
		}
	}

	/** 设备报一次提醒：type 0 坐姿、1 休息，附抓拍图地址 */
	public void remind(String devId, int type, long timeStamp, String imgUrl) {
		synchronized (s) {
			List<Reminder> list = reminders.get(devId);
			if (list == null) {
				list = new ArrayList<Reminder>();
				reminders.put(devId, list);
			}
			list.add(new Reminder(type, timeStamp, imgUrl));
		}
	}

	/** 机器人给用户留言（语音时 content 是录音地址） */
	public Message robotMessage(String devId, int messageType, String content, int timeLength) {
		synchronized (s) {
			AppServer.Device d = s.devices.get(devId);
			Message m = new Message(messages.size() + 1, devId, messageType, 3, content, timeLength, "",
					d.f.get("devName"), d.f.get("jpgPath"));
			messages.add(m);
			return m;
		}
	}

	/** 某设备的全部留言，按时间先后 */
	public List<Message> messages(String devId) {
		synchronized (s) {
			List<Message> list = new ArrayList<Message>();
			for (Message m : messages) {
				if (m.devId.equals(devId)) {
					list.add(m);
				}
			}
			return list;
		}
	}

	/** time（秒）所在那天本地零点的秒数 */
	static long dayOf(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** timeStart..timeEnd 之间有记录的每一天一条，按日期先后，最多 numPerPage 条 */
	private Map<String, Object> status(Req r) {
		String devId = r.get("devId");
		if (!s.devices.containsKey(devId)) {
			return res("ipcNotExist");
		}
		long start = Long.parseLong(r.get("timeStart")), end = Long.parseLong(r.get("timeEnd"));
		TreeSet<Long> dayTimes = new TreeSet<Long>();
		Map<Long, int[]> byDay = days.containsKey(devId) ? days.get(devId) : new LinkedHashMap<Long, int[]>();
		dayTimes.addAll(byDay.keySet());
		List<Reminder> rs = reminders.containsKey(devId) ? reminders.get(devId) : new ArrayList<Reminder>();
		for (Reminder rm : rs) {
			dayTimes.add(dayOf(rm.timeStamp));
		}
		List<Message> ms = messages(devId);
		for (Message m : ms) {
			dayTimes.add(dayOf(m.timeStamp));
		}
		List<Object> data = new ArrayList<Object>();
		for (long day : dayTimes.subSet(start, true, end, true)) {
			if (data.size() >= AppServer.toInt(r.get("numPerPage"))) {
				break;
			}
			int[] d = byDay.containsKey(day) ? byDay.get(day) : new int[3];
			int pose = 0, rest = 0, interact = 0;
			for (Reminder rm : rs) {
				if (dayOf(rm.timeStamp) == day) {
					if (rm.type == 0) {
						pose++;
					} else {
						rest++;
					}
				}
			}
			for (Message m : ms) {
				if (dayOf(m.timeStamp) == day) {
					interact++;
				}
			}
			Map<String, Object> bean = new LinkedHashMap<String, Object>();
			bean.put("id", devId + "-" + day);
			bean.put("devId", devId);
			bean.put("dayTime", day);
			bean.put("studyTimeLength", d[0]);
			bean.put("restReminderNum", rest);
			bean.put("poseReminderNum", pose);
			bean.put("rightPoseRate", d[1] + d[2] == 0 ? 0 : d[1] * 10000 / (d[1] + d[2]));
			bean.put("rightPoseNum", d[1]);
			bean.put("wrongPoseNum", d[2]);
			bean.put("studyInteractNum", interact);
			data.add(bean);
		}
		Map<String, Object> m = res("ok");
		m.put("dataNum", String.valueOf(data.size()));
		m.put("data", data);
		return m;
	}

	/** 一种提醒在 timeStart..timeEnd 之间的记录，按时间先后分页（pageIndex 从 1 起） */
	private Map<String, Object> reminderPage(Req r, int type) {
		String devId = r.get("devId");
		if (!s.devices.containsKey(devId)) {
			return res("ipcNotExist");
		}
		long start = Long.parseLong(r.get("timeStart")), end = Long.parseLong(r.get("timeEnd"));
		List<Object> all = new ArrayList<Object>();
		if (reminders.containsKey(devId)) {
			List<Reminder> sorted = new ArrayList<Reminder>(reminders.get(devId));
			Collections.sort(sorted, (a, b) -> Long.compare(a.timeStamp, b.timeStamp));
			for (Reminder rm : sorted) {
				if (rm.type == type && rm.timeStamp >= start && rm.timeStamp <= end) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("timeStamp", rm.timeStamp);
					row.put("imgUrl", rm.imgUrl);
					all.add(row);
				}
			}
		}
		Map<String, Object> m = res("ok");
		m.put("dataNum", all.size());
		m.put("data", page(all, AppServer.toInt(r.get("pageIndex")), AppServer.toInt(r.get("numPerPage"))));
		return m;
	}

	/** 设备的留言，新的在前，每页 num 条 */
	private Map<String, Object> messagePage(Req r) {
		String devId = r.get("devId");
		if (!s.devices.containsKey(devId)) {
			return res("ipcNotExist");
		}
		List<Object> all = new ArrayList<Object>();
		List<Message> ms = messages(devId);
		for (int i = ms.size() - 1; i >= 0; i--) {
			Message msg = ms.get(i);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", msg.id);
			row.put("messageType", msg.messageType);
			row.put("messageContent", msg.messageContent);
			row.put("messageFrom", msg.messageFrom);
			row.put("userId", msg.userId);
			row.put("userName", msg.userName);
			row.put("headImg", msg.headImg);
			row.put("timeStamp", msg.timeStamp);
			row.put("isRead", msg.isRead);
			row.put("readTimeStamp", msg.readTimeStamp);
			row.put("timeLength", msg.timeLength);
			all.add(row);
		}
		Map<String, Object> m = res("ok");
		m.put("dataNum", all.size());
		m.put("data", page(all, AppServer.toInt(r.get("pageIndex")), AppServer.toInt(r.get("num"))));
		return m;
	}

	/** 用户给机器人留言：文字在 messageContent 字段，语音是 messageContent 文件（带 timeLength 秒数） */
	private Map<String, Object> issue(Req r, User u) {
		String devId = r.get("devId");
		int type = AppServer.toInt(r.get("messageType"));
		Upload voice = r.files.get("messageContent");
		String content;
		if (type == 0 && !r.get("messageContent").isEmpty()) {
			content = r.get("messageContent");
		} else if (type == 1 && voice != null && voice.data.length > 0) {
			content = "http://api.example/voiceMessage/" + devId + "/" + (messages.size() + 1) + "_" + voice.fileName;
		} else {
			return res("paramError");
		}
		Message m = new Message(messages.size() + 1, devId, type, 2, content, AppServer.toInt(r.get("timeLength")),
				u.id, u.base.get("user_name"), u.base.get("headimgurl"));
		if (type == 1) {
			m.voice = voice.data;
		}
		messages.add(m);
		return res("ok");
	}

	private static List<Object> page(List<Object> all, int pageIndex, int count) {
		int from = Math.min(Math.max(pageIndex - 1, 0) * count, all.size());
		return all.subList(from, Math.min(from + count, all.size()));
	}
}
