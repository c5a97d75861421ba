/*
 * Stand-in for the app's back-end server (local runs and tests only): the server's own data —
 * accounts, tokens, verify codes, profiles, contacts, friend requests, resources with their
 * counts, per-user study records, uploads, feedback — loaded from seed.json and changed by the
 * requests. StubServer holds the one instance and locks it around every request.
 */
package com.neusoft.ruidao.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StubState {

	static final class User {
		String id, loginName, passwordHash, mobile, displayName, birthday, major, description, email;
		int gender, basePoints;
		String lastModify;
		List<String> orgIds = new ArrayList<String>();
		Set<String> interests = new LinkedHashSet<String>();
		Set<String> contacts = new LinkedHashSet<String>();
		/** Resources of "my courses": uploaded, downloaded or studied, newest last. */
		Set<String> mine = new LinkedHashSet<String>();
		byte[] avatar;
	}

	static final class Resource {
		String id, title, categoryId, submitterId, type, description, rule = "", orgId = "", md5 = "";
		int charge, credit, courseLength, downloadCount, favoriteCount;
		long lastModify;
		File file;
		byte[] cover;
		boolean published;
		Set<String> downloaders = new HashSet<String>();
		Set<String> praisedBy = new HashSet<String>();
	}

	/** One user's record on one resource. status: 0 not done, 1 studying/failed, 2 finished/passed. */
	static final class Study {
		int progress, status, attempts;
		Integer score;
	}

	static final class Upload {
		String resourceId, ownerId, md5;
		long size, stored;
		File part;
	}

	static final class FriendRequest {
		String id, fromId, toId, message, state = "pending";
	}

	static final class Token {
		String userId;
		long expires;
	}

	static final int TOKEN_SECONDS = 7 * 24 * 3600;

	final File dataDir;
	final ImAccounts im;
	JSONObject about;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Token> tokens = new HashMap<String, Token>();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, String> orgNames = new LinkedHashMap<String, String>();
	/** Category id -> title, for top-level categories and their children. */
	final Map<String, String> categoryTitles = new HashMap<String, String>();
	/** Child category id -> top-level category id (top-level ids map to themselves). */
	final Map<String, String> categoryParents = new HashMap<String, String>();
	JSONArray categories;
	final List<JSONObject> bulletins = new ArrayList<JSONObject>();
	final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();
	final Map<String, Study> studies = new HashMap<String, Study>();
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	final Map<String, FriendRequest> friendRequests = new LinkedHashMap<String, FriendRequest>();
	final List<String> feedback = new ArrayList<String>();
	/** Downloadable app packages by id: the partner apps of the seed and the app's own ("ruidao.apk"). */
	final Map<String, File> apps = new HashMap<String, File>();
	private final SecureRandom random = new SecureRandom();
	private long lastStamp;
	private int nextUserId = 10001, nextResourceId = 5001, nextRequestId = 1;

	StubState(File seedFile, File dataDir) throws Exception {
		this.dataDir = dataDir;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		im = new ImAccounts(seed.getString("domain"));
		about = seed.getJSONObject("about");
		JSONArray orgs = seed.getJSONArray("orgs");
		for (int i = 0; i < orgs.length(); i++)
			orgNames.put(orgs.getJSONObject(i).getString("id"), orgs.getJSONObject(i).getString("name"));
		categories = seed.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject top = categories.getJSONObject(i);
			categoryTitles.put(top.getString("id"), top.getString("title"));
			categoryParents.put(top.getString("id"), top.getString("id"));
			JSONArray children = top.getJSONArray("children");
			for (int k = 0; k < children.length(); k++) {
				categoryTitles.put(children.getJSONObject(k).getString("id"), children.getJSONObject(k).getString("title"));
				categoryParents.put(children.getJSONObject(k).getString("id"), top.getString("id"));
			}
		}
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject s = seedUsers.getJSONObject(i);
			User u = new User();
			u.id = s.getString("id");
			u.loginName = s.getString("loginName");
			u.passwordHash = hash(s.getString("password"));
			u.mobile = s.getString("mobile");
			u.displayName = s.getString("displayName");
			u.gender = s.getInt("gender");
			u.birthday = s.getString("birthday");
			u.major = s.getString("major");
			u.description = s.getString("description");
			u.email = s.getString("email");
			u.basePoints = s.getInt("points");
			u.interests.addAll(strings(s.getJSONArray("interests")));
			u.orgIds.addAll(strings(s.getJSONArray("orgs")));
			u.contacts.addAll(strings(s.getJSONArray("contacts")));
			u.lastModify = stamp();
			users.put(u.id, u);
			nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
			im.createAccount(u.id, s.getString("password"));
		}
		SimpleDateFormat seedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		JSONArray seedBulletins = seed.getJSONArray("bulletins");
		for (int i = 0; i < seedBulletins.length(); i++)
			bulletins.add(seedBulletins.getJSONObject(i));
		// newest first, then createTime in the form the list parser reads
		bulletins.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
		for (JSONObject b : bulletins)
			b.put("createTime", listDate(seedDate.parse(b.getString("createTime")).getTime()));
		JSONArray seedApps = seed.getJSONArray("apps");
		for (int i = 0; i < seedApps.length(); i++) {
			String id = seedApps.getJSONObject(i).getString("id");
			apps.put(id, new File(dataDir, "app-" + id + ".apk"));
			SeedFiles.appPackage(id, seedApps.getJSONObject(i).getString("version"), apps.get(id));
		}
		apps.put("ruidao.apk", new File(dataDir, "app-ruidao.apk"));
		SeedFiles.appPackage("com.neusoft.ruidao", "latest", apps.get("ruidao.apk"));
		JSONArray seedResources = seed.getJSONArray("resources");
		for (int i = 0; i < seedResources.length(); i++) {
			JSONObject s = seedResources.getJSONObject(i);
			Resource r = new Resource();
			r.id = s.getString("id");
			r.title = s.getString("title");
			r.categoryId = s.getString("categoryId");
			r.submitterId = s.getString("submitter");
			r.type = s.getString("type");
			r.charge = s.getInt("charge");
			r.credit = s.getInt("credit");
			r.description = s.getString("description");
			r.lastModify = seedDate.parse(s.getString("lastModify")).getTime();
			r.downloadCount = s.getInt("downloadCount");
			r.favoriteCount = s.getInt("favoriteCount");
			r.orgId = s.getString("org");
			if (s.has("rule"))
				r.rule = s.getJSONObject("rule").toString();
			r.file = new File(dataDir, "resource-" + r.id + ".dat");
			if (s.has("paper")) {
				JSONObject paper = s.getJSONObject("paper");
				if (!paper.has("name"))
					paper.put("name", r.title);
				SeedFiles.paperPackage(paper, r.file);
			} else {
				r.courseLength = s.getInt("audioMs");
				r.cover = SeedFiles.coursePackage(s.getJSONArray("pages"), r.courseLength,
						new File(dataDir, "pages-" + r.id), r.file);
			}
			r.md5 = md5(Files.readAllBytes(r.file.toPath()));
			r.published = true;
			resources.put(r.id, r);
			im.createCourseNode(r.id, r.title);
			nextResourceId = Math.max(nextResourceId, Integer.parseInt(r.id) + 1);
			users.get(r.submitterId).mine.add(r.id);
		}
	}

	// ---------------------------------------------------------------- accounts

	String hash(String password) {
		return digest("SHA-256", ("ruidao-stub:" + password).getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] data) {
		return digest("MD5", data);
	}

	private static String digest(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String newToken(String userId) {
		Token t = new Token();
		t.userId = userId;
		t.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
		String token = randomHex();
		tokens.put(token, t);
		return token;
	}

	String randomHex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	String newVerifyCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(mobile, code);
		return code;
	}

	/** A code is good once: the right one is used up. */
	boolean useVerifyCode(String mobile, String code) {
		if (code.length() == 0 || !code.equals(verifyCodes.get(mobile)))
			return false;
		verifyCodes.remove(mobile);
		return true;
	}

	User findUser(String loginOrMobile) {
		for (User u : users.values())
			if (u.loginName.equals(loginOrMobile) || u.mobile.equals(loginOrMobile))
				return u;
		return null;
	}

	User userByMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	User addUser(String loginName, String password, String mobile) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.loginName = loginName;
		u.passwordHash = hash(password);
		u.mobile = mobile;
		u.displayName = loginName;
		u.gender = 1;
		u.birthday = u.major = u.description = u.email = "";
		u.lastModify = stamp();
		users.put(u.id, u);
		im.createAccount(u.id, password);
		return u;
	}

	/** Profile changes and a new avatar change lastModify, which the app compares to refetch. */
	String stamp() {
		long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
		lastStamp = now;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(now));
	}

	/** Learner points: the seed points plus the credit of every resource the user passed. */
	int points(User u) {
		int points = u.basePoints;
		for (Resource r : resources.values()) {
			Study s = studies.get(u.id + "/" + r.id);
			if (s != null && s.status == 2)
				points += r.credit;
		}
		return points;
	}

	String levelAlias(int points) {
		return points < 100 ? "新手" : points < 300 ? "学员" : points < 1000 ? "达人" : "学霸";
	}

	/** Sum of the download counts of the user's published resources. */
	int downloadSum(User u) {
		int sum = 0;
		for (Resource r : resources.values())
			if (r.published && r.submitterId.equals(u.id))
				sum += r.downloadCount;
		return sum;
	}

	boolean submitted(User u) {
		for (Resource r : resources.values())
			if (r.published && r.submitterId.equals(u.id))
				return true;
		return false;
	}

	String goodAt(User u) {
		StringBuilder sb = new StringBuilder();
		for (String id : u.interests)
			sb.append(sb.length() == 0 ? "" : "、").append(categoryTitles.get(id));
		return sb.toString();
	}

	// ---------------------------------------------------------------- friends

	FriendRequest addFriendRequest(User from, User to, String message) {
		for (FriendRequest f : friendRequests.values())
			if (f.fromId.equals(from.id) && f.toId.equals(to.id) && f.state.equals("pending"))
				return f;
		FriendRequest f = new FriendRequest();
		f.id = String.valueOf(nextRequestId++);
		f.fromId = from.id;
		f.toId = to.id;
		f.message = message;
		friendRequests.put(f.id, f);
		return f;
	}

	/** The notice JSON the IM code reads (SystemMessageManager). */
	String notice(String requestId, String type, User from, String body) {
		return o("request_id", requestId, "type", type, "from_id", from.id, "from_name", from.displayName,
				"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()),
				"body", body).toString();
	}

	// ---------------------------------------------------------------- resources

	boolean visible(Resource r, User u) {
		if (!r.published)
			return false;
		if (u != null && r.submitterId.equals(u.id))
			return true;
		return r.orgId.equals("") || (u != null && u.orgIds.contains(r.orgId));
	}

	Study study(User u, Resource r) {
		Study s = studies.get(u.id + "/" + r.id);
		if (s == null) {
			s = new Study();
			studies.put(u.id + "/" + r.id, s);
		}
		return s;
	}

	int status(User u, Resource r) {
		Study s = u == null ? null : studies.get(u.id + "/" + r.id);
		return s == null ? 0 : s.status;
	}

	String typeTitle(String type) {
		if (type.equals("COURSE"))
			return "课程";
		if (type.equals("EXAM"))
			return "考试";
		if (type.equals("SURVEY"))
			return "调查";
		if (type.equals("EVALUATION") || type.equals("EVALUATING"))
			return "评估";
		return type;
	}

	String categoryTitle(Resource r) {
		String title = categoryTitles.get(r.categoryId);
		return title == null ? "" : title;
	}

	/** A fresh, unpublished course of the uploader; it is published when its upload completes. */
	Resource newUploadResource(User owner, String title) {
		Resource r = new Resource();
		r.id = String.valueOf(nextResourceId++);
		r.title = title;
		r.categoryId = "13";
		r.submitterId = owner.id;
		r.type = "COURSE";
		r.description = "";
		r.lastModify = System.currentTimeMillis();
		r.file = new File(dataDir, "resource-" + r.id + ".dat");
		resources.put(r.id, r);
		im.createCourseNode(r.id, r.title);
		return r;
	}

	List<String> addCourses(User owner, int count) {
		Resource model = null;
		for (Resource r : resources.values())
			if (r.published && r.submitterId.equals(owner.id) && r.type.equals("COURSE")) {
				model = r;
				break;
			}
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			Resource r = newUploadResource(owner, model.title + " " + i);
			r.categoryId = model.categoryId;
			r.courseLength = model.courseLength;
			r.file = model.file;
			r.cover = model.cover;
			r.md5 = model.md5;
			r.published = true;
			owner.mine.add(r.id);
			ids.add(r.id);
		}
		return ids;
	}

	/** The date form every list parser reads: "MMM dd, yyyy HH:mm:ss a", English. */
	static String listDate(long millis) {
		return new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(millis));
	}

	// ---------------------------------------------------------------- json

	static JSONObject o(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2)
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getString(i));
		return list;
	}
}
