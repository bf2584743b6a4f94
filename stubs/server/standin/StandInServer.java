/*
 * Stand-in for the app's own server (http://203.0.113.10/yuedao), which cannot be had here.
 * A small working replacement: com.sun.net.httpserver and Gson, an in-memory store seeded from
 * stubs/server/seed/*.json (what only an operator would enter), answering in the app's envelope
 * {code, reason, data}. The app reaches it through the JVM's HTTP proxy setting (start() sets it).
 * Each area's paths are registered by its own *Routes class beside this one.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	/** A path's answer: the returned value becomes the envelope's data. */
	public interface Route {
		Object answer(Call call) throws Exception;
	}

	/** Thrown by a route to answer code 0 with this reason. */
	public static class Fail extends RuntimeException {
		public Fail(String reason) {
			super(reason);
		}
	}

	/** A route's answer sent as it is, without the envelope. */
	public static class Raw {
		final JsonElement body;

		public Raw(JsonElement body) {
			this.body = body;
		}
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<String, List<JsonObject>>();
	final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Boolean> open = new HashMap<String, Boolean>();
	private HttpServer http;

	/** Starts on a free port of this machine and points the JVM's HTTP proxy at it. */
	public static StandInServer start() throws IOException {
		StandInServer s = new StandInServer();
		File[] seeds = new File(System.getProperty("standin.seed", "stubs/server/seed")).listFiles();
		java.util.Arrays.sort(seeds);
		for (File f : seeds) {
			s.seed(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		}
		AccountRoutes.register(s);
		GodRoutes.register(s);
		InviteRoutes.register(s);
		JobRoutes.register(s);
		ResumeRoutes.register(s);
		FriendRoutes.register(s);
		MessageRoutes.register(s);
		GoodsRoutes.register(s);
		OrderRoutes.register(s);
		UserRoutes.register(s);
		SchoolRoutes.register(s);
		CampusRoutes.register(s);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.handle(ex);
			}
		});
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.http.getAddress().getPort());
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a path (relative to /yuedao) that needs a logged-in session. */
	public void route(String path, Route r) {
		routes.put(path.toLowerCase(), r);
	}

	/** The route registered for a path. */
	public Route route(String path) {
		return routes.get(path.toLowerCase());
	}

	/** Registers a path that answers without a session. */
	public void openRoute(String path, Route r) {
		route(path, r);
		open.put(path.toLowerCase(), true);
	}

	// ------------------------------------------------------------ store

	void seed(String json) {
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				insert(e.getKey(), row.getAsJsonObject());
			}
		}
	}

	public List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** Adds a row; it gets the next "id" (and its table's own id key, if given) unless it has one. */
	public synchronized JsonObject insert(String name, JsonObject row) {
		List<JsonObject> t = table(name);
		if (!row.has("id")) {
			int max = 0;
			for (JsonObject r : t) {
				max = Math.max(max, r.get("id").getAsInt());
			}
			row.addProperty("id", max + 1);
		}
		t.add(row);
		return row;
	}

	/** The rows whose key equals the value (compared as text). */
	public synchronized List<JsonObject> where(String name, String key, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : table(name)) {
			if (r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsString().equals(String.valueOf(value))) {
				out.add(r);
			}
		}
		return out;
	}

	public JsonObject one(String name, String key, Object value) {
		List<JsonObject> l = where(name, key, value);
		if (l.isEmpty()) {
			throw new Fail("不存在");
		}
		return l.get(0);
	}

	public synchronized void delete(String name, String key, Object value) {
		table(name).removeAll(where(name, key, value));
	}

	/** Whether the user praised (or collected) this row: a row {postid, userid} of table_praise. */
	public synchronized boolean praised(String table, int id, int userId) {
		for (JsonObject r : where(table + "_praise", "postid", id)) {
			if (r.get("userid").getAsInt() == userId) {
				return true;
			}
		}
		return false;
	}

	/** Adds (on) or removes the user's praise of this row; answers no data. */
	public synchronized Object praise(String table, int id, int userId, boolean on) {
		boolean was = praised(table, id, userId);
		if (on && !was) {
			JsonObject r = new JsonObject();
			r.addProperty("postid", id);
			r.addProperty("userid", userId);
			r.addProperty("time", now());
			insert(table + "_praise", r);
		} else if (!on && was) {
			for (JsonObject r : where(table + "_praise", "postid", id)) {
				if (r.get("userid").getAsInt() == userId) {
					table(table + "_praise").remove(r);
				}
			}
		}
		return null;
	}

	/** The ids the user praised (collected) in this table, last collected first. */
	public synchronized List<Integer> myPraises(String table, int userId) {
		List<JsonObject> praises = where(table + "_praise", "userid", userId);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = praises.size() - 1; i >= 0; i--) {
			ids.add(praises.get(i).get("postid").getAsInt());
		}
		return ids;
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r.deepCopy());
		}
		return a;
	}

	/** Keeps a Base64 image the app uploads and gives the path it is served at. */
	public String saveImage(String base64) {
		String path = "/upload/" + UUID.randomUUID() + ".jpg";
		files.put(path, Base64.getMimeDecoder().decode(base64.trim()));
		return path;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ------------------------------------------------------------ one call

	public class Call {
		public final Map<String, String> params;
		public String session;

		Call(Map<String, String> params, String session) {
			this.params = params;
			this.session = session;
		}

		public StandInServer server() {
			return StandInServer.this;
		}

		public boolean has(String key) {
			String v = params.get(key);
			return v != null && !v.isEmpty() && !v.equals("null");
		}

		public String str(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int num(String key) {
			return has(key) ? (int) Double.parseDouble(params.get(key)) : 0;
		}

		/** The logged-in user's row. */
		public JsonObject user() {
			return one("user", "id", sessions.get(session));
		}

		public int userId() {
			return sessions.get(session);
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/yuedao")) {
			path = path.substring("/yuedao".length());
		}
		byte[] file = files.get(path);
		if (file != null) {
			send(ex, 200, "image/jpeg", file);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parseQuery(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		} else if (body.length > 0) {
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
		}
		String session = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && sessions.containsKey(kv[1])) {
					session = kv[1];
				}
			}
		}
		String key = path.toLowerCase();
		Route r = routes.get(key);
		JsonObject env = new JsonObject();
		if (r == null) {
			send(ex, 404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (session == null && !open.containsKey(key)) {
			env.addProperty("code", -1);
			env.addProperty("reason", "请先登录");
			env.add("data", null);
		} else {
			try {
				Call call = new Call(params, session);
				Object data = r.answer(call);
				if (data instanceof Raw) {
					send(ex, 200, "application/json; charset=utf-8", ((Raw) data).body.toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (key.equals("/user/account/login") && call.session != null) {
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.session + "; Path=/");
				}
				env.addProperty("code", 1);
				env.addProperty("reason", "");
				env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
			} catch (Fail f) {
				env.addProperty("code", 0);
				env.addProperty("reason", f.getMessage());
				env.add("data", null);
			} catch (Exception e) {
				e.printStackTrace();
				env.addProperty("code", 0);
				env.addProperty("reason", "服务器出错");
				env.add("data", null);
			}
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
	}

	/** Opens a session for this user (the login route calls it). */
	public Call login(Call call, int userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, userId);
		call.session = token;
		return call;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> params) throws IOException {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(key(URLDecoder.decode(kv[0], "UTF-8")), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		String all = new String(body, StandardCharsets.UTF_8);
		for (String part : all.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String n = part.substring(name + 6, part.indexOf('"', name + 6));
			String v = part.substring(head + 4);
			params.put(key(n), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
		}
	}

	private static String key(String k) {
		return k.endsWith("[]") ? k.substring(0, k.length() - 2) : k;
	}
}
