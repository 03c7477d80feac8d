// Stand-in for the channel SDK server "/api/..." (not the real service): channel users (checked against
// the account server's logins), their roles and orders, kept in memory.
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Channel extends SdkServer {
	String updateStatus = "0", versionCode = "1";
	final Map<Integer, Integer> idOfAccount = new HashMap<>();
	final Map<Integer, Map<String, Object>> roles = new HashMap<>();
	final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	int nextId = 50001, nextOrder = 1;

	/** The answer for path (after "/api/"), or null for an unknown path. */
	Map<String, Object> handle(String path, Map<String, Object> q) {
		if (!path.matches("init|login|pay|player/upgrade"))
			return null;
		if (!s(q, "packageId").equals(channelId))
			return no("游戏不存在");
		switch (path) {
		case "init":
			return ok(m("gameName", "紫青双剑", "updateStatus", updateStatus, "versionCode", versionCode, "updateContent",
					"发现新版本，请更新后进入游戏", "updateUrl", "http://publish.sdk-host.example/download/game.apk"));
		case "login": {
			// sdkUserToken is the sign the account server handed out with that login, tstamp its time stamp.
			Account.User u = account.byId.get((int) n(q, "sdkUserId"));
			if (u == null || u.sign == null || !u.sign.equals(s(q, "sdkUserToken")) || u.tstamp != n(q, "tstamp"))
				return no("用户验证失败，请重新登录");
			int id = idOfAccount.computeIfAbsent(u.id, k -> nextId++);
			long now = System.currentTimeMillis() / 1000;
			return ok(m("sdkUserId", String.valueOf(u.id), "sdkUserToken", u.sign, "userId", id, "timestamp", now, "sign",
					md5(id + "" + now + channelKey)));
		}
		}
		long id = n(q, "userId");
		if (!idOfAccount.containsValue((int) id))
			return no("用户不存在");
		if (path.equals("pay")) {
			if (n(q, "amount") <= 0)
				return no("充值金额错误");
			String orderId = String.format("YS%d%06d", System.currentTimeMillis() / 1000, nextOrder++);
			Map<String, Object> order = new LinkedHashMap<>(q);
			order.put("status", "unpaid");
			orders.put(orderId, order);
			return ok(m("orderId", orderId));
		}
		roles.put((int) id, new LinkedHashMap<>(q)); // player/upgrade: the role data in userData
		return ok(m());
	}
}
