// Stand-in for the two SDK servers (not the real service): the account server ("/v3/...") and the
// channel server ("/api/..."), one process on 127.0.0.1:443 (HTTPS) and 127.0.0.1:80 (HTTP: pages,
// downloads and the test settings only; an API request there is refused).
// Usage: java SdkServer KEYSTORE PACKAGE_CONFIG YSSDK_CONFIG (the app's own settings files give the keys).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {
	static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	static String accountKey, channelId, channelKey;
	static Account account;
	static Channel channel;
	static volatile String fault = "";

	@SuppressWarnings("unchecked")
	public static void main(String[] a) throws Exception {
		Map<String, Object> pc = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(a[1])), StandardCharsets.UTF_8));
		Map<String, Object> yc = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(a[2])), StandardCharsets.UTF_8));
		accountKey = s(pc, "appKey");
		channelId = s(yc, "app_id");
		channelKey = s(yc, "app_key");
		reset();
		char[] pw = "changeit".toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(a[0]), pw), pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		for (HttpServer srv : new HttpServer[] { https, http }) {
			srv.createContext("/", SdkServer::handle);
			srv.setExecutor(Executors.newCachedThreadPool());
			srv.start();
		}
		log("stand-in SDK servers ready on 127.0.0.1:80 and :443");
	}

	/** Defaults: empty stores, no update announced, no fault. */
	static void reset() {
		account = new Account();
		channel = new Channel();
		fault = "";
	}

	static synchronized void log(String line) {
		OUT.println(line);
		OUT.flush();
	}

	private static void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
		String where = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path;
		try {
			if (path.equals("/stub/settings")) {
				String r;
				try {
					synchronized (SdkServer.class) {
						r = settings(q == null ? "" : q);
					}
				} catch (RuntimeException e) {
					log(where + " refused: " + e.getMessage());
					send(ex, 400, "text/plain", "bad setting: " + e.getMessage());
					return;
				}
				log(where + "?" + q + " -> " + r);
				send(ex, 200, "text/plain", r);
				return;
			}
			if (fault.equals("drop")) {
				log(where + " fault=drop");
				ex.close();
				return;
			}
			if (fault.equals("badjson")) {
				log(where + " fault=badjson");
				send(ex, 200, "text/html", "<html><body>502 Bad Gateway</body></html>");
				return;
			}
			if (ex.getRequestMethod().equals("GET")) {
				get(ex, where, path);
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean acc = path.startsWith("/v3/");
			if (!acc && !path.startsWith("/api/")) {
				log(where + " 404");
				send(ex, 404, "text/plain", "not found");
				return;
			}
			if (!(ex instanceof HttpsExchange)) {
				log(where + " refused: plain HTTP");
				send(ex, 403, "text/plain", "HTTPS only");
				return;
			}
			Map<String, Object> ans;
			if (!md5(body + (acc ? accountKey : channelKey)).equals(param(q, "sign"))) {
				ans = no("签名错误");
			} else {
				Object req;
				try {
					req = Json.parse(body);
				} catch (RuntimeException e) {
					req = null;
				}
				if (!(req instanceof Map)) {
					ans = no("请求参数格式错误");
				} else {
					@SuppressWarnings("unchecked")
					Map<String, Object> m = (Map<String, Object>) req;
					synchronized (SdkServer.class) {
						ans = acc ? account.handle(path.substring(4), m) : channel.handle(path.substring(5), m);
					}
				}
			}
			if (ans == null) {
				log(where + " 404");
				send(ex, 404, "text/plain", "not found");
				return;
			}
			log(where + " errno=" + ans.get("errno") + " " + ans.get("msg"));
			send(ex, 200, "application/json; charset=utf-8", Json.write(ans));
		} catch (Exception e) {
			log(where + " error " + e);
			ex.close();
		}
	}

	/** The pages the SDK screens open (gift, recommend, agreement, ...) and the update package. */
	private static void get(HttpExchange ex, String where, String path) throws Exception {
		log(where);
		if (path.equals("/")) {
			send(ex, 200, "text/plain", "stand-in SDK servers");
		} else if (path.startsWith("/page/")) {
			String name = path.substring(6);
			send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + name
					+ "</title></head><body><h1>" + name + "</h1><p>测试页面（替身服务器）</p></body></html>");
		} else if (path.equals("/download/game.apk")) {
			send(ex, 200, "application/vnd.android.package-archive", "stand-in update package");
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private static String settings(String q) {
		for (String p : q.split("&")) {
			if (p.isEmpty())
				continue;
			int e = p.indexOf('=');
			String k = dec(e < 0 ? p : p.substring(0, e)), v = e < 0 ? "" : dec(p.substring(e + 1));
			if (k.equals("reset"))
				reset();
			else if (k.equals("account.update"))
				account.update = Integer.parseInt(v);
			else if (k.equals("account.update_version"))
				account.updateVersion = v;
			else if (k.equals("channel.updateStatus"))
				channel.updateStatus = v;
			else if (k.equals("channel.versionCode"))
				channel.versionCode = v;
			else if (k.equals("fault") && v.matches("|badjson|drop"))
				fault = v;
			else
				throw new IllegalArgumentException(p);
		}
		return "account.update=" + account.update + " account.update_version=" + account.updateVersion + " channel.updateStatus="
				+ channel.updateStatus + " channel.versionCode=" + channel.versionCode + " fault=" + fault;
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws Exception {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String param(String q, String name) {
		for (String p : (q == null ? "" : q).split("&"))
			if (p.startsWith(name + "="))
				return dec(p.substring(name.length() + 1));
		return null;
	}

	// ---- shared by Account and Channel ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> answer(int errno, String msg, Map<String, Object> data) {
		return m("errno", errno, "msg", msg, "data", data);
	}

	static Map<String, Object> ok(Map<String, Object> data) {
		return answer(1, "成功", data);
	}

	static Map<String, Object> no(String msg) {
		return answer(0, msg, m());
	}

	/** A field as text ("" when missing; numbers as their digits). */
	static String s(Map<String, Object> q, String k) {
		Object v = q.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	/** A field as a whole number (number or digits), Long.MIN_VALUE when it is neither. */
	static long n(Map<String, Object> q, String k) {
		try {
			return Long.parseLong(s(q, k).trim());
		} catch (NumberFormatException e) {
			return Long.MIN_VALUE;
		}
	}

	static String md5(String text) {
		StringBuilder b = new StringBuilder();
		for (byte x : md5raw(text))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	private static byte[] md5raw(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** AES/ECB/PKCS5Padding keyed with the raw MD5 of the account app key, Base64: as AESHelper does. */
	static String encrypt(String plain) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5raw(accountKey), "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, or null when it does not decrypt. */
	static String decrypt(String base64) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5raw(accountKey), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
