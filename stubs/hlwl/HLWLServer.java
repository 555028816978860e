// Stand-in for the company backend HLWLForAndroid: a small HTTP server on 127.0.0.1 that answers the
// app's *.action form posts from the data set in hlwl-data.json, kept and changed in memory.
// Sessions: a JSESSIONID cookie set at login. SMS gateway: verification codes go to stdout.
// jmsBalance answers without the wrapper: {"login":true|false,"rows":[{"name":"..","balance":"12345.60"}]}
// (not logged in: login false, rows []; nothing found: login true, rows []).
package hlwl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class HLWLServer implements HttpHandler {
	public static final String DATA = "stubs/hlwl/hlwl-data.json";
	private static final int NO_DATA = 101, NOT_LOGIN = 100, FAIL = 1;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject d;
	private final HttpServer server;
	private final Map<String, String[]> sessions = new HashMap<>(); // JSESSIONID -> {type, key}
	private final Map<String, String> codes = new HashMap<>(); // telephone -> verification code
	private final Random random = new Random();
	private HttpExchange ex;

	public static void main(String[] args) throws Exception {
		HLWLServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA);
		System.out.println("HLWLForAndroid stand-in on http://127.0.0.1:" + s.getPort());
	}

	public static HLWLServer start(int port) throws IOException {
		return start(port, DATA);
	}

	public static HLWLServer start(int port, String dataFile) throws IOException {
		return new HLWLServer(port, dataFile);
	}

	private HLWLServer(int port, String dataFile) throws IOException {
		try (InputStreamReader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			d = JsonParser.parseReader(r).getAsJsonObject();
		}
		for (String t : new String[] { "employees", "drivers", "oaUsers" })
			for (JsonObject o : rows(t))
				if (s(o, "password") != null) o.addProperty("password", md5(s(o, "password")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		ex = exchange;
		String path = ex.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
		}
		String[] user = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String c : cookie.split(";"))
				if (c.trim().startsWith("JSESSIONID=")) user = sessions.get(c.trim().substring(11));
		System.out.println("[HLWL] " + action + " " + p.keySet() + (user == null ? "" : " as " + user[0] + ":" + user[1]));
		String out;
		try {
			out = answer(action, p, user);
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = err("服务器内部错误", FAIL);
		}
		byte[] bytes = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private String answer(String a, Map<String, String> p, String[] user) {
		switch (a) {
		case "commonoaLogin": {
			JsonObject e = find("employees", "no", p.get("username"));
			if (e == null) return err("员工号不存在", FAIL);
			if (s(e, "password") == null) return err("该员工号尚未注册", FAIL);
			if (!s(e, "password").equalsIgnoreCase(p.get("password"))) return err("密码错误", FAIL);
			JsonObject u = new JsonObject();
			u.addProperty("OAID", s(e, "no"));
			u.addProperty("oaUsername", s(e, "oa"));
			return login("oa", s(e, "no"), u);
		}
		case "commonerpLogin": {
			JsonObject e = find("erp", "username", p.get("username"));
			if (e == null) return err("ERP账号不存在", FAIL);
			if (!s(e, "password").equals(p.get("password"))) return err("密码错误", FAIL);
			JsonObject u = new JsonObject();
			u.addProperty("ERPID", s(e, "username"));
			return login("erp", s(e, "username"), u);
		}
		case "commondriverLogin": {
			JsonObject e = find("drivers", "tel", p.get("telephone"));
			if (e == null) return err("该手机号尚未注册", FAIL);
			if (!s(e, "password").equalsIgnoreCase(p.get("password"))) return err("密码错误", FAIL);
			JsonObject u = new JsonObject();
			u.addProperty("tel", s(e, "tel"));
			return login("driver", s(e, "tel"), u);
		}
		case "commonoaRegister":
		case "commonoaChangePassword": {
			JsonObject e = find("employees", "no", p.get("username"));
			if (e == null || s(e, "idcard") == null || !s(e, "idcard").equalsIgnoreCase(p.get("idcard")))
				return err("员工号与身份证号不符", FAIL);
			boolean register = a.equals("commonoaRegister");
			if (register && s(e, "password") != null) return err("该员工号已注册", FAIL);
			if (!register && s(e, "password") == null) return err("该员工号尚未注册", FAIL);
			if (empty(p.get("password"))) return err("密码不能为空", FAIL);
			e.addProperty("password", p.get("password"));
			return ok(register ? "注册成功" : "密码修改成功");
		}
		case "commondriverGetVarifyCode": {
			String tel = p.get("telephone");
			if (tel == null || !tel.matches("1\\d{10}")) return err("手机号格式有误", FAIL);
			if (find("drivers", "tel", tel) != null) return err("该手机号已注册", FAIL);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("[SMS] " + tel + " 验证码: " + code);
			return ok("验证码已发送至" + tel);
		}
		case "commondriverRegister": {
			String tel = p.get("telephone");
			if (tel == null || find("drivers", "tel", tel) != null) return err("该手机号已注册或有误", FAIL);
			if (!codes.containsKey(tel) || !codes.get(tel).equals(p.get("varifyCode"))) return err("验证码错误", FAIL);
			if (empty(p.get("password"))) return err("密码不能为空", FAIL);
			codes.remove(tel);
			JsonObject dr = new JsonObject();
			dr.addProperty("tel", tel);
			dr.addProperty("password", p.get("password"));
			d.getAsJsonArray("drivers").add(dr);
			return ok("注册成功");
		}
		case "commonqueryExpress": {
			JsonObject w = find("waybills", "waybillNum", p.get("orderNum"));
			if (w == null) return err("未查询到运单" + p.get("orderNum"), NO_DATA);
			JsonObject r = w.deepCopy();
			r.addProperty("transports", gson.toJson(w.has("transports") ? w.get("transports") : new JsonArray()));
			r.addProperty("sign", gson.toJson(w.has("sign") ? w.get("sign") : new JsonObject()));
			return ok(gson.toJson(r));
		}
		case "commonquerySite2": {
			String f = p.get("filter") == null ? "" : p.get("filter");
			return ok(gson.toJson(page(select("sites", o -> has(o, "name", f) || has(o, "address", f)), p, 9)));
		}
		case "jmsBalance": {
			JsonObject r = new JsonObject();
			r.addProperty("login", user != null);
			JsonArray rows = new JsonArray();
			if (user != null)
				for (JsonObject j : rows("jms"))
					if (s(j, "name").equals(p.get("jmsName"))) rows.add(j.deepCopy());
			r.add("rows", rows);
			return gson.toJson(r);
		}
		}
		if (!a.startsWith("oa") && !a.startsWith("onlineoa") && !a.startsWith("driver")) return null;
		if (user == null) return err("您尚未登录或登录已过期", NOT_LOGIN);
		if (a.startsWith("onlineoa")) return onlineOA(a, p, user);
		if (a.startsWith("driver")) return driver(a, p, user);
		switch (a) {
		case "oaviewNotices": {
			List<JsonObject> list = select("notices", o -> true);
			sortDesc(list, "date");
			List<JsonObject> pg = page(list, p, 9);
			for (JsonObject o : pg) o.remove("content");
			return ok(gson.toJson(pg));
		}
		case "oaviewNoticeDetail": {
			JsonObject n = find("notices", "id", p.get("noticeId"));
			return n == null ? err("通知不存在", FAIL) : ok(gson.toJson(n));
		}
		case "oacheckPosition": {
			JsonObject e = user[0].equals("oa") ? find("employees", "no", user[1]) : null;
			JsonObject c = new JsonObject();
			c.addProperty("user", user[0] + ":" + user[1]);
			c.addProperty("checkDepartmentName", e == null ? "" : s(e, "dept"));
			c.addProperty("address", p.get("address"));
			c.addProperty("checkTime", now());
			for (String k : new String[] { "longitude", "latitude", "phoneNum", "driverId" }) c.addProperty(k, p.get(k));
			d.getAsJsonArray("checks").add(c);
			return ok(gson.toJson(c));
		}
		case "oaqueryCheckPositionHistroy": {
			List<JsonObject> list = select("checks", o -> s(o, "user").equals(user[0] + ":" + user[1]));
			sortDesc(list, "checkTime");
			return list101(page(list, p, 10), "没有更多签到记录");
		}
		case "oaqueryContact": {
			String f = p.get("filter") == null ? "" : p.get("filter");
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject e : select("employees", o -> has(o, "name", f) || has(o, "dept", f))) {
				JsonObject u = new JsonObject();
				u.addProperty("reallyName", s(e, "name"));
				u.addProperty("job", s(e, "job"));
				u.addProperty("department", s(e, "dept"));
				u.addProperty("phoneNum", s(e, "phone"));
				res.add(u);
			}
			return list101(page(res, p, 19), "没有查到对应人员");
		}
		case "oaqueryCarNumber": {
			String f = p.get("filter") == null ? "" : p.get("filter").trim();
			List<JsonObject> cars = select("cars", o -> has(o, "truckNO", f));
			for (JsonObject o : cars) o.remove("gps");
			return ok(gson.toJson(cars));
		}
		case "oaqueryCarStatus": {
			String n = p.get("carnumber") == null ? "" : p.get("carnumber").trim();
			JsonObject car = find("cars", "truckNO", n);
			if (car == null) return err("未找到车辆" + n, NO_DATA);
			JsonObject g = car.getAsJsonObject("gps").deepCopy();
			g.addProperty("carnum", n);
			return ok(gson.toJson(g));
		}
		}
		return null;
	}

	// ---- online OA: documents of the OA account bound to the logged-in employee ----

	private String onlineOA(String a, Map<String, String> p, String[] user) {
		JsonObject emp = user[0].equals("oa") ? find("employees", "no", user[1]) : null;
		if (a.equals("onlineoabindOaAccount")) {
			if (emp == null) return err("请使用员工号登录后绑定", FAIL);
			JsonObject acc = find("oaUsers", "account", p.get("oausername"));
			if (acc == null || !s(acc, "password").equalsIgnoreCase(p.get("password"))) return err("OA账号或密码错误", FAIL);
			JsonObject other = find("employees", "oa", s(acc, "account"));
			if (other != null && other != emp) return err("该OA账号已被其他员工绑定", FAIL);
			emp.addProperty("oa", s(acc, "account"));
			return ok("绑定成功");
		}
		if (a.equals("onlineoaqueryReciver") || a.equals("onlineoasearchReceiver")) {
			String dep = p.get("departmentId"), k = p.get("keyword") == null ? "" : p.get("keyword");
			List<JsonObject> users = new ArrayList<>();
			for (JsonObject o : select("oaUsers", o -> dep != null ? s(o, "dept").equals(dep) : has(o, "name", k)))
				users.add(oaUser(o));
			if (dep == null) return list101(page(users, p, 10), "没有找到该人员");
			JsonArray deps = new JsonArray();
			for (JsonObject o : select("oaDepts", o -> s(o, "parent").equals(dep))) {
				JsonObject x = new JsonObject();
				x.addProperty("departmrntId", s(o, "id"));
				x.addProperty("name", s(o, "name"));
				deps.add(x);
			}
			JsonObject r = new JsonObject();
			r.add("users", gson.toJsonTree(users));
			r.add("departmnets", deps);
			return ok(gson.toJson(r));
		}
		JsonObject me = emp == null ? null : find("oaUsers", "account", s(emp, "oa"));
		if (me == null) return err("您尚未绑定OA账号", FAIL);
		String uid = s(me, "id");
		if (a.equals("onlineoaqueryOAlist") || a.equals("onlineoasearchOA")) {
			String st = a.equals("onlineoaqueryOAlist") ? p.get("status") : "search";
			String k = p.get("keyword") == null ? "" : p.get("keyword");
			List<JsonObject> res = new ArrayList<>();
			for (JsonObject doc : rows("docs")) {
				boolean in = in(doc, "to", uid), viewed = in(doc, "viewed", uid), sent = sent(doc, uid);
				boolean take;
				switch (st) {
				case "1001": take = in && !viewed; break;
				case "1004": take = in && viewed; break;
				case "1": take = (in || sent) && in(doc, "star", uid); break;
				case "1005": take = sent; break;
				case "search": take = (in || sent) && (has(doc, "oaID", k) || has(doc, "title", k)
						|| has(user(s(doc, "sender")), "name", k) || deptName(s(doc, "sender")).contains(k)); break;
				default: return err("未知的公文状态", FAIL);
				}
				if (take) res.add(oa(doc, uid, false));
			}
			sortDesc(res, "receiveDate");
			return list101(page(res, p, 10), "没有公文");
		}
		String oaId = p.get("oaid") != null ? p.get("oaid") : p.get("oaId");
		JsonObject doc = find("docs", "oaID", oaId);
		if (doc == null || !(in(doc, "to", uid) || sent(doc, uid))) return err("没有该公文或无权操作", FAIL);
		switch (a) {
		case "onlineoastarOA":
			if ("1".equals(p.get("target"))) add(doc, "star", uid);
			else if ("0".equals(p.get("target"))) arr(doc, "star").remove(new JsonPrimitive(uid));
			else return err("操作无效", FAIL);
			return ok("");
		case "onlineoaviewContent":
			if (in(doc, "to", uid)) add(doc, "viewed", uid);
			return ok(gson.toJson(oa(doc, uid, true)));
		case "onlineoareply":
			if (empty(p.get("content"))) return err("回复内容不能为空", FAIL);
			reply(doc, uid, p.get("content"));
			return ok("回复成功");
		case "onlineoasend": {
			List<String> ids = new ArrayList<>();
			for (String key : new String[] { "sendto", "copyto" })
				if (!empty(p.get(key)))
					for (JsonElement u : JsonParser.parseString(p.get(key)).getAsJsonArray()) {
						String id = s(u.getAsJsonObject(), "id");
						if (find("oaUsers", "id", id) == null) return err("接收人不存在", FAIL);
						if (!ids.contains(id)) ids.add(id);
					}
			if (ids.isEmpty()) return err("请至少选择一个接收人", FAIL);
			for (String id : ids) {
				add(doc, "to", id);
				arr(doc, "viewed").remove(new JsonPrimitive(id));
				obj(doc, "recvAt").addProperty(id, now());
			}
			if (!uid.equals(s(doc, "sender"))) add(doc, "fwd", uid);
			if (!empty(p.get("content"))) reply(doc, uid, p.get("content"));
			return ok("发送成功");
		}
		}
		return null;
	}

	private JsonObject oa(JsonObject doc, String uid, boolean full) {
		JsonObject r = new JsonObject();
		r.addProperty("oaID", s(doc, "oaID"));
		r.addProperty("title", s(doc, "title"));
		r.addProperty("sender", s(user(s(doc, "sender")), "name"));
		r.addProperty("senderDepartment", deptName(s(doc, "sender")));
		String recv = s(obj(doc, "recvAt"), uid);
		r.addProperty("receiveDate", recv != null ? recv : s(doc, "senddate"));
		r.addProperty("senddate", s(doc, "senddate"));
		r.addProperty("isStar", in(doc, "star", uid) ? 1 : 0);
		r.addProperty("type", s(doc, "type"));
		if (full) {
			StringBuilder names = new StringBuilder("接收人：");
			for (JsonElement id : arr(doc, "to")) names.append(s(user(id.getAsString()), "name")).append(' ');
			r.addProperty("receivers", names.toString().trim());
			r.addProperty("content", s(doc, "content"));
			StringBuilder rep = new StringBuilder();
			for (JsonElement e : arr(doc, "replies")) {
				JsonObject o = e.getAsJsonObject();
				rep.append("<div><b>").append(esc(s(user(s(o, "user")), "name"))).append("</b> ").append(s(o, "date"))
						.append("<br>").append(esc(s(o, "content"))).append("</div>");
			}
			r.addProperty("reply", rep.toString());
		}
		return r;
	}

	private void reply(JsonObject doc, String uid, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("user", uid);
		o.addProperty("content", content);
		o.addProperty("date", now());
		arr(doc, "replies").add(o);
	}

	private boolean sent(JsonObject doc, String uid) {
		return uid.equals(s(doc, "sender")) || in(doc, "fwd", uid);
	}

	private JsonObject user(String id) {
		return find("oaUsers", "id", id);
	}

	private String deptName(String userId) {
		JsonObject u = user(userId);
		JsonObject dep = u == null ? null : find("oaDepts", "id", s(u, "dept"));
		return dep == null ? "" : s(dep, "name");
	}

	private JsonObject oaUser(JsonObject o) {
		JsonObject u = new JsonObject();
		u.addProperty("id", s(o, "id"));
		u.addProperty("name", s(o, "name"));
		u.addProperty("userjob", s(o, "userjob"));
		return u;
	}

	// ---- driver tasks of the logged-in driver ----

	private String driver(String a, Map<String, String> p, String[] user) {
		if (!user[0].equals("driver")) return err("请使用司机账号登录", FAIL);
		String tel = user[1];
		if (a.equals("driverqueryTakeTask") || a.equals("driverquerySendTask")) {
			boolean take = a.equals("driverqueryTakeTask");
			String st = take ? "taskStatus" : "taskStuatus";
			List<JsonObject> list = select(take ? "takeTasks" : "sendTasks", o -> s(o, "driver").equals(tel));
			list.sort((x, y) -> (s(x, st) + s(x, "taskId")).compareTo(s(y, st) + s(y, "taskId")));
			return ok(gson.toJson(list));
		}
		if (!a.equals("driverchangeTaskStuatus")) return null;
		boolean take = "take".equals(p.get("taskType"));
		if (!take && !"send".equals(p.get("taskType"))) return err("任务类型有误", FAIL);
		JsonObject t = find(take ? "takeTasks" : "sendTasks", "taskId", p.get("taskId"));
		if (t == null || !s(t, "driver").equals(tel)) return err("该任务不属于您", FAIL);
		String st = take ? "taskStatus" : "taskStuatus";
		String target = p.get("targetStatus") == null ? "" : p.get("targetStatus");
		if (!(take ? target.matches("20[234]") : target.matches("30[34]"))) return err("目标状态有误", FAIL);
		int now = t.get(st).getAsInt();
		if (now == 203 || now == 204 || now == 303 || now == 304) return err("该任务已结束，不能再修改", FAIL);
		t.addProperty(st, Integer.parseInt(target));
		for (String k : new String[] { "exceptionInformation", "signPerson" })
			if (p.get(k) != null) t.addProperty(k, p.get(k));
		for (String k : new String[] { "collectionFee", "toPayFee" })
			if (p.get(k) != null) {
				try {
					t.addProperty(k, Double.parseDouble(p.get(k)));
				} catch (NumberFormatException e) {
					return err("金额格式有误", FAIL);
				}
			}
		return ok("操作成功");
	}

	// ---- helpers ----

	private String login(String type, String key, JsonObject userBO) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, new String[] { type, key });
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		return ok(gson.toJson(userBO));
	}

	private String ok(String result) {
		return wrap("1", "", 0, result);
	}

	private String err(String info, int type) {
		return wrap("0", info, type, "");
	}

	private String wrap(String statue, String info, int type, String result) {
		JsonObject r = new JsonObject();
		r.addProperty("statue", statue);
		r.addProperty("errorInfo", info);
		r.addProperty("errorType", type);
		r.addProperty("result", result);
		JsonObject o = new JsonObject();
		o.add("response", r);
		return gson.toJson(o);
	}

	private String list101(List<JsonObject> list, String info) {
		return list.isEmpty() ? err(info, NO_DATA) : ok(gson.toJson(list));
	}

	private List<JsonObject> page(List<JsonObject> list, Map<String, String> p, int size) {
		int pg;
		try {
			pg = Math.max(1, Integer.parseInt(p.get("page")));
		} catch (NumberFormatException e) {
			pg = 1;
		}
		int from = Math.min(list.size(), (pg - 1) * size);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private List<JsonObject> rows(String table) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : d.getAsJsonArray(table)) l.add(e.getAsJsonObject());
		return l;
	}

	private List<JsonObject> select(String table, Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : rows(table)) if (f.test(o)) l.add(o.deepCopy());
		return l;
	}

	private JsonObject find(String table, String field, String value) {
		for (JsonObject o : rows(table)) if (value != null && value.equals(s(o, field))) return o;
		return null;
	}

	private static void sortDesc(List<JsonObject> l, String f) {
		l.sort((x, y) -> s(y, f).compareTo(s(x, f)));
	}

	private static String s(JsonObject o, String f) {
		return o == null || !o.has(f) || o.get(f).isJsonNull() ? null : o.get(f).getAsString();
	}

	private static boolean has(JsonObject o, String f, String part) {
		return s(o, f) != null && s(o, f).contains(part);
	}

	private static JsonArray arr(JsonObject o, String f) {
		if (!o.has(f)) o.add(f, new JsonArray());
		return o.getAsJsonArray(f);
	}

	private static JsonObject obj(JsonObject o, String f) {
		if (!o.has(f)) o.add(f, new JsonObject());
		return o.getAsJsonObject(f);
	}

	private static boolean in(JsonObject o, String f, String v) {
		return arr(o, f).contains(new JsonPrimitive(v));
	}

	private static void add(JsonObject o, String f, String v) {
		if (!in(o, f, v)) arr(o, f).add(v);
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String dec(String v) {
		return URLDecoder.decode(v, StandardCharsets.UTF_8);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String md5(String v) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
