// Stand-in for the smart water cup's web API (/Api/user.php) that the app's requests call, for
// running and testing here. It keeps users, profiles, SMS codes and drink records in memory and
// "sends" an SMS code by printing it. Run: java stubs/api/cupapi/CupApiServer.java [port]
package cupapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class CupApiServer {

	private static final String[] PROFILE = { "mobile", "sex", "birthday", "height", "weight", "scene",
			"face", "phys", "cupname", "encoding", "start_time", "end_time" };

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> users = new HashMap<>();
	private final Map<String, Map<String, String>> profiles = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Map<String, String>> records = new HashMap<>();

	private CupApiServer(HttpServer server) {
		this.server = server;
	}

	public static CupApiServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		CupApiServer api = new CupApiServer(server);
		server.createContext("/", api::handle);
		server.start();
		return api;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String codeSentTo(String mobile) {
		return codes.get(mobile);
	}

	public synchronized String drinkRecord(String mobile, String day) {
		Map<String, String> days = records.get(mobile);
		return days == null ? null : days.get(day);
	}

	public synchronized Map<String, String> profile(String mobile) {
		return profiles.get(mobile);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			if (!"POST".equals(exchange.getRequestMethod())
					|| !"/Api/user.php".equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			byte[] body = answer(form).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
	}

	private synchronized String answer(Map<String, String> form) {
		if (form.getOrDefault("sign", "").isEmpty()) {
			return reply(false, "签名错误");
		}
		String mobile = form.getOrDefault("mobile", "");
		String password = form.getOrDefault("password", "");
		String code = form.get("validateCode");
		switch (form.getOrDefault("action", "")) {
		case "get_code_sms":
			String made = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, made);
			System.out.println("SMS to " + mobile + ": " + made);
			return reply(true, "验证码已发送");
		case "insert_user":
			if (code == null || !code.equals(codes.get(mobile))) {
				return reply(false, "验证码错误");
			}
			if (users.containsKey(mobile)) {
				return reply(false, "该手机号已注册");
			}
			codes.remove(mobile);
			users.put(mobile, password);
			return reply(true, "注册成功");
		case "modify_user_pass":
			if (code == null || !code.equals(codes.get(mobile))) {
				return reply(false, "验证码错误");
			}
			if (!users.containsKey(mobile)) {
				return reply(false, "该用户不存在");
			}
			codes.remove(mobile);
			users.put(mobile, password);
			return reply(true, "密码修改成功");
		case "check_user_login":
			if (!password.equals(users.get(mobile))) {
				return reply(false, "手机号或密码错误");
			}
			return reply(true, "登录成功");
		case "save_user_info":
			Map<String, String> profile = new HashMap<>();
			for (String key : PROFILE) {
				profile.put(key, form.getOrDefault(key, ""));
			}
			profiles.put(mobile, profile);
			return reply(true, "保存成功");
		case "get_user_info":
			Map<String, String> saved = profiles.get(mobile);
			if (saved == null) {
				return reply(false, "没有个人信息");
			}
			StringBuilder user = new StringBuilder("[{");
			for (String key : PROFILE) {
				String value = saved.get(key);
				user.append(user.length() > 2 ? "," : "").append(quote(key)).append(':');
				user.append(key.equals("sex") || key.equals("height") || key.equals("weight")
						? String.valueOf(toInt(value)) : quote(value));
			}
			return "{\"result\":true,\"data\":" + user.append("}]") + "}";
		case "insert_drink_record":
			records.computeIfAbsent(mobile, m -> new HashMap<>()).put(form.getOrDefault("drink_time", ""),
					form.getOrDefault("drink_quantity", "") + "," + form.getOrDefault("score", ""));
			return reply(true, "保存成功");
		default:
			return reply(false, "未知的操作");
		}
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String reply(boolean result, String data) {
		return "{\"result\":" + result + ",\"data\":" + quote(data) + "}";
	}

	private static String quote(String text) {
		StringBuilder s = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				s.append('\\').append(c);
			} else if (c < 0x20) {
				s.append(String.format("\\u%04x", (int) c));
			} else {
				s.append(c);
			}
		}
		return s.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		CupApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("CupApiServer listening on http://127.0.0.1:" + api.port());
	}
}
