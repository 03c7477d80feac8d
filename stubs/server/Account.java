// Stand-in for the account SDK server "/v3/..." (not the real service): users, tokens, phones, QQ
// numbers, roles, device accounts, SMS codes and orders, all kept in memory.
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Account extends SdkServer {
	static class User {
		int id, tstamp, payUser;
		String name, pass, phone = "", qq = "", token, sign;
		final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
		final List<String> orders = new ArrayList<>();
	}

	int update = 0;
	String updateVersion = "1";
	final Map<String, User> byName = new HashMap<>(), byToken = new HashMap<>();
	final Map<Integer, User> byId = new HashMap<>();
	final Map<String, List<String>> devices = new HashMap<>();
	final Map<String, Object[]> sms = new HashMap<>(); // phone -> {code, purpose type, expiry ms}
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	final int newsTime = (int) (System.currentTimeMillis() / 1000);
	final SecureRandom rnd = new SecureRandom();
	int nextId = 10001, nextOrder = 1;

	private static final String NAME = "[A-Za-z0-9_]{3,18}", PASS = "[A-Za-z0-9]{6,20}", PHONE = "1\\d{10}";

	/** The answer for path (after "/v3/"), or null for an unknown path. */
	Map<String, Object> handle(String path, Map<String, Object> q) {
		switch (path) {
		case "game/init":
			return ok(m("update", update, "update_version", updateVersion, "update_url", "http://api.sdk.example/download/game.apk",
					"update_notice", "发现新版本，请更新后进入游戏", "recommend_game_url", page("recommend"), "tel", "400-800-1234",
					"qq", "800012345", "platform_service_qq", "800054321", "gift_url", page("gift"), "activity_url", page("activity"),
					"bbs_url", page("bbs"), "service_center_url", page("service"), "agreement_url", page("agreement"),
					"message_center_url", page("message"), "last_message_url", page("last_message")));
		case "user/login": {
			User u = byName.get(s(q, "username"));
			if (u == null)
				return no("用户不存在");
			if (!u.pass.equals(decrypt(s(q, "password"))))
				return no("密码错误");
			return session(u, q);
		}
		case "user/register": {
			String name = s(q, "username"), pass = decrypt(s(q, "password"));
			if (!name.matches(NAME))
				return no("用户名格式错误,正确格式:3-18位字母数字或下划线！");
			if (pass == null || !pass.matches(PASS))
				return no("密码格式错误,正确格式：6-20位字母数字！");
			if (byName.containsKey(name))
				return no("该用户名已被注册");
			User u = new User();
			u.id = nextId++;
			u.name = name;
			u.pass = pass;
			byName.put(name, u);
			byId.put(u.id, u);
			return session(u, q);
		}
		case "user/quickreg": {
			String name;
			do
				name = "yk" + (1000000 + rnd.nextInt(9000000));
			while (byName.containsKey(name));
			StringBuilder pass = new StringBuilder();
			for (int i = 0; i < 8; i++)
				pass.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(rnd.nextInt(31)));
			return ok(m("username", name, "password", encrypt(pass.toString())));
		}
		case "user/deviceuser": {
			List<String> names = new ArrayList<>();
			for (String k : deviceKeys(q))
				for (String name : devices.getOrDefault(k, List.of()))
					if (!names.contains(name))
						names.add(name);
			return ok(m("accounts_list", names));
		}
		case "user/smsnologin": {
			String phone = s(q, "phone");
			if (n(q, "type") != 2)
				return no("参数错误");
			if (!phone.matches(PHONE))
				return no("手机号格式错误");
			if (owner(phone) == null)
				return no("该手机号未绑定任何帐号");
			return sendSms(phone, 2);
		}
		case "user/resetpassnologin": {
			String phone = s(q, "phone"), pass = decrypt(s(q, "new_password"));
			User u = owner(phone);
			if (u == null)
				return no("该手机号未绑定任何帐号");
			if (pass == null || !pass.matches(PASS))
				return no("密码格式错误,正确格式：6-20位字母数字！");
			String err = useCode(phone, s(q, "sms_code"), 2);
			if (err != null)
				return no(err);
			u.pass = pass;
			return ok(m("username", u.name));
		}
		case "user/checkdatastate": {
			if (byToken.get(s(q, "token")) == null)
				return no("登录凭证已过期，请重新登录");
			return ok(m("recommand_time", newsTime, "last_news", newsTime, "last_gift", newsTime, "last_message", newsTime,
					"last_service_message", newsTime));
		}
		case "pay/payinit": {
			User u = byToken.get(s(q, "token"));
			if (u == null)
				return no("登录凭证已过期，请重新登录");
			if (n(q, "amount") <= 0)
				return no("充值金额错误");
			String id = String.format("XD%d%06d", System.currentTimeMillis() / 1000, nextOrder++);
			Map<String, Object> order = new LinkedHashMap<>(q);
			order.remove("token");
			order.put("userid", u.id);
			order.put("status", "unpaid");
			orders.put(id, order);
			u.orders.add(id);
			return ok(m("order_id", id));
		}
		}
		// The rest belong to a logged-in user; an unknown token is errno 2 (the callers re-login).
		if (!path.matches("user/(sms|setphone|setinfo|playerinfo)"))
			return null;
		User u = byToken.get(s(q, "token"));
		if (u == null)
			return answer(2, "登录凭证已过期，请重新登录", m());
		long type = n(q, "type");
		String phone = s(q, "phone");
		switch (path) {
		case "user/sms":
			if (type == 1) {
				String err = canBind(u, phone);
				return err != null ? no(err) : sendSms(phone, 1);
			}
			if (type == 3) {
				if (!u.name.equals(s(q, "username")))
					return no("帐号信息不符");
				if (u.phone.isEmpty())
					return no("该帐号未绑定手机");
				return sendSms(u.phone, 3);
			}
			return no("参数错误");
		case "user/setphone":
			if (type == 1) {
				String err = canBind(u, phone);
				if (err == null)
					err = useCode(phone, s(q, "sms_code"), 1);
				if (err != null)
					return no(err);
				u.phone = phone;
				return ok(m());
			}
			if (type == 2) {
				if (u.phone.isEmpty())
					return no("该帐号未绑定手机");
				if (!u.phone.equals(phone))
					return no("手机号与绑定的手机不符");
				String err = useCode(phone, s(q, "sms_code"), 3);
				if (err != null)
					return no(err);
				u.phone = "";
				return ok(m());
			}
			return no("参数错误");
		case "user/setinfo":
			if (!s(q, "qq").matches("[1-9]\\d{4,11}"))
				return no("QQ号码格式错误");
			u.qq = s(q, "qq");
			return ok(m());
		default: // user/playerinfo
			Map<String, Object> role = new LinkedHashMap<>(q);
			role.remove("token");
			u.roles.put(s(q, "server_id") + "/" + s(q, "role_id"), role);
			return ok(m());
		}
	}

	private static String page(String name) {
		return "http://api.sdk.example/page/" + name;
	}

	/** Logs the user in afresh: a new token (the old one stops working), time stamp and login sign. */
	private Map<String, Object> session(User u, Map<String, Object> q) {
		byToken.remove(u.token);
		u.token = String.format("%032x", new BigInteger(128, rnd));
		u.tstamp = (int) (System.currentTimeMillis() / 1000);
		u.sign = md5(u.id + "" + u.tstamp + u.token + accountKey);
		byToken.put(u.token, u);
		for (String k : deviceKeys(q)) {
			List<String> names = devices.computeIfAbsent(k, x -> new ArrayList<>());
			names.remove(u.name);
			names.add(0, u.name);
		}
		return ok(m("userid", u.id, "phone", u.phone, "qq", u.qq, "token", u.token, "is_pay_user", u.payUser, "tstamp", u.tstamp,
				"sign", u.sign));
	}

	private static List<String> deviceKeys(Map<String, Object> q) {
		List<String> keys = new ArrayList<>();
		if (!s(q, "random_id").isEmpty())
			keys.add("random_id:" + s(q, "random_id"));
		if (!s(q, "imei").isEmpty())
			keys.add("imei:" + s(q, "imei"));
		return keys;
	}

	User owner(String phone) {
		for (User u : byId.values())
			if (!phone.isEmpty() && u.phone.equals(phone))
				return u;
		return null;
	}

	private String canBind(User u, String phone) {
		if (!phone.matches(PHONE))
			return "手机号格式错误";
		if (!u.phone.isEmpty())
			return "该帐号已绑定手机";
		if (owner(phone) != null)
			return "该手机号已被其他帐号绑定";
		return null;
	}

	/** "Sends" a 6-digit code: printed as "SMS <phone> <code>"; only the latest one per phone counts. */
	private Map<String, Object> sendSms(String phone, int purpose) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		sms.put(phone, new Object[] { code, purpose, System.currentTimeMillis() + 10 * 60 * 1000 });
		log("SMS " + phone + " " + code);
		return ok(m());
	}

	/** Accepts the latest code sent to phone for this purpose, once; otherwise the refusal text. */
	private String useCode(String phone, String code, int purpose) {
		Object[] c = sms.get(phone);
		if (c == null || !c[0].equals(code) || (int) c[1] != purpose)
			return "验证码错误";
		sms.remove(phone);
		if (System.currentTimeMillis() > (long) c[2])
			return "验证码已过期，请重新获取";
		return null;
	}
}
