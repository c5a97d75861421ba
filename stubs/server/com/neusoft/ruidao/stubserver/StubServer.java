/*
 * Stand-in for the app's back-end server (local runs and tests only; the real one cannot be had).
 * One plain-HTTP server on a loopback port for the three path prefixes the app uses: /ecdas
 * (accounts), /ec_mbackend (mobile back-end) and /ecrss (files), written from
 * ../shared/notes/http-api.md and the app's parsers in api/user. It works on its own data
 * (StubState, seeded from stubs/server/seed.json); XMPP accounts and system messages go through
 * ImAccounts.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=com.neusoft.ruidao.stubserver.StubServer [-Dexec.args=8090]
 * Tests: StubServer server = StubServer.start(0); ... server.getBaseUrl() ... server.stop();
 */
package com.neusoft.ruidao.stubserver;

import com.neusoft.ruidao.stubserver.StubState.FriendRequest;
import com.neusoft.ruidao.stubserver.StubState.Resource;
import com.neusoft.ruidao.stubserver.StubState.Study;
import com.neusoft.ruidao.stubserver.StubState.Token;
import com.neusoft.ruidao.stubserver.StubState.Upload;
import com.neusoft.ruidao.stubserver.StubState.User;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {

	private static final String JSON = "application/json;charset=UTF-8";

	private final HttpServer http;
	private final ExecutorService executor;
	private final StubState state;
	private byte[] defaultCover;
	/** The app version the login reply offers, and whether updating to it is forced. */
	private volatile String appVersion = "0";
	private volatile boolean appForced;
	/** False while the back end is down: every request gets 503. */
	private volatile boolean available = true;
	private long uploadCut = -1;

	private StubServer(HttpServer http, ExecutorService executor, StubState state) {
		this.http = http;
		this.executor = executor;
		this.state = state;
	}

	/** Starts the server on the given port (default 8090) and keeps running. */
	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Back-end stand-in listening at " + server.getBaseUrl()
				+ " (point the app at it with -Druidao.server=" + server.getBaseUrl() + ")");
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}

	/** Starts on the port (0: a free one) with stubs/server/seed.json (system property ruidao.stub.seed overrides). */
	public static StubServer start(int port) throws IOException {
		return start(port, new File(System.getProperty("ruidao.stub.seed", "stubs/server/seed.json")));
	}

	public static StubServer start(int port, File seedFile) throws IOException {
		// pictures are drawn off-screen
		if (System.getProperty("java.awt.headless") == null)
			System.setProperty("java.awt.headless", "true");
		File dataDir = Files.createTempDirectory("ruidao-stub").toFile();
		StubState state;
		try {
			state = new StubState(seedFile, dataDir);
		} catch (Exception e) {
			delete(dataDir);
			throw new IOException("cannot load seed " + seedFile + ": " + e, e);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		StubServer server = new StubServer(http, executor, state);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	/** Stops the server and deletes its files (packages, uploads). */
	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		state.im.close();
		delete(state.dataDir);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The one base of every URL the app builds: base + "/ecdas", "/ec_mbackend", "/ecrss". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	// ---------------------------------------------------------------- for tests

	/** The last verify code sent to this phone (what the user would read in the SMS), or null. */
	public String getVerifyCode(String mobile) {
		synchronized (state) {
			return state.verifyCodes.get(mobile);
		}
	}

	/** The package served as /ecrss/app/<id> (a partner app's package name, or "ruidao.apk"), or null. */
	public File getAppPackage(String id) {
		synchronized (state) {
			return state.apps.get(id);
		}
	}

	public String getUserId(String loginName) {
		synchronized (state) {
			User u = state.findUser(loginName);
			return u == null ? null : u.id;
		}
	}

	/** Makes every token of the user expired: its next use gets 401 with expired_token. */
	public void expireTokens(String userId) {
		synchronized (state) {
			for (Token t : state.tokens.values())
				if (t.userId.equals(userId))
					t.expires = 0;
		}
	}

	/** Feedback kept, as "<userId>: <msg>". */
	public List<String> getFeedback() {
		synchronized (state) {
			return new ArrayList<String>(state.feedback);
		}
	}

	/** System message bodies (JSON) sent to the user's JID, oldest first. */
	public List<String> getSystemMessages(String userId) {
		return state.im.getSentMessages(userId);
	}

	/**
	 * The network drops during every upload chunk that would store bytes past this many (-1: no
	 * more): the chunk arrives only up to there and the connection closes without a reply.
	 */
	public void cutUploadAt(long bytes) {
		synchronized (state) {
			uploadCut = bytes;
		}
	}

	public String getXmppDomain() {
		return state.im.getDomain();
	}

	/** The package file the server sends for a resource (C1), or null. */
	public File getResourceFile(String id) {
		synchronized (state) {
			Resource r = state.resources.get(id);
			return r == null ? null : r.file;
		}
	}

	/** What the server keeps of a user's study of a resource: "progress/status/attempts/score". */
	public String getStudy(String userId, String resourceId) {
		synchronized (state) {
			Study s = state.studies.get(userId + "/" + resourceId);
			return s == null ? null : s.progress + "/" + s.status + "/" + s.attempts + "/" + s.score;
		}
	}

	/** Runs the action while every request waits for its reply, as on a slow network. */
	public void holdReplies(Runnable action) {
		synchronized (state) {
			action.run();
		}
	}

	/** Takes the back end down (every request gets 503) or brings it back. */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	/** Releases a new app version: later login replies offer it (forced or not). */
	public void releaseAppVersion(String version, boolean forced) {
		appVersion = version;
		appForced = forced;
	}

	/** Publishes a bulletin (newest first in the list); returns its id. */
	public String publishBulletin(String title, String url) {
		synchronized (state) {
			String id = String.valueOf(900 + state.bulletins.size());
			state.bulletins.add(0, StubState.o("id", id, "title", title, "url", url, "createTime",
					StubState.listDate(System.currentTimeMillis())));
			return id;
		}
	}

	/**
	 * Publishes count more courses by the user (each with the package of the user's first course),
	 * as finished uploads would; returns their ids.
	 */
	public List<String> addCourses(String loginName, int count) {
		synchronized (state) {
			return state.addCourses(state.findUser(loginName), count);
		}
	}

	// ---------------------------------------------------------------- plumbing

	private static final class Call {
		final HttpExchange ex;
		final String method, path;
		final Map<String, String> params = new HashMap<String, String>();
		final byte[] body;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
			String p = ex.getRequestURI().getPath();
			while (p.length() > 1 && p.endsWith("/"))
				p = p.substring(0, p.length() - 1);
			path = p;
			// GET sends its params in the query, POST as a urlencoded form; both are read.
			parseForm(ex.getRequestURI().getRawQuery());
			body = ex.getRequestBody().readAllBytes();
			String type = header("Content-Type").toLowerCase(Locale.ROOT);
			if (type.contains("x-www-form-urlencoded"))
				parseForm(new String(body, StandardCharsets.UTF_8));
		}

		private void parseForm(String form) {
			if (form == null || form.isEmpty())
				return;
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		boolean has(String key) {
			return params.containsKey(key);
		}

		String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		int intParam(String key, int fallback) {
			try {
				return Integer.parseInt(p(key).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		int intHeader(String name, int fallback) {
			try {
				return Integer.parseInt(header(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		String header(String name) {
			String value = ex.getRequestHeaders().getFirst(name);
			return value == null ? "" : value;
		}

		/** Upload headers are URL-encoded UTF-8 by the app. */
		String decodedHeader(String name) {
			return URLDecoder.decode(header(name), StandardCharsets.UTF_8);
		}
	}

	private static final class Reply {
		int status = 200;
		String type = JSON;
		byte[] body = new byte[0];
		File file;
		long from, size;
		String wwwAuthenticate;
	}

	/** The connection is dropped: no reply at all. */
	private static final class ConnectionCut extends RuntimeException {
	}

	private static final class Unauthorized extends RuntimeException {
		final String error;

		Unauthorized(String error, String description) {
			super(description);
			this.error = error;
		}
	}

	private void handle(HttpExchange ex) {
		Reply reply;
		try {
			Call call = new Call(ex);
			synchronized (state) {
				reply = available ? route(call)
						: json(503, StubState.o("success", "false", "result", StubState.o("error", "service unavailable")));
			}
		} catch (ConnectionCut e) {
			ex.close();
			return;
		} catch (Unauthorized e) {
			reply = json(401, StubState.o("success", "false", "result", StubState.o("error", e.error)));
			reply.wwwAuthenticate = "Bearer error=\"" + e.error + "\", error_description=\"" + e.getMessage() + "\"";
		} catch (Exception e) {
			e.printStackTrace();
			reply = json(500, StubState.o("success", "false", "result", StubState.o("error", String.valueOf(e))));
		}
		send(ex, reply);
	}

	private void send(HttpExchange ex, Reply reply) {
		try {
			Headers headers = ex.getResponseHeaders();
			headers.set("Content-Type", reply.type);
			if (reply.wwwAuthenticate != null)
				// putAll keeps the exact name "WWW-Authenticate" that the app's download and upload
				// code look for; add()/set() would send it as "Www-authenticate".
				headers.putAll(Collections.singletonMap("WWW-Authenticate",
						Collections.singletonList(reply.wwwAuthenticate)));
			if (reply.file != null) {
				// Content-Length is always the whole size and the body starts at the Range offset:
				// the app's downloader stops after (size - offset) bytes (http-api.md section 4).
				ex.sendResponseHeaders(200, reply.size == 0 ? -1 : reply.size);
				OutputStream out = ex.getResponseBody();
				try (InputStream in = new FileInputStream(reply.file)) {
					in.skip(reply.from);
					in.transferTo(out);
				}
				out.flush();
			} else {
				ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
				ex.getResponseBody().write(reply.body);
			}
		} catch (IOException e) {
			// a resumed download ends short of Content-Length by design; the client went away otherwise
		} finally {
			try {
				ex.close();
			} catch (RuntimeException e) {
			}
		}
	}

	private static Reply json(int status, Object json) {
		Reply reply = new Reply();
		reply.status = status;
		reply.body = json.toString().getBytes(StandardCharsets.UTF_8);
		return reply;
	}

	private static Reply ok(Object result) {
		return json(200, StubState.o("success", "true", "result", result));
	}

	private static Reply info(String text) {
		return ok(StubState.o("info", text));
	}

	private static Reply error(String text) {
		return json(200, StubState.o("success", "false", "result", StubState.o("error", text)));
	}

	private static Reply notFound() {
		return json(404, StubState.o("success", "false", "result", StubState.o("error", "not found")));
	}

	private static Reply image(byte[] jpeg) {
		Reply reply = new Reply();
		reply.type = "image/jpeg";
		reply.body = jpeg;
		return reply;
	}

	/**
	 * The caller named by "Authorization: Bearer <token>". No token: null, or 401 when the call
	 * needs a user. An unknown token is 401 invalid_token, an expired one 401 expired_token (once:
	 * it is dropped, and the app logs in again).
	 */
	private User caller(Call c, boolean required) {
		String auth = c.header("Authorization");
		String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
		if (token.isEmpty()) {
			if (required)
				throw new Unauthorized("invalid_token", "no access token");
			return null;
		}
		Token t = state.tokens.get(token);
		if (t == null)
			throw new Unauthorized("invalid_token", "unknown access token");
		if (t.expires < System.currentTimeMillis()) {
			state.tokens.remove(token);
			throw new Unauthorized("expired_token", "access token expired");
		}
		return state.users.get(t.userId);
	}

	private Reply route(Call c) throws Exception {
		String path = c.path;
		if (path.startsWith("/ecdas/"))
			return accounts(c, path.substring("/ecdas/".length()));
		if (path.startsWith("/ec_mbackend/"))
			return backend(c, path.substring("/ec_mbackend/".length()));
		if (path.equals("/ecrss/resource"))
			return uploadPosition(c);
		if (path.startsWith("/ecrss/"))
			return files(c, path.substring("/ecrss/".length()));
		return notFound();
	}

	// ---------------------------------------------------------------- /ecdas: accounts

	private Reply accounts(Call c, String op) {
		String mobile = c.p("mobile").trim();
		String verify = c.p("verify").trim();
		if (op.equals("oauth2/access_token")) {
			if (!c.p("grant_type").equals("password"))
				return error("unsupported_grant_type");
			User u = state.findUser(c.p("username").trim());
			if (u == null || !u.passwordHash.equals(state.hash(c.p("password"))))
				return error("用户名或密码错误");
			return json(200, loginReply(u, state.newToken(u.id)));
		}
		if (op.equals("m_verify")) {
			if (!mobile.matches("1\\d{10}"))
				return error("手机号码格式不正确");
			state.newVerifyCode(mobile);
			return info("验证码已发送至" + mobile + "，请查收短信");
		}
		if (op.equals("m_reg")) {
			String name = c.p("username").trim();
			String password = c.p("password");
			if (name.isEmpty() || password.isEmpty())
				return error("用户名和密码不能为空");
			if (!mobile.matches("1\\d{10}"))
				return error("手机号码格式不正确");
			if (state.findUser(name) != null)
				return error("该用户名已存在");
			if (state.userByMobile(mobile) != null)
				return error("该手机号码已注册");
			if (!state.useVerifyCode(mobile, verify))
				return error("验证码错误");
			state.addUser(name, password, mobile);
			return info("注册成功");
		}
		if (op.equals("m_chg_pass")) {
			User u = state.userByMobile(mobile);
			if (u == null)
				return error("该手机号码未注册");
			if (c.p("password").isEmpty())
				return error("密码不能为空");
			if (!state.useVerifyCode(mobile, verify))
				return error("验证码错误");
			u.passwordHash = state.hash(c.p("password"));
			state.im.changePassword(u.id, c.p("password"));
			return info("密码已重置，请用新密码登录");
		}
		if (op.equals("m_chg_mobile")) {
			User u = state.findUser(c.p("username").trim());
			if (u == null)
				return error("用户不存在");
			if (!mobile.matches("1\\d{10}"))
				return error("手机号码格式不正确");
			User other = state.userByMobile(mobile);
			if (other != null && other != u)
				return error("该手机号码已被其他账号绑定");
			if (!state.useVerifyCode(mobile, verify))
				return error("验证码错误");
			u.mobile = mobile;
			u.lastModify = state.stamp();
			return info("手机号码绑定成功");
		}
		if (op.equals("chgpass")) {
			User u = caller(c, true);
			if (!u.passwordHash.equals(state.hash(c.p("oldpasswd"))))
				return error("原密码错误");
			if (c.p("newpasswd").isEmpty())
				return error("新密码不能为空");
			u.passwordHash = state.hash(c.p("newpasswd"));
			state.im.changePassword(u.id, c.p("newpasswd"));
			return info("密码修改成功");
		}
		return notFound();
	}

	/** The flat login reply LoginApi.parseUser reads (every key present, strings unless noted). */
	private JSONObject loginReply(User u, String token) {
		int points = state.points(u);
		JSONObject json = StubState.o("success", "true", "uid", u.id, "birthday", u.birthday,
				"expires_in", StubState.TOKEN_SECONDS, "goodat", state.goodAt(u),
				"level_alias", state.levelAlias(points), "display_name", u.displayName,
				"mobile_phone", u.mobile, "email", u.email, "description", u.description,
				"domain", state.im.getDomain(), "gender", String.valueOf(u.gender),
				"points", String.valueOf(points), "last_modify", u.lastModify,
				"refresh_token", state.randomHex(), "access_token", token, "token_type", "bearer",
				"major", u.major, "app_enforce_up", String.valueOf(appForced), "app_last_version", appVersion,
				"app_down_url", getBaseUrl() + "/ecrss/app/ruidao.apk");
		if (!u.orgIds.isEmpty()) {
			List<String> names = new ArrayList<String>();
			for (String id : u.orgIds)
				names.add(state.orgNames.get(id));
			StubState.put(json, "org_ids", String.join(",", u.orgIds));
			StubState.put(json, "org_names", String.join(",", names));
		}
		return json;
	}

	// ---------------------------------------------------------------- /ec_mbackend

	private Reply backend(Call c, String op) throws Exception {
		switch (op) {
		case "appinfo/about":
			caller(c, false);
			return ok(state.about);
		case "appinfo/feedback": {
			User u = caller(c, true);
			String msg = c.p("msg").trim();
			if (msg.isEmpty())
				return error("反馈内容不能为空");
			state.feedback.add(u.id + ": " + msg);
			return ok(StubState.o());
		}
		case "bulletin/list": {
			caller(c, false);
			List<JSONObject> page = page(state.bulletins, c, 10);
			return ok(StubState.o("recordSum", state.bulletins.size(), "bulletinList", new JSONArray(page)));
		}
		case "resource/listcategory":
			caller(c, false);
			return ok(state.categories);
		case "resource/categoryresources": {
			User u = caller(c, false);
			String category = c.p("categoryId");
			List<Resource> list = new ArrayList<Resource>();
			for (Resource r : visible(u))
				if (r.categoryId.equals(category) || category.equals(state.categoryParents.get(r.categoryId)))
					list.add(r);
			list.sort(NEWEST);
			return resourceList(c, list, "downloadCount");
		}
		case "resource/listhotdownload": {
			List<Resource> list = visible(caller(c, false));
			list.sort(MOST_DOWNLOADED);
			return resourceList(c, list, "downloadSum");
		}
		case "resource/latest": {
			List<Resource> list = visible(caller(c, false));
			list.sort(NEWEST);
			return resourceList(c, list, "downloadCount");
		}
		case "resource/userorgsresources": {
			User u = caller(c, true);
			List<Resource> list = new ArrayList<Resource>();
			for (Resource r : visible(u))
				if (u.orgIds.contains(r.orgId))
					list.add(r);
			list.sort(NEWEST);
			return resourceList(c, list, "downloadCount");
		}
		case "resource/search": {
			User u = caller(c, false);
			String keyword = c.p("keyword").trim().toLowerCase(Locale.ROOT);
			List<Resource> list = new ArrayList<Resource>();
			for (Resource r : visible(u)) {
				String text = r.title + "\n" + r.description + "\n" + state.categoryTitle(r) + "\n"
						+ state.users.get(r.submitterId).displayName;
				if (text.toLowerCase(Locale.ROOT).contains(keyword))
					list.add(r);
			}
			list.sort(NEWEST);
			return resourceList(c, list, "downloadCount");
		}
		case "resource/recommendresources":
			return recommend(c);
		case "resource/userresources": {
			User u = caller(c, true);
			List<Resource> list = new ArrayList<Resource>();
			for (String id : u.mine) {
				Resource r = state.resources.get(id);
				if (r.published && typeMatches(r, c))
					list.add(0, r);
			}
			return statusList(u, list, page(list, c, 21));
		}
		case "resource/resourceinfo":
			return resourceInfo(c);
		case "resource/favoritecount": {
			User u = caller(c, true);
			Resource r = state.resources.get(c.p("resourceId"));
			if (r == null || !state.visible(r, u))
				return error("资源不存在");
			if (!r.praisedBy.add(u.id))
				return error("您已经赞过了");
			r.favoriteCount++;
			return ok(StubState.o("favoriteCount", r.favoriteCount));
		}
		case "resource/progress": {
			User u = caller(c, true);
			Resource r = state.resources.get(c.p("resourceId"));
			if (r == null || !state.visible(r, u))
				return error("资源不存在");
			Study s = state.study(u, r);
			s.progress = Math.max(s.progress, Math.min(100, Math.max(0, c.intParam("progress", 0))));
			s.status = Math.max(s.status, Math.min(2, Math.max(0, c.intParam("status", 1))));
			mine(u, r);
			return ok(StubState.o("progress", s.progress, "status", s.status));
		}
		case "users/update":
			return updateUser(c);
		case "users/interest":
			return interests(c);
		case "users/search": {
			User me = caller(c, true);
			String keyword = c.p("keyword").trim();
			if (keyword.isEmpty())
				return error("请输入要查找的账号");
			User found = null;
			for (User u : state.users.values())
				if (u.loginName.equals(keyword) || u.mobile.equals(keyword) || u.displayName.equals(keyword)
						|| u.id.equals(keyword)) {
					found = u;
					break;
				}
			if (found == null)
				for (User u : state.users.values())
					if (u.displayName.contains(keyword)) {
						found = u;
						break;
					}
			if (found == null)
				return error("没有找到该用户");
			return ok(userJson(found, me));
		}
		case "users/userinfo": {
			User me = caller(c, true);
			User u = state.users.get(c.p("userId"));
			if (u == null)
				return error("用户不存在");
			return ok(userJson(u, me));
		}
		case "users/listlearnerranking":
		case "users/listsubmiterranking":
			return ranking(c, op.equals("users/listlearnerranking"));
		case "contacts/listdetails": {
			User me = caller(c, true);
			List<User> friends = new ArrayList<User>();
			for (String id : me.contacts)
				friends.add(state.users.get(id));
			friends.sort(BY_SECTION);
			JSONArray list = new JSONArray();
			for (User u : friends) {
				list.put(StubState.o("id", u.id, "displayName", u.displayName, "gender", u.gender,
						"email", u.email, "mobilePhone", u.mobile, "lastModify", u.lastModify));
			}
			return ok(list);
		}
		case "contacts/friendrequest": {
			User me = caller(c, true);
			User to = state.users.get(c.p("userId"));
			if (to == null)
				return error("用户不存在");
			if (to == me)
				return error("不能添加自己为好友");
			if (me.contacts.contains(to.id))
				return error("对方已经是您的好友");
			String msg = c.p("userMsg").trim();
			FriendRequest f = state.addFriendRequest(me, to, msg);
			state.im.sendSystemMessage(to.id, state.notice(f.id, "FriendApplyRequest", me,
					msg.isEmpty() ? me.displayName + "请求添加您为好友" : msg));
			return ok(StubState.o("requestId", f.id));
		}
		case "contacts/friendresponse": {
			User me = caller(c, true);
			FriendRequest f = state.friendRequests.get(c.p("requestId"));
			if (f == null || !f.toId.equals(me.id))
				return error("好友请求不存在");
			if (!f.state.equals("pending"))
				return error("该请求已处理");
			User from = state.users.get(f.fromId);
			if (c.p("accept").equalsIgnoreCase("true")) {
				f.state = "accepted";
				me.contacts.add(from.id);
				from.contacts.add(me.id);
				state.im.sendSystemMessage(from.id, state.notice(f.id, "FriendApplyResponseAccept", me,
						me.displayName + "已同意您的好友请求"));
			} else {
				f.state = "refused";
			}
			return ok(StubState.o());
		}
		case "contacts/remove": {
			User me = caller(c, true);
			User other = state.users.get(c.p("userId"));
			if (other == null || !me.contacts.remove(other.id))
				return error("对方不是您的好友");
			other.contacts.remove(me.id);
			state.im.sendSystemMessage(other.id, state.notice("", "FriendRemove", me,
					me.displayName + "已将您从好友中删除"));
			return ok(StubState.o());
		}
		default:
			return notFound();
		}
	}

	private static final Comparator<Resource> NEWEST = (a, b) -> Long.compare(b.lastModify, a.lastModify);
	private static final Comparator<Resource> MOST_DOWNLOADED = (a, b) -> Integer.compare(b.downloadCount,
			a.downloadCount);

	/** The friend list's order: by the pinyin of the name, names not starting with A-Z ("#") first. */
	private static final Comparator<User> BY_SECTION = Comparator.comparing(u -> pinyin(u.displayName));

	private static String pinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder key = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] readings;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			key.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(ch).toUpperCase(Locale.ROOT));
		}
		return (key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? "1" : "0") + key;
	}

	private List<Resource> visible(User u) {
		List<Resource> list = new ArrayList<Resource>();
		for (Resource r : state.resources.values())
			if (state.visible(r, u))
				list.add(r);
		return list;
	}

	/** type=course selects COURSE resources; no type selects all. */
	private static boolean typeMatches(Resource r, Call c) {
		return c.p("type").isEmpty() || r.type.equalsIgnoreCase(c.p("type"));
	}

	private static <T> List<T> page(List<T> list, Call c, int defaultSize) {
		int pageNo = Math.max(1, c.intParam("pageNO", 1));
		int size = c.intParam("pageSize", defaultSize);
		if (size < 1)
			size = defaultSize;
		int from = (int) Math.min(list.size(), (long) (pageNo - 1) * size);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** recordSum is the total over all pages; the app pages while it holds fewer. */
	private Reply resourceList(Call c, List<Resource> list, String countKey) {
		JSONArray items = new JSONArray();
		for (Resource r : page(list, c, 10)) {
			JSONObject item = StubState.o("id", r.id, "title", r.title, "categoryTitle", state.categoryTitle(r),
					"submiter", state.users.get(r.submitterId).displayName, "charge", r.charge,
					"typeTitle", state.typeTitle(r.type), countKey, r.downloadCount,
					"lastModify", StubState.listDate(r.lastModify), "resourceTypeCode", r.type);
			if (!r.orgId.isEmpty())
				StubState.put(item, "orgName", state.orgNames.containsKey(r.orgId) ? state.orgNames.get(r.orgId) : "");
			items.put(item);
		}
		return ok(StubState.o("recordSum", list.size(), "resourceList", items));
	}

	private Reply statusList(User u, List<Resource> all, List<Resource> page) {
		JSONArray items = new JSONArray();
		for (Resource r : page)
			items.put(StubState.o("id", r.id, "title", r.title, "status", state.status(u, r)));
		return ok(StubState.o("recordSum", all.size(), "resourceList", items));
	}

	/** Courses in the categories of the user's interests (else any), not the user's own, most downloaded first. */
	private Reply recommend(Call c) {
		User u = caller(c, true);
		List<Resource> list = new ArrayList<Resource>();
		List<Resource> others = new ArrayList<Resource>();
		for (Resource r : visible(u)) {
			if (!typeMatches(r, c) || r.submitterId.equals(u.id))
				continue;
			others.add(r);
			if (u.interests.contains(state.categoryParents.get(r.categoryId)))
				list.add(r);
		}
		if (list.isEmpty())
			list = others;
		list.sort(MOST_DOWNLOADED);
		if (list.size() > 6)
			list = new ArrayList<Resource>(list.subList(0, 6));
		return statusList(u, list, list);
	}

	private Reply resourceInfo(Call c) {
		User u = caller(c, false);
		Resource r = state.resources.get(c.p("resourceId"));
		if (r == null || !state.visible(r, u))
			return error("资源不存在");
		JSONObject info = StubState.o("id", r.id, "title", r.title, "categoryTitle", state.categoryTitle(r),
				"submiter", state.users.get(r.submitterId).displayName, "charge", r.charge,
				"courseLength", r.courseLength, "fileSize", (int) r.file.length(), "credit", r.credit,
				"description", r.description, "favoriteCount", r.favoriteCount, "downloadCount", r.downloadCount,
				"purchasedId", "", "status", state.status(u, r), "typeTitle", state.typeTitle(r.type),
				"lastModify", StubState.listDate(r.lastModify), "resourceTypeCode", r.type, "rule", r.rule);
		Study s = u == null ? null : state.studies.get(u.id + "/" + r.id);
		if (s != null && s.score != null)
			StubState.put(info, "score", s.score.intValue());
		return ok(info);
	}

	private Reply updateUser(Call c) {
		User u = caller(c, true);
		boolean any = false;
		if (c.has("birthday")) {
			String birthday = c.p("birthday").trim();
			if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}"))
				return error("生日格式应为 yyyy-MM-dd");
			u.birthday = birthday;
			any = true;
		}
		if (c.has("displayName")) {
			if (c.p("displayName").trim().isEmpty())
				return error("昵称不能为空");
			u.displayName = c.p("displayName").trim();
			any = true;
		}
		if (c.has("gender")) {
			if (!c.p("gender").equals("1") && !c.p("gender").equals("2"))
				return error("性别错误");
			u.gender = Integer.parseInt(c.p("gender"));
			any = true;
		}
		if (c.has("description")) {
			// the app sends an emptied field as the text "null"
			u.description = c.p("description").trim().replaceAll("^null$", "");
			any = true;
		}
		if (c.has("major")) {
			u.major = c.p("major").trim().replaceAll("^null$", "");
			any = true;
		}
		if (!any)
			return error("没有要修改的资料");
		u.lastModify = state.stamp();
		return ok(StubState.o("lastModify", u.lastModify));
	}

	/** Interests are the top-level categories: listed without "ids", saved with it. */
	private Reply interests(Call c) {
		User u = caller(c, true);
		if (c.has("ids")) {
			Set<String> ids = new LinkedHashSet<String>();
			for (String id : c.p("ids").split(",")) {
				id = id.trim();
				if (id.isEmpty())
					continue;
				if (!id.equals(state.categoryParents.get(id)))
					return error("兴趣不存在: " + id);
				ids.add(id);
			}
			u.interests = ids;
			u.lastModify = state.stamp();
			return ok(StubState.o("goodat", state.goodAt(u)));
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < state.categories.length(); i++) {
			JSONObject category = state.categories.optJSONObject(i);
			String id = category.optString("id");
			list.put(StubState.o("id", id, "title", category.optString("title"), "userInterest", u.interests.contains(id)));
		}
		return ok(list);
	}

	private JSONObject userJson(User u, User viewer) {
		int points = state.points(u);
		return StubState.o("id", u.id, "displayName", u.displayName, "gender", u.gender, "birthday", u.birthday,
				"major", u.major, "goodat", state.goodAt(u), "description", u.description,
				"levelAlias", state.levelAlias(points), "points", points,
				"isContacts", viewer != null && viewer.contacts.contains(u.id), "lastModify", u.lastModify);
	}

	/** Learners by points; submitters (users with published resources) by the downloads of their resources. */
	private Reply ranking(Call c, boolean learners) {
		User me = caller(c, false);
		final Map<String, Integer> score = new HashMap<String, Integer>();
		List<User> ranked = new ArrayList<User>();
		for (User u : state.users.values()) {
			if (!learners && !state.submitted(u))
				continue;
			score.put(u.id, learners ? state.points(u) : state.downloadSum(u));
			ranked.add(u);
		}
		ranked.sort((a, b) -> {
			int d = Integer.compare(score.get(b.id), score.get(a.id));
			return d != 0 ? d : a.id.compareTo(b.id);
		});
		String key = learners ? "points" : "resourceDownloadSum";
		JSONArray list = new JSONArray();
		for (User u : ranked.subList(0, Math.min(50, ranked.size())))
			list.put(StubState.o("displayName", u.displayName, key, score.get(u.id)));
		JSONObject result = StubState.o("recordSum", list.length(), "userList", list);
		if (me != null && ranked.contains(me))
			StubState.put(result, "rankMe", StubState.o("rank", ranked.indexOf(me) + 1, key, score.get(me.id)));
		return ok(result);
	}

	private static void mine(User u, Resource r) {
		u.mine.remove(r.id);
		u.mine.add(r.id);
	}

	// ---------------------------------------------------------------- /ecrss: files

	private Reply files(Call c, String op) throws Exception {
		if (op.startsWith("resource/"))
			return c.method.equals("POST") ? uploadChunk(c, op.substring("resource/".length()))
					: download(c, op.substring("resource/".length()));
		if (op.startsWith("outcome/"))
			return outcome(c, op.substring("outcome/".length()));
		if (op.startsWith("picture/res/")) {
			Resource r = state.resources.get(op.substring("picture/res/".length()));
			if (r == null)
				return notFound();
			if (r.cover != null)
				return image(r.cover);
			if (defaultCover == null)
				defaultCover = SeedFiles.jpeg(160, 120, Color.GRAY, 0);
			return image(defaultCover);
		}
		if (op.startsWith("picture/user/")) {
			User u = state.users.get(op.substring("picture/user/".length()));
			if (u == null)
				return notFound();
			return image(u.avatar != null ? u.avatar
					: SeedFiles.jpeg(96, 96, new Color(Math.abs(u.id.hashCode()) % 0xFFFFFF), 1));
		}
		if (op.equals("picture") && c.method.equals("POST"))
			return uploadAvatar(c);
		if (op.startsWith("app/") && state.apps.containsKey(op.substring("app/".length()))) {
			// C6/D1: like a course package, whole size as Content-Length, body from the Range offset
			Reply reply = new Reply();
			reply.type = "application/vnd.android.package-archive";
			reply.file = state.apps.get(op.substring("app/".length()));
			reply.size = reply.file.length();
			Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(c.header("Range"));
			reply.from = m.find() ? Math.min(Long.parseLong(m.group(1)), reply.size) : 0;
			return reply;
		}
		return notFound();
	}

	/** C1: 200 with the whole size as Content-Length, body from the "Range: bytes=N-" offset. */
	private Reply download(Call c, String id) {
		User u = caller(c, true);
		Resource r = state.resources.get(id);
		if (r == null || !state.visible(r, u))
			return notFound();
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(c.header("Range"));
		long from = m.find() ? Math.min(Long.parseLong(m.group(1)), r.file.length()) : 0;
		if (from == 0 && r.downloaders.add(u.id))
			r.downloadCount++;
		mine(u, r);
		Reply reply = new Reply();
		reply.type = "application/octet-stream";
		reply.file = r.file;
		reply.size = r.file.length();
		reply.from = from;
		return reply;
	}

	/** C2a: where an upload stands; a new file gets a new (unpublished) course of the uploader. */
	private Reply uploadPosition(Call c) {
		User u = caller(c, true);
		String title = c.decodedHeader("File-Name").trim();
		if (title.toLowerCase(Locale.ROOT).endsWith(".dat"))
			title = title.substring(0, title.length() - 4);
		String md5 = c.decodedHeader("File-Md5");
		String resId = c.header("Res-Id").trim();
		long size;
		try {
			size = Long.parseLong(c.header("File-Size").trim());
		} catch (NumberFormatException e) {
			return error("文件大小错误");
		}
		if (size <= 0)
			return error("文件大小错误");
		Upload up = state.uploads.get(resId);
		if (up != null && !up.ownerId.equals(u.id))
			up = null;
		if (up == null) {
			Resource r = state.resources.get(resId);
			if (r != null && r.submitterId.equals(u.id) && r.published && r.file.length() == size && r.md5.equals(md5))
				return ok(StubState.o("id", r.id, "md5", r.md5, "position", size));
			if (r == null || !r.submitterId.equals(u.id))
				r = state.newUploadResource(u, title);
			up = new Upload();
			up.resourceId = r.id;
			up.ownerId = u.id;
			up.part = new File(state.dataDir, "upload-" + r.id + ".part");
			up.part.delete();
			up.size = size;
			up.md5 = md5;
			state.uploads.put(r.id, up);
		} else if (up.size != size || !up.md5.equals(md5)) {
			// another file under the same id: start again
			up.size = size;
			up.md5 = md5;
			up.stored = 0;
			up.part.delete();
		}
		return ok(StubState.o("id", up.resourceId, "md5", up.md5, "position", up.stored));
	}

	/** C2b: a chunk written at the Content-Range start; the finished file is published as the uploader's course. */
	private Reply uploadChunk(Call c, String id) throws IOException {
		User u = caller(c, true);
		Upload up = state.uploads.get(id);
		if (up == null || !up.ownerId.equals(u.id))
			return error("上传任务不存在");
		// "<start>-<end>/<total>"; the body length, not <end>, says how much came
		Matcher m = Pattern.compile("(\\d+)-(\\d+)/(\\d+)").matcher(c.header("Content-Range"));
		if (!m.find())
			return error("Content-Range 错误");
		long start = Long.parseLong(m.group(1));
		if (Long.parseLong(m.group(3)) != up.size)
			return error("文件大小不一致");
		if (start > up.stored || start + c.body.length > up.size)
			return error("上传位置错误");
		byte[] body = c.body;
		boolean cut = uploadCut >= 0 && start + body.length > uploadCut;
		if (cut)
			body = Arrays.copyOf(body, (int) Math.max(0, uploadCut - start));
		try (RandomAccessFile file = new RandomAccessFile(up.part, "rw")) {
			file.seek(start);
			file.write(body);
		}
		up.stored = Math.max(up.stored, start + body.length);
		if (cut)
			throw new ConnectionCut();
		Resource r = state.resources.get(id);
		if (!c.header("File-Name").isEmpty()) {
			String title = c.decodedHeader("File-Name").trim();
			r.title = title.toLowerCase(Locale.ROOT).endsWith(".dat") ? title.substring(0, title.length() - 4) : title;
		}
		if (state.categoryTitles.containsKey(c.header("Catalog-Id").trim()))
			r.categoryId = c.header("Catalog-Id").trim();
		try {
			r.charge = (int) Float.parseFloat(c.header("File-Charge").trim());
		} catch (NumberFormatException e) {
		}
		if (!c.header("Type-Code").trim().isEmpty())
			r.type = c.header("Type-Code").trim().toUpperCase(Locale.ROOT);
		r.courseLength = c.intHeader("Course-Length", r.courseLength);
		r.description = c.decodedHeader("Description").trim();
		r.orgId = c.decodedHeader("Publish-Range").trim();
		if (up.stored == up.size) {
			Files.move(up.part.toPath(), r.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			r.md5 = up.md5;
			r.published = true;
			r.lastModify = System.currentTimeMillis();
			r.cover = SeedFiles.firstPage(r.file);
			state.uploads.remove(id);
			mine(u, r);
		}
		return ok(StubState.o("id", r.id, "position", up.stored));
	}

	/** C3: a paper's result; Passed counts as finished (status 2), and its credit as points. */
	private Reply outcome(Call c, String id) {
		User u = caller(c, true);
		Resource r = state.resources.get(id);
		if (r == null || !state.visible(r, u))
			return error("资源不存在");
		String status = c.has("Result-Status") ? c.p("Result-Status") : c.header("Result-Status");
		String progress = c.has("Result-Progress") ? c.p("Result-Progress") : c.header("Result-Progress");
		if (!status.equals("Passed") && !status.equals("Failed"))
			return error("结果状态错误");
		Study s = state.study(u, r);
		s.attempts++;
		s.progress = 100;
		s.status = Math.max(s.status, status.equals("Passed") ? 2 : 1);
		try {
			s.score = Integer.valueOf(progress.trim());
		} catch (NumberFormatException e) {
			s.score = 0;
		}
		mine(u, r);
		return ok(StubState.o("status", status, "attempts", s.attempts));
	}

	/** C5: the avatar as a raw body or the file part of a multipart body. */
	private Reply uploadAvatar(Call c) throws IOException {
		User u = caller(c, true);
		byte[] picture = filePart(c.body, c.header("Content-Type"));
		if (picture.length == 0 || ImageIO.read(new ByteArrayInputStream(picture)) == null)
			return error("图片格式错误");
		u.avatar = picture;
		u.lastModify = state.stamp();
		return ok(StubState.o("Last-Modified", u.lastModify));
	}

	/** The first part with a filename (else the first part) of a multipart body; other bodies as they are. */
	private static byte[] filePart(byte[] body, String contentType) {
		int b = contentType.indexOf("boundary=");
		if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || b < 0)
			return body;
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] first = null;
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headersStart = at + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, delimiter, headersStart);
			if (headersEnd < 0 || next < 0)
				break;
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			if (headers.toLowerCase(Locale.ROOT).contains("filename="))
				return data;
			if (first == null)
				first = data;
			at = next;
		}
		return first == null ? new byte[0] : first;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int k = 0; k < pattern.length; k++)
				if (data[i + k] != pattern[k])
					continue outer;
			return i;
		}
		return -1;
	}
}
