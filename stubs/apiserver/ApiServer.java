// Stand-in for the app's own API server (not to be had): a small working replacement that serves
// the wire protocol of the app's controllers over in-memory data loaded from stubs/apiserver/data.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
	static final int PER_PAGE = 10;
	record Ev(String from, String to, long time) {}
	static class Err extends RuntimeException {
		final int code;
		Err(int code, String reason) { super(reason); this.code = code; }
	}

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final List<Ev> greets = new ArrayList<>(), visits = new ArrayList<>(); // newest first
	private final Set<String> follows = new HashSet<>(), blacks = new HashSet<>(); // "a>b"
	private final List<JsonObject> messages = new ArrayList<>();
	private final Map<String, JsonObject> burns = new HashMap<>(), questions = new LinkedHashMap<>();
	private final Map<String, String[]> myQuestions = new HashMap<>(); // uid -> {qid, wish}
	private final Map<String, String> answers = new HashMap<>(); // "answerer>asker>qid" -> answer
	private final Map<String, byte[]> uploads = new HashMap<>();
	/** Kept reports: {me, uid, reason}. */
	public final List<String[]> reports = new ArrayList<>();
	private final Random random = new Random();

	public ApiServer(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = data.getAsJsonObject("defaults").deepCopy();
			e.getAsJsonObject().entrySet().forEach(f -> u.add(f.getKey(), f.getValue()));
			String uid = str(u, "uid");
			if (u.get("hasAvatar").getAsBoolean() && str(u, "avatar").equals("/images/small_avatar.jpg")) {
				u.addProperty("avatar", "/images/avatar_" + uid + ".jpg");
				u.addProperty("big_avatar", "/images/big_avatar_" + uid + ".jpg");
				u.addProperty("avatar_auth", 1);
			}
			u.addProperty("total_albums", u.getAsJsonArray("albums").size());
			users.put(uid, u);
		}
		long yesterday = System.currentTimeMillis() - 86400000L;
		seed("greets", greets, yesterday);
		seed("visits", visits, yesterday);
		for (JsonElement e : data.getAsJsonArray("follows"))
			follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonArray m = e.getAsJsonArray();
			JsonObject msg = message(m.get(0).getAsString(), m.get(1).getAsString(), m.get(2).getAsString(), yesterday);
			if (m.size() > 3) msg.add("qid", m.get(3)); // a match-question invite
		}
		for (JsonElement e : data.getAsJsonArray("imageBurns")) {
			JsonObject b = e.getAsJsonObject();
			burns.put(str(b, "id"), b);
			message(str(b, "from"), str(b, "to"), "[阅后即焚图片]", yesterday).add("image_id", b.get("id"));
		}
		for (JsonElement e : data.getAsJsonArray("questions")) questions.put(str(e.getAsJsonObject(), "qid"), e.getAsJsonObject());
		data.getAsJsonObject("myQuestions").entrySet().forEach(f -> myQuestions.put(f.getKey(),
				new String[] { f.getValue().getAsJsonArray().get(0).getAsString(), f.getValue().getAsJsonArray().get(1).getAsString() }));
		for (JsonElement e : data.getAsJsonArray("answers")) {
			JsonArray a = e.getAsJsonArray();
			answers.put(a.get(0).getAsString() + ">" + a.get(1).getAsString() + ">" + a.get(2).getAsString(), a.get(3).getAsString());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) throws IOException {
		ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("API server stand-in on http://127.0.0.1:" + s.getPort());
	}

	private void seed(String key, List<Ev> list, long time) {
		for (JsonElement e : data.getAsJsonArray(key))
			list.add(new Ev(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString(), time - list.size() * 60000L));
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/api/")) {
				Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JsonObject reply;
				try {
					reply = call(path.substring(5), p, users.get(p.getOrDefault("me", "")));
				} catch (Err e) {
					reply = new JsonObject();
					reply.addProperty("error", e.code);
					reply.addProperty("error_reason", e.getMessage());
				}
				if (reply == null) send(ex, 404, "text/plain", "no such method".getBytes());
				else send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/web/") || path.equals("/appstore")) { // UserMainWidget opens "/appstore"
				web(ex, path.substring(path.lastIndexOf('/') + 1));
			} else if (path.startsWith("/images/")) {
				byte[] up = uploads.get(path);
				send(ex, 200, up != null ? "image/jpeg" : "image/png", up != null ? up : png(path.hashCode() & 0xffffff, 64, 64));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}

	private void web(HttpExchange ex, String section) throws IOException {
		JsonElement title = data.getAsJsonObject("web").get(section);
		if (title == null) {
			send(ex, 404, "text/html; charset=UTF-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean billing = data.getAsJsonArray("billing").contains(new Gson().toJsonTree(section));
		String body = billing ? "该服务暂未开通（未开通），暂时无法购买。<a href=\"/pay/" + section + "\">立即开通</a>" : section.equals("download")
				? "最新版本 " + str(data.getAsJsonArray("versions").get(0).getAsJsonObject(), "name") + "，敬请下载。"
				: "此功能请在网页上完成。";
		send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title.getAsString()
				+ "</title></head><body><h1>" + title.getAsString() + "</h1><p>" + body + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** A w x h PNG of one colour. */
	static byte[] png(int rgb, int w, int h) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w); d.writeInt(h); d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(body.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t); d.write(body);
		CRC32 crc = new CRC32();
		crc.update(t); crc.update(body);
		d.writeInt((int) crc.getValue());
	}

	// ---- API ----

	private JsonObject call(String method, Map<String, String> p, JsonObject me) {
		String uid = p.getOrDefault("uid", "");
		int page = Math.max(1, num(p.get("page")));
		switch (method) {
		case "login": return login(p.getOrDefault("account", "").trim(), p.getOrDefault("password", ""));
		case "register": return register(num(p.get("sex")), p.get("sex"), num(p.get("age")), p.getOrDefault("nickname", "").trim());
		case "findPassword": {
			String mobile = p.getOrDefault("mobile", "").trim();
			if (mobile.isEmpty()) throw new Err(1, "请输入手机号");
			if (byMobile(mobile) == null) throw new Err(1, "该手机号未绑定账号");
			return ok("密码已发送至手机" + mobile + "，请注意查收");
		}
		case "bindMobile": {
			String mobile = p.getOrDefault("mobile", "").trim();
			need(me);
			if (!mobile.matches("1\\d{10}")) throw new Err(1, "手机号格式不正确");
			JsonObject owner = byMobile(mobile);
			if (owner != null && owner != me) throw new Err(1, "该手机号已被绑定");
			me.addProperty("mobile", mobile);
			me.addProperty("mobile_auth_status", true);
			return ok("绑定成功");
		}
		case "uploadAvatar": {
			need(me);
			byte[] img;
			try { img = Base64.getMimeDecoder().decode(p.getOrDefault("image", "")); } catch (IllegalArgumentException e) { img = new byte[0]; }
			if (img.length == 0) throw new Err(1, "图片上传失败");
			String path = "/images/upload_" + str(me, "uid") + "_" + (uploads.size() + 1) + ".jpg";
			uploads.put(path, img);
			me.addProperty("avatar", path);
			me.addProperty("big_avatar", path);
			me.addProperty("hasAvatar", true);
			me.addProperty("avatar_auth", 0);
			JsonObject r = ok("头像上传成功，等待审核");
			r.addProperty("avatar", path);
			return r;
		}
		case "editNickName": {
			need(me);
			String name = p.getOrDefault("nickname", "").trim();
			if (name.isEmpty()) throw new Err(1, "昵称不能为空");
			me.addProperty("nickname", name);
			return ok("修改成功");
		}
		case "getUserDetails":
			if (uid.isEmpty()) return self(need(me));
			return seen(user(uid), me);
		case "nextRandomUser": {
			List<JsonObject> l = others(me);
			if (l.isEmpty()) throw new Err(1, "暂无其他用户");
			return seen(l.get(random.nextInt(l.size())), me);
		}
		case "greet": return greet(need(me), uid);
		case "followUser": {
			String k = str(need(me), "uid") + ">" + str(user(uid), "uid");
			if (!follows.add(k)) throw new Err(1, "你已经关注过TA了");
			return ok("关注成功");
		}
		case "blackUser":
			blacks.add(str(need(me), "uid") + ">" + str(user(uid), "uid"));
			return ok("拉黑成功");
		case "report": {
			need(me);
			user(uid);
			String reason = p.getOrDefault("reason", "").trim();
			if (reason.isEmpty()) throw new Err(1, "请填写举报原因");
			reports.add(new String[] { str(me, "uid"), uid, reason });
			return ok("举报成功，我们会尽快处理");
		}
		case "getUsersNextPage": {
			String province = p.getOrDefault("province", "");
			List<JsonObject> l = others(me);
			if (!province.isEmpty() && !province.contains("不限")) l.removeIf(u -> !str(u, "province").equals(province));
			return page(l, page, me);
		}
		case "getSearchUsersNextPage": return page(search(me, p), page, me);
		case "getUserOnline": {
			if (!vip(me)) throw new Err(1, "在线用户仅对VIP会员开放，请先开通VIP");
			List<JsonObject> l = others(me);
			l.removeIf(u -> u.get("online_status").getAsInt() != 1);
			return page(l, page, me);
		}
		case "getAbilities": {
			JsonObject r = ok(null);
			r.addProperty("can_search_online", vip(me));
			return r;
		}
		case "getNearby": {
			List<JsonObject> l = others(me);
			l.sort(Comparator.comparingDouble(u -> km(me, u)));
			JsonArray list = new JsonArray();
			int total = Math.max(1, (l.size() + PER_PAGE - 1) / PER_PAGE), from = ((page - 1) % total) * PER_PAGE;
			for (JsonObject u : l.subList(Math.min(from, l.size()), Math.min(from + PER_PAGE, l.size()))) {
				JsonObject r = new JsonObject();
				r.add("uid", u.get("uid"));
				r.add("nickname", u.get("nickname"));
				if (u.get("hasAvatar").getAsBoolean()) r.add("small_avatar", u.get("avatar"));
				r.addProperty("distance", distance(me, u));
				list.add(r);
			}
			JsonObject r = ok(null);
			r.add("list", list);
			return r;
		}
		case "getVisitors": return page(senders(visits, str(need(me), "uid")), page, me);
		case "getGreets": return page(senders(greets, str(need(me), "uid")), page, me);
		case "sendMessage": {
			String content = p.getOrDefault("content", "").trim();
			need(me);
			user(uid);
			if (content.isEmpty()) throw new Err(1, "消息不能为空");
			message(str(me, "uid"), uid, content, System.currentTimeMillis());
		}
		// falls through: the reply is the whole conversation
		case "getMessages": {
			String m = str(need(me), "uid");
			user(uid);
			JsonArray list = new JsonArray();
			for (JsonObject msg : messages)
				if (str(msg, "from_uid").equals(m) && str(msg, "to_uid").equals(uid)
						|| str(msg, "from_uid").equals(uid) && str(msg, "to_uid").equals(m)) list.add(msg);
			JsonObject r = ok(null);
			r.add("list", list);
			return r;
		}
		case "getConversations": { // the members I have messages with, newest conversation first, with the last message
			String m = str(need(me), "uid");
			Map<String, JsonObject> last = new LinkedHashMap<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject msg = messages.get(i);
				String other = str(msg, "from_uid").equals(m) ? str(msg, "to_uid") : str(msg, "to_uid").equals(m) ? str(msg, "from_uid") : null;
				if (other != null) last.putIfAbsent(other, msg);
			}
			JsonArray list = new JsonArray();
			last.forEach((other, msg) -> {
				JsonObject u = users.get(other), c = new JsonObject();
				for (String f : new String[] { "uid", "nickname", "avatar", "age", "height", "marriage", "province" }) c.add(f, u.get(f));
				c.add("last_message", msg.get("content"));
				list.add(c);
			});
			JsonObject r = ok(null);
			r.add("list", list);
			return r;
		}
		case "getImageBurn": {
			JsonObject b = burns.get(p.getOrDefault("id", ""));
			if (b == null) throw new Err(1, "消息不存在");
			if (!str(b, "to").equals(str(need(me), "uid"))) throw new Err(1, "无权查看该消息");
			if (b.has("burned")) throw new Err(1, "图片已焚毁，无法再次查看");
			b.addProperty("burned", true);
			JsonObject r = ok(null);
			r.add("url", b.get("url"));
			return r;
		}
		case "getAD": {
			JsonElement ad = data.getAsJsonObject("ads").get(p.getOrDefault("position", ""));
			if (ad == null) throw new Err(1, "暂无广告");
			JsonObject r = ad.getAsJsonObject().deepCopy();
			r.addProperty("error", 0);
			return r;
		}
		case "getQuestion": {
			String[] mine = myQuestions.get(me == null ? "" : str(me, "uid"));
			JsonArray list = new JsonArray();
			for (JsonObject q : questions.values())
				if (list.isEmpty() && (mine == null || !mine[0].equals(str(q, "qid")))) list.add(q.deepCopy());
			JsonObject r = ok(null);
			r.add("yuanfens", list);
			return r;
		}
		case "setMyQuestion": {
			need(me);
			JsonObject q = questions.get(p.getOrDefault("qid", ""));
			if (q == null) throw new Err(1, "问题不存在");
			String answer = p.getOrDefault("answer", "");
			if (!q.getAsJsonArray("options").contains(new Gson().toJsonTree(answer))) throw new Err(1, "请选择一个答案");
			myQuestions.put(str(me, "uid"), new String[] { str(q, "qid"), answer });
			return ok("设置成功");
		}
		case "yf_yuanfensShow": return pair(need(me), user(uid));
		case "yf_answerQuestion": {
			JsonObject other = user(uid);
			String[] q = myQuestions.get(uid);
			String m = str(need(me), "uid"), answer = p.getOrDefault("answer", "");
			if (q == null || !q[0].equals(p.getOrDefault("qid", ""))) throw new Err(1, "对方的问题已更换");
			if (!questions.get(q[0]).getAsJsonArray("options").contains(new Gson().toJsonTree(answer))) throw new Err(1, "请选择一个答案");
			if (answers.putIfAbsent(m + ">" + uid + ">" + q[0], answer) != null) throw new Err(1, "你已经回答过这个问题了");
			return pair(me, other);
		}
		case "yf_invateAnswerQuestion": {
			user(uid);
			if (!vip(need(me))) throw new Err(-2, "开通VIP后才能邀请对方回答问题");
			String[] q = myQuestions.get(str(me, "uid"));
			if (q == null) throw new Err(1, "请先设置你的缘分问题");
			message(str(me, "uid"), uid, "请回答我的缘分问题：" + str(questions.get(q[0]), "question"), System.currentTimeMillis())
					.addProperty("qid", q[0]);
			JsonObject r = ok(null);
			r.addProperty("results", "邀请已发送");
			return r;
		}
		case "pay": { // billing refuses every purchase, for every user; the notice is what the pay-failed dialog shows
			need(me);
			String section = p.getOrDefault("section", "");
			if (!data.getAsJsonArray("billing").contains(new Gson().toJsonTree(section))) throw new Err(1, "没有这项服务");
			JsonObject r = new JsonObject(), n = new JsonObject();
			r.addProperty("error", 1);
			r.addProperty("error_reason", "开通失败");
			n.addProperty("title", "开通" + data.getAsJsonObject("web").get(section).getAsString() + "失败");
			n.addProperty("desc", "该服务暂未开通，暂时无法购买。");
			n.addProperty("cancel", "关闭");
			n.addProperty("ok", "去看看");
			n.addProperty("url", "/web/" + section);
			r.add("notice", n);
			return r;
		}
		case "checkUpdate": {
			JsonArray softs = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("code").getAsInt() <= num(p.get("version"))) continue;
				JsonObject s = new JsonObject();
				s.add("title", v.get("name"));
				s.add("desc", v.get("notes"));
				s.addProperty("cancel", "以后再说");
				s.addProperty("ok", "立即更新");
				s.add("url", v.get("url"));
				softs.add(s);
			}
			JsonObject r = ok(null);
			r.add("softs", softs);
			return r;
		}
		default: return null;
		}
	}

	private JsonObject login(String account, String password) {
		if (account.isEmpty()) throw new Err(1, "请输入账号");
		JsonObject u = users.containsKey(account) ? users.get(account) : byMobile(account);
		if (u == null) throw new Err(1, "账号不存在");
		if (!str(u, "password").equals(password)) throw new Err(1, "密码错误");
		return self(u);
	}

	private JsonObject register(int sex, String sexText, int age, String nickname) {
		if (sex != 0 && sex != 1 || sexText == null || sexText.isEmpty()) throw new Err(1, "请选择性别");
		if (age < 18) throw new Err(1, "年龄须满18岁");
		int max = 0;
		for (String k : users.keySet()) max = Math.max(max, num(k));
		String uid = String.valueOf(max + 1);
		JsonObject u = data.getAsJsonObject("defaults").deepCopy();
		u.addProperty("uid", uid);
		u.addProperty("password", String.format("%06d", random.nextInt(1000000)));
		u.addProperty("sex", sex);
		u.addProperty("age", age);
		u.addProperty("nickname", nickname.isEmpty() ? "用户" + uid : nickname);
		users.put(uid, u);
		return self(u);
	}

	private JsonObject greet(JsonObject me, String uid) {
		JsonObject r = ok("打招呼成功");
		r.addProperty("uid", uid);
		String m = str(me, "uid");
		try {
			user(uid);
			if (m.equals(uid)) throw new Err(1, "不能和自己打招呼");
			for (Ev g : greets)
				if (g.from.equals(m) && g.to.equals(uid) && day(g.time).equals(day(System.currentTimeMillis())))
					throw new Err(1, "今天已经和TA打过招呼了");
		} catch (Err e) {
			r.addProperty("error", e.code);
			r.addProperty("error_reason", e.getMessage());
			return r;
		}
		greets.add(0, new Ev(m, uid, System.currentTimeMillis()));
		return r;
	}

	private List<JsonObject> search(JsonObject me, Map<String, String> p) {
		List<JsonObject> l = others(me);
		int minAge = num(p.get("minAge")), maxAge = num(p.get("maxAge")), minHeight = num(p.get("minHeight")),
				maxHeight = num(p.get("maxHeight")), minIncome = num(p.get("minIncome"));
		String province = listItem("provinces", p.getOrDefault("province", "")), edu = p.getOrDefault("min_education", "");
		List<String> incomes = list("incomes"), educations = list("educations");
		int minEdu = edu.matches("\\d+") ? num(edu) : educations.indexOf(edu);
		l.removeIf(u -> {
			int age = u.get("age").getAsInt(), height = u.get("height").getAsInt();
			return age < minAge || maxAge > 0 && age > maxAge || height < minHeight || maxHeight > 0 && height > maxHeight
					|| minIncome > 0 && incomes.indexOf(str(u, "income")) < minIncome
					|| !province.isEmpty() && !province.equals("不限") && !str(u, "province").equals(province)
					|| minEdu > 0 && educations.indexOf(str(u, "education")) < minEdu;
		});
		return l;
	}

	/** The pair's match-question entries, from me's side. */
	private JsonObject pair(JsonObject me, JsonObject other) {
		String m = str(me, "uid"), o = str(other, "uid");
		String[] oq = myQuestions.get(o), mq = myQuestions.get(m);
		JsonObject actions = new JsonObject();
		actions.addProperty("answer_question", oq != null && !answers.containsKey(m + ">" + o + ">" + oq[0]));
		actions.addProperty("send_question", mq != null && !answers.containsKey(o + ">" + m + ">" + mq[0]));
		JsonArray list = new JsonArray();
		if (oq != null) list.add(entry(oq, o, m, actions));
		if (mq != null) list.add(entry(mq, m, o, actions));
		JsonObject user = new JsonObject();
		user.addProperty("uid", o);
		user.add("nickname", other.get("nickname"));
		user.add("avatar_url", other.get("avatar"));
		JsonObject r = ok(null);
		r.add("yuanfens", list);
		r.add("user", user);
		return r;
	}

	private JsonObject entry(String[] q, String asker, String answerer, JsonObject actions) {
		JsonObject e = questions.get(q[0]).deepCopy();
		e.addProperty("answer_uid", answerer);
		e.addProperty("wish", q[1]);
		String a = answers.get(answerer + ">" + asker + ">" + q[0]);
		if (a != null) {
			JsonArray options = e.getAsJsonArray("options");
			int diff = Math.abs(options.asList().indexOf(new Gson().toJsonTree(a)) - options.asList().indexOf(new Gson().toJsonTree(q[1])));
			JsonObject result = new JsonObject();
			result.addProperty("score", Math.max(10, 100 - 30 * diff));
			result.addProperty("desc", diff == 0 ? "答案与期望完全一致，你们很合拍" : "答案与期望有些不同，还需多多了解");
			result.add("actions", actions);
			e.addProperty("answer", a);
			e.add("result", result);
		}
		return e;
	}

	// ---- users ----

	private JsonObject user(String uid) {
		JsonObject u = users.get(uid);
		if (u == null) throw new Err(1, "用户不存在");
		return u;
	}

	private static JsonObject need(JsonObject me) {
		if (me == null) throw new Err(1, "请先登录");
		return me;
	}

	private JsonObject byMobile(String mobile) {
		for (JsonObject u : users.values()) if (str(u, "mobile").equals(mobile)) return u;
		return null;
	}

	/** Users other than me, of the opposite sex, not blacked by me. */
	private List<JsonObject> others(JsonObject me) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject u : users.values())
			if (me == null || u != me && u.get("sex").getAsInt() != me.get("sex").getAsInt()
					&& !blacks.contains(str(me, "uid") + ">" + str(u, "uid"))) l.add(u);
		return l;
	}

	/** Distinct senders of the events to uid, newest first. */
	private List<JsonObject> senders(List<Ev> events, String uid) {
		LinkedHashSet<String> from = new LinkedHashSet<>();
		for (Ev e : events) if (e.to.equals(uid)) from.add(e.from);
		List<JsonObject> l = new ArrayList<>();
		for (String f : from) l.add(users.get(f));
		return l;
	}

	private JsonObject self(JsonObject u) {
		String uid = str(u, "uid");
		JsonObject d = view(u, u);
		d.addProperty("password", str(u, "password"));
		JsonArray visitors = new JsonArray();
		for (JsonObject v : senders(visits, uid)) {
			JsonObject g = new JsonObject();
			g.add("uid", v.get("uid"));
			g.add("avatar", v.get("avatar"));
			visitors.add(g);
		}
		d.add("visitors", visitors);
		d.addProperty("total_visitors", visitors.size());
		d.addProperty("total_follows", follows.stream().filter(k -> k.startsWith(uid + ">")).count());
		String[] fields = { "nickname", "marriage", "province", "city", "education", "occupation", "income", "monologue",
				"constellation", "blood_type", "house", "charm_position", "interests", "personalities", "qq", "mobile" };
		int filled = u.get("hasAvatar").getAsBoolean() ? 1 : 0;
		for (String f : fields) if (!str(u, f).isEmpty()) filled++;
		d.addProperty("integrity", 100 * filled / (fields.length + 1));
		return d;
	}

	/** Another user's details as me sees them; the view is recorded as a visit. */
	private JsonObject seen(JsonObject u, JsonObject me) {
		JsonObject d = view(u, me);
		boolean vip = vip(me);
		d.addProperty("can_view_online", vip);
		d.addProperty("can_view_contact", vip);
		d.addProperty("can_message", vip);
		for (String f : new String[] { "qq", "mobile" }) if (!vip && !str(u, f).isEmpty()) d.addProperty(f, "******");
		if (me != null && me != u) {
			visits.removeIf(e -> e.from.equals(str(me, "uid")) && e.to.equals(str(u, "uid")));
			visits.add(0, new Ev(str(me, "uid"), str(u, "uid"), System.currentTimeMillis()));
		}
		return d;
	}

	private JsonObject view(JsonObject u, JsonObject me) {
		JsonObject d = u.deepCopy();
		d.remove("password");
		d.remove("loc");
		d.addProperty("error", 0);
		d.addProperty("distance", distance(me, u));
		d.addProperty("followed", me != null && follows.contains(str(me, "uid") + ">" + str(u, "uid")));
		d.addProperty("total_followers", follows.stream().filter(k -> k.endsWith(">" + str(u, "uid"))).count());
		return d;
	}

	private JsonObject page(List<JsonObject> l, int page, JsonObject me) {
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PER_PAGE; i < Math.min(page * PER_PAGE, l.size()); i++) {
			JsonObject u = l.get(i), s = new JsonObject();
			for (String f : new String[] { "uid", "nickname", "sex", "age", "height", "big_avatar", "province",
					"total_albums", "vip", "personalities", "interests", "income" }) s.add(f, u.get(f));
			s.add("small_avatar", u.get("avatar"));
			s.addProperty("distance", distance(me, u));
			s.addProperty("followed", me != null && follows.contains(str(me, "uid") + ">" + str(u, "uid")));
			list.add(s);
		}
		JsonObject r = ok(null);
		r.add("list", list);
		r.addProperty("per_page", PER_PAGE);
		r.addProperty("current_page", page);
		r.addProperty("total_pages", Math.max(1, (l.size() + PER_PAGE - 1) / PER_PAGE));
		r.addProperty("can_search_online", vip(me));
		return r;
	}

	private static double km(JsonObject a, JsonObject b) {
		if (a == null) return 0;
		JsonArray p = a.getAsJsonArray("loc"), q = b.getAsJsonArray("loc");
		return Math.hypot(p.get(0).getAsDouble() - q.get(0).getAsDouble(), p.get(1).getAsDouble() - q.get(1).getAsDouble());
	}

	private static String distance(JsonObject me, JsonObject u) {
		return me == null || me == u ? "" : String.format(Locale.ROOT, "%.1fkm", km(me, u));
	}

	// ---- helpers ----

	private static boolean vip(JsonObject me) { return me != null && me.get("vip").getAsBoolean(); }

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	private static JsonObject ok(String message) {
		JsonObject r = new JsonObject();
		r.addProperty("error", 0);
		if (message != null) r.addProperty("error_reason", message);
		return r;
	}

	/** Stores a chat message and returns it. */
	private JsonObject message(String from, String to, String content, long time) {
		JsonObject m = new JsonObject();
		m.addProperty("from_uid", from);
		m.addProperty("to_uid", to);
		m.addProperty("content", content);
		m.addProperty("time", time);
		messages.add(m);
		return m;
	}

	private List<String> list(String key) {
		List<String> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsString());
		return l;
	}

	/** A list entry given by its position (p > 0) or by its name. */
	private String listItem(String key, String value) {
		int p = value.matches("\\d+") ? num(value) : -1;
		return p > 0 && p < list(key).size() ? list(key).get(p) : p >= 0 ? "" : value;
	}

	private static java.time.LocalDate day(long time) {
		return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
