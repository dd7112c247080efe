// Stand-in for the app server's account interfaces: login/logout, SMS codes, register, passwords, profile, push client id.
package appserver;

import appserver.AppServer.Req;
import appserver.AppServer.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static appserver.AppServer.res;

/** 账号接口：user.php 的登录、注册、资料，smsService.php 的验证码 */
class Accounts {

	private final AppServer s;
	/** 手机号 → {验证码, 发送时带的 timeStamp} */
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	/** 验证码已核对、可以注册的手机号 */
	private final Set<String> verifiedPhones = new HashSet<String>();
	private final Random random = new Random();

	Accounts(AppServer s) {
		this.s = s;
		s.on("user.php?act=login", this::login);
		s.on("user.php?act=loginOut", r -> {
			s.sessions.remove(r.get("user_id"));
			return res("ok");
		});
		s.on("user.php?act=check_phone", r -> {
			if (r.get("phone").isEmpty()) {
				return res("paramError");
			}
			return res(s.users.containsKey(r.get("phone")) ? "phoneAlreadyExist" : "ok");
		});
		s.on("smsService/smsService.php?act=sendSmsIdCode", this::sendSmsIdCode);
		s.on("smsService/smsService.php?act=smsIdCodeCheck", r -> {
			String phone = r.get("userPhoneNum");
			if (!smsMatches(phone, r.get("smsIdCode"), r.get("timeStamp"))) {
				return res("smsIdCodeError");
			}
			verifiedPhones.add(phone);
			return res("ok");
		});
		s.on("user.php?act=register", this::register);
		s.on("user.php?act=resetUserPwd", r -> {
			String phone = r.get("user_phone");
			User u = s.users.get(phone);
			if (u == null) {
				return res("userNotExist");
			}
			if (!smsMatches(phone, r.get("smsCode"), r.get("timeStamp"))) {
				return res("smsIdCodeError");
			}
			if (r.get("password").isEmpty()) {
				return res("paramError");
			}
			u.pwd = r.get("password");
			smsCodes.remove(phone);
			verifiedPhones.remove(phone);
			return res("ok");
		});
		s.onUser("user.php?act=changeUserPwd", (r, u) -> {
			if (r.get("newUserPwd").isEmpty()) {
				return res("paramError");
			}
			u.pwd = r.get("newUserPwd");
			return res("ok");
		});
		s.on("user.php?act=setUserBasicInfo", r -> setFields(r, AppServer.BASE_FIELDS, true));
		s.on("user.php?act=setUserExtendInfo", r -> setFields(r, AppServer.EXT_FIELDS, false));
		s.on("user.php?act=getUserBasicInfo", r -> {
			User u = s.users.get(r.get("user_id"));
			if (u == null) {
				return res("userIdNotExist");
			}
			Map<String, Object> m = res("ok");
			m.put("user_id", u.id);
			m.putAll(u.base);
			ShowField.of(s).addCounts(u.id, m);
			return m;
		});
		s.on("user.php?act=getUserExtendInfo", r -> {
			User u = s.users.get(r.get("user_id"));
			if (u == null) {
				return res("userIdNotExist");
			}
			Map<String, Object> m = res("ok");
			m.put("userType", u.base.get("userType"));
			m.putAll(u.ext);
			ShowField.of(s).addExtendInfo(u.id, m);
			return m;
		});
		s.onUser("user.php?act=addFamilyName", (r, u) -> {
			String name = r.get("familyName");
			if (name.isEmpty()) {
				return res("paramError");
			}
			if (u.familyNames.contains(name)) {
				return res("nameAlreadyExist");
			}
			u.familyNames.add(name);
			return res("ok");
		});
		s.onUser("user.php?act=registerGeTuiCID", (r, u) -> {
			u.geTuiCID = r.get("geTuiCID");
			return res("ok");
		});
	}

	private Map<String, Object> login(Req r) {
		User u = s.users.get(r.get("user_id"));
		if (u == null) {
			return res("userIdNotExist");
		}
		if (!u.pwd.equals(r.get("user_pwd"))) {
			return res("passwordError");
		}
		s.sessions.add(u.id);
		ShowField.of(s).loggedIn(u.id);
		Map<String, Object> m = res("ok");
		m.put("user_id", u.id);
		m.put("user_name", u.base.get("user_name"));
		return m;
	}

	private Map<String, Object> sendSmsIdCode(Req r) {
		String phone = r.get("userPhoneNum");
		if (phone.isEmpty()) {
			return res("paramError");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, new String[]{code, r.get("timeStamp")});
		verifiedPhones.remove(phone);
		System.out.println("SMS to " + phone + ": " + code);
		return res("ok");
	}

	private boolean smsMatches(String phone, String code, String timeStamp) {
		String[] c = smsCodes.get(phone);
		return c != null && c[0].equals(code) && c[1].equals(timeStamp);
	}

	private Map<String, Object> register(Req r) {
		String phone = r.get("user_phone");
		if (phone.isEmpty() || r.get("user_pwd").isEmpty()) {
			return res("paramError");
		}
		if (s.users.containsKey(phone)) {
			return res("userAlreadyExist");
		}
		if (!verifiedPhones.remove(phone)) {
			return res("smsIdCodeNotChecked");
		}
		smsCodes.remove(phone);
		s.users.put(phone, new User(phone, r.get("user_pwd"), r.get("user_name"), r.get("email")));
		Map<String, Object> m = res("ok");
		m.put("user_id", phone);
		return m;
	}

	/** 把请求里带到的字段写进用户资料（base 或 ext），没带的不动 */
	private Map<String, Object> setFields(Req r, String[] keys, boolean base) {
		User u = s.sessionUser(r);
		if (u == null) {
			return res("notLoginYet");
		}
		Map<String, String> target = base ? u.base : u.ext;
		for (String k : keys) {
			if (r.p.containsKey(k)) {
				target.put(k, r.get(k));
			}
		}
		return res("ok");
	}
}
