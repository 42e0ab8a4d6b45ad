package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the nf and yypt servers and their SMS gateway (it prints the codes), state in memory.
 * -DapkVersion=X: the newest APK offered.
 */
public class StubServer {
	public static String apkVersion = System.getProperty("apkVersion", "1.1");
	public static final Map<String, String> codes = new HashMap<>();
	static final Map<String, String> passwords = new HashMap<>(), tokens = new HashMap<>();
	static final Map<String, Map<String, String>> materials = new LinkedHashMap<>();
	static int seq;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		return server;
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8));
		Map<String, Object> out = new LinkedHashMap<>();
		String error = answer(ex.getRequestURI().getPath(), p, out, "http://" + ex.getRequestHeaders().getFirst("Host"));
		out.put("success", error == null);
		out.put("msg", error == null ? "成功" : error);
		byte[] body = json(out).getBytes(UTF_8);
		ex.sendResponseHeaders("404".equals(error) ? 404 : 200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Puts the data in out; returns the error, or null. */
	static String answer(String path, Map<String, String> p, Map<String, Object> out, String host) {
		String sjhm = p.get("sjhm"), lb = p.getOrDefault("lb_dm", ""), code = p.get("yanzhengma");
		List<Object> list = new ArrayList<>();
		switch (path) {
		case "/yypt/security/user/yanzhengma.do":
			return sms(sjhm);
		case "/yypt/security/user/zhuche.do":
			if (code == null || !code.equals(codes.remove(sjhm))) return "验证码错误";
			passwords.put(sjhm, p.get("password"));
			return null;
		case "/yypt/security/user/denglu.do":
			if (!passwords.containsKey(sjhm) || !Objects.equals(passwords.get(sjhm), p.get("password"))) return "手机号码或密码错误";
			String token = UUID.randomUUID().toString();
			tokens.put(token, sjhm);
			out.put("userId", sjhm);
			out.put("token", token);
			return null;
		case "/yypt/security/user/mmzh.do":
			return passwords.containsKey(sjhm) ? sms(sjhm) : "用户不存在";
		case "/yypt/security/user/uploadTouXiang.do":
			return upload(p.get("touxiang"), out);
		case "/yypt/attachment/upload.do":
			return upload(p.get("content"), out);
		case "/nf/system/checkApkVersion.do":
			out.put("update", Arrays.compare(version(apkVersion), version(p.getOrDefault("versionNo", "0"))) > 0);
			out.put("version", apkVersion);
			out.put("url", host + "/nf/apk/sdds-" + apkVersion + ".apk");
			return null;
		case "/nf/system/login.do":
			out.put("userId", tokens.get(p.get("token")));
			return out.get("userId") == null ? "令牌无效" : null;
		case "/nf/biz/addFlzl.do":
			p.put("zl_dm", String.valueOf(++seq));
			materials.put(p.get("zl_dm"), p);
			out.put("zl_dm", p.get("zl_dm"));
			return null;
		case "/nf/biz/listFlzl.do":
			for (Map<String, String> m : materials.values()) if (lb.equals(m.get("lb_dm"))) list.add(m);
			out.put("list", list);
			return null;
		case "/nf/biz/getFlzl.do":
			out.put("flzl", materials.get(p.get("zl_dm")));
			return out.get("flzl") == null ? "资料不存在" : null;
		case "/nf/biz/deleteFlzl.do":
			materials.keySet().removeAll(Arrays.asList(p.getOrDefault("zlIds", "").split(",")));
			return null;
		case "/nf/biz/listFlzlDm.do":
			for (Map<String, String> m : materials.values()) {
				String dm = m.getOrDefault("lb_dm", "");
				if (dm.startsWith(lb) && !dm.equals(lb) && !list.contains(dm)) list.add(dm);
			}
			out.put("list", list);
			return null;
		}
		return "404";
	}

	static String sms(String sjhm) {
		codes.put(sjhm, String.format("%06d", new SecureRandom().nextInt(1000000)));
		System.out.println("SMS " + sjhm + ": " + codes.get(sjhm));
		return null;
	}

	static String upload(String content, Map<String, Object> out) {
		if (content == null) return "内容为空";
		byte[] bytes = Base64.getMimeDecoder().decode(content);
		out.put("size", bytes.length);
		return null;
	}

	static int[] version(String v) {
		return Arrays.stream(v.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}

	static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<>();
		for (String kv : s.split("&")) {
			String[] a = kv.split("=", 2);
			if (a.length == 2) map.put(URLDecoder.decode(a[0], UTF_8), URLDecoder.decode(a[1], UTF_8));
		}
		return map;
	}

	static String json(Object o) {
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) b.append(c < ' ' || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : c + "");
			return b + "\"";
		}
		if (!(o instanceof Map || o instanceof Collection)) return String.valueOf(o);
		StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
		if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
		else for (Object e : (Collection<?>) o) j.add(json(e));
		return j.toString();
	}
}
