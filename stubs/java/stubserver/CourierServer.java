// 应用所调用 PHP 服务器的替身（replacement of the app's PHP server），供运行与测试使用。
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 监听 127.0.0.1，服务 /service/index.php?controller=NAME 与 /upload/...（上传的文件在临时目录，
 * 种子文件在 stubs/files）。每次 start 都从 stubs/data/seed.json 读入一份新的数据。
 * 数据目录默认是工作目录下的 stubs，可用系统属性 stubs.dir 改。
 */
public class CourierServer {

	private static final Gson GSON = new Gson();
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final JsonObject db;
	private final File files;
	private final Path tmp;
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, Set<String>> ignored = new HashMap<>();
	private final Random rnd = new Random();
	private int seq;

	private CourierServer(int port) throws IOException {
		String dir = System.getProperty("stubs.dir", "stubs");
		db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "data", "seed.json")), UTF_8)).getAsJsonObject();
		files = new File(dir, "files");
		tmp = Files.createTempDirectory("stubserver");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** 启动一个新服务器（port 为 0 时取空闲端口） */
	public static CourierServer start(int port) {
		try {
			return new CourierServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		for (File f : tmp.toFile().listFiles())
			f.delete();
		tmp.toFile().delete();
	}

	/** 最近发给该号码的验证码 */
	public String codeFor(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) throws Exception {
		CourierServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8011);
		System.out.println("server on http://127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out = new byte[0];
		String type = "application/json;charset=utf-8";
		int status = 200;
		if (path.startsWith("/upload/")) {
			String name = path.substring(8);
			File f = new File(tmp.toFile(), name);
			if (!f.isFile())
				f = new File(files, name);
			if (f.isFile()) {
				out = Files.readAllBytes(f.toPath());
				type = String.valueOf(URLConnection.guessContentTypeFromName(name));
			} else {
				status = 404;
			}
		} else if (path.equals("/service/index.php")) {
			JsonObject r = new JsonObject();
			try {
				Map<String, String> p = params(ex);
				JsonElement res = GSON.toJsonTree(call(p.getOrDefault("controller", ""), p));
				r.addProperty("code", "10000");
				r.addProperty("message", "操作成功");
				r.add("resultCode", res);
			} catch (RuntimeException e) {
				r.addProperty("code", "20000");
				r.addProperty("message", String.valueOf(e.getMessage()));
				r.addProperty("resultCode", "");
			}
			out = r.toString().getBytes(UTF_8);
		} else {
			status = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** 查询串、表单与 multipart 参数合在一起；上传的文件存入临时目录，值为其 /upload/ 路径 */
	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.startsWith("multipart/form-data")) {
			form(new String(body, UTF_8), p);
		} else {
			String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher n = NAME.matcher(part), f = FILE.matcher(part);
				if (h < 0 || !n.find() || n.start() > h)
					continue;
				String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (f.find() && f.start() < h) {
					String name = "f" + (++seq) + "_" + new File(f.group(1)).getName();
					Files.write(tmp.resolve(name), data.getBytes(ISO_8859_1));
					p.put(n.group(1), "/upload/" + name);
				} else {
					p.put(n.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
				}
			}
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private Object call(String c, Map<String, String> p) {
		String m = p.getOrDefault("mobile", "");
		JsonObject d, o, r = new JsonObject();
		JsonArray a = new JsonArray();
		switch (c) {
		case "show.imgs":
			return arr("imgs");
		case "show.site":
			return arr("sites");
		case "getcode": {
			boolean known = find("couriers", "mobile", m) != null;
			if ("find".equals(p.get("type")) != known)
				fail(known ? "该手机号已注册" : "该手机号未注册");
			String code = String.format("%06d", rnd.nextInt(1000000));
			codes.put(m, code);
			// 代替短信：验证码打印在服务器的控制台上
			System.out.println("短信 " + m + "：验证码 " + code);
			return code;
		}
		case "delivery.register.phone":
			if (find("couriers", "mobile", m) != null)
				fail("该手机号已注册");
			code(p.get("code"), m);
			d = new JsonObject();
			d.addProperty("id", String.valueOf(arr("couriers").size() + 1));
			d.addProperty("mobile", m);
			d.addProperty("userpwd", p.get("userpass"));
			d.addProperty("youtoken", p.get("youtoken"));
			d.addProperty("userbalance", "0");
			d.addProperty("userpoint", "0");
			d.addProperty("recommend_num", "0");
			d.addProperty("userpic", "");
			d.addProperty("status", "0");
			d.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
			arr("couriers").add(d);
			return s(d, "id");
		case "delivery.register.info":
			set(get("couriers", "id", p.get("id"), "用户不存在"), p, "username", "age", "sex");
			return "";
		case "delivery.register.qualification":
			d = get("couriers", "id", p.get("id"), "用户不存在");
			o = find("sites", "id", p.get("company_id"));
			d.addProperty("company_id", p.get("company_id"));
			d.addProperty("site_company", o == null ? "" : s(o, "site_company"));
			d.addProperty("workpic", p.get("fileworkpic"));
			d.addProperty("doorpic", p.get("filedpprpic"));
			d.addProperty("rankpic", p.get("rankpic"));
			d.addProperty("status", "1");
			d.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
			return rec(d);
		case "delivery.login":
			d = find("couriers", "mobile", m);
			if (d == null || !s(d, "userpwd").equals(p.get("userpass")))
				fail("手机号或密码错误");
			if (s(d, "token").isEmpty())
				d.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
			return rec(d);
		case "delivery.reset.pwd":
			d = get("couriers", "mobile", m, "该手机号未注册");
			newpass(d, p, m);
			return "";
		case "update.pwd":
			d = me(p);
			if (!s(d, "userpwd").equals(p.get("userpass")))
				fail("原密码错误");
			newpass(d, p, null);
			return "";
		case "kdygrabk": {
			d = me(p);
			Set<String> ig = ignored.getOrDefault(s(d, "id"), new HashSet<>());
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : near(p)) {
				for (JsonObject x : list("orders")) {
					if (!open(x) || ig.contains(s(x, "order_id")) || !s(x, "order_user_id").equals(s(u, "id")))
						continue;
					o = u.deepCopy();
					for (Map.Entry<String, JsonElement> e : x.entrySet())
						o.add(e.getKey(), e.getValue());
					o.addProperty("id", s(x, "order_id"));
					o.addProperty("orderid", s(x, "order_id"));
					o.addProperty("m", String.valueOf(Math.round(dist(p, u))));
					o.remove("wuliu");
					l.add(o);
				}
			}
			l.sort(Comparator.comparingLong(x -> Long.parseLong(s(x, "m"))));
			return l;
		}
		case "kdreceiving":
			d = me(p);
			o = get("orders", "order_id", p.get("orderid"), "订单不存在");
			if (!open(o))
				fail("该订单已被抢");
			o.addProperty("order_delivery_id", s(d, "id"));
			o.addProperty("delivery_person", s(d, "username"));
			o.addProperty("order_status", "2");
			a.add(order(o));
			return a;
		case "kdyneglect":
			d = me(p);
			get("orders", "order_id", p.get("orderid"), "订单不存在");
			ignored.computeIfAbsent(s(d, "id"), k -> new HashSet<>()).add(p.get("orderid"));
			return a;
		case "delivery.map":
			me(p);
			for (JsonObject u : near(p)) {
				o = new JsonObject();
				o.add("latitude", u.get("latitude"));
				o.add("longitude", u.get("longitude"));
				a.add(o);
			}
			return a;
		case "getlocation":
			set(me(p), p, "latitude", "longitude");
			return "";
		case "delivery.order.list": {
			d = me(p);
			boolean h = "history".equals(p.get("type"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : list("orders"))
				if (s(x, "order_delivery_id").equals(s(d, "id")) && "7".equals(s(x, "order_status")) == h)
					l.add(x);
			l.sort(Comparator.comparingLong(x -> -Long.parseLong(s(x, "order_createtime"))));
			int from = (Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))) - 1) * 10;
			for (int i = from; i < Math.min(from + 10, l.size()); i++)
				a.add(order(l.get(i)));
			r.add(h ? "historyList" : "currentList", a);
			r.addProperty("totalNumber", String.valueOf(l.size()));
			return r;
		}
		case "order.show":
			d = me(p);
			o = get("orders", "order_id", p.get("order_id"), "订单不存在");
			if (!s(o, "order_delivery_id").equals(s(d, "id")))
				fail("订单不存在");
			return order(o);
		case "delivery.evaluate":
			d = me(p);
			for (JsonObject x : list("orders")) {
				if (!s(x, "order_delivery_id").equals(s(d, "id")) || s(x, "order_evaluate").isEmpty())
					continue;
				o = new JsonObject();
				o.addProperty("order_id", s(x, "order_id"));
				o.addProperty("username", s(find("customers", "id", s(x, "order_user_id")), "username"));
				o.addProperty("contents", s(x, "order_evaluate"));
				o.addProperty("star", s(x, "order_evaluatestar"));
				o.addProperty("createtime", s(x, "order_evaluatetime"));
				a.add(o);
			}
			r.add("evaluateList", a);
			JsonArray dl = new JsonArray();
			dl.add(rec(d));
			r.add("delivery", dl);
			return r;
		case "point.show":
			d = me(p);
			return (s(d, "userpoint").isEmpty() ? "0" : s(d, "userpoint")) + "积分";
		case "delivery.balance":
			return s(me(p), "userbalance");
		case "delivery.balance.push": {
			d = me(p);
			BigDecimal b = new BigDecimal(s(d, "userbalance")), n;
			try {
				n = new BigDecimal(p.getOrDefault("push_money", "").trim());
			} catch (NumberFormatException e) {
				n = BigDecimal.ZERO;
			}
			if (n.signum() <= 0 || n.compareTo(b) > 0)
				fail("提现金额须大于0且不超过余额");
			d.addProperty("userbalance", b.subtract(n).stripTrailingZeros().toPlainString());
			return "";
		}
		case "system.set":
			if (!db.getAsJsonObject("texts").has(p.getOrDefault("set", "")))
				fail("没有该内容");
			return db.getAsJsonObject("texts").get(p.get("set"));
		case "advice.add":
			keep("advices", me(p), p);
			return "";
		case "recommend":
			keep("recommends", me(p), p);
			return "";
		case "push.message":
			r.add("messageList", arr("messages"));
			return r;
		case "order.search":
			me(p);
			for (JsonObject x : list("orders")) {
				String w = p.getOrDefault("order_waybill", ""), sc = p.getOrDefault("site_company", "");
				if (!w.isEmpty() && w.equals(s(x, "order_waybill")) && (sc.isEmpty() || sc.equals(s(x, "site_company")))) {
					r.add("wuliu", x.has("wuliu") ? x.get("wuliu") : a);
					return r;
				}
			}
			return fail("没有找到该运单");
		case "delivery.show.pic":
			return s(me(p), "userpic");
		case "delivery.show.user":
			return rec(me(p));
		case "delivery.update.user":
			set(me(p), p, "username", "age", "sex", "address", "contect_phone");
			return "";
		case "delivery.upload.pic":
			d = me(p);
			if (!p.getOrDefault("pic", "").startsWith("/upload/"))
				fail("没有收到图片");
			d.addProperty("userpic", p.get("pic"));
			return "";
		case "delivery.circle.list": {
			d = me(p);
			JsonArray other = new JsonArray();
			for (JsonObject x : list("circles")) {
				o = circle(x);
				boolean in = members(x).contains(s(d, "id"));
				o.addProperty("delivery_id", in ? s(d, "id") : "");
				o.addProperty("isowner", s(x, "circleowner").equals(s(d, "id")) ? 1 : 0);
				o.addProperty("addtime", in ? s(x, "circletime") : "");
				(in ? a : other).add(o);
			}
			r.add("my_circle", a);
			r.add("circle", other);
			return r;
		}
		case "delivery.showmessage.circle":
			me(p);
			o = get("circles", "id", p.get("circle_id"), "圈子不存在");
			for (JsonObject x : list("circle_messages")) {
				if (!s(x, "circle_id").equals(s(o, "id")))
					continue;
				JsonObject w = x.deepCopy(), u = find("couriers", "id", s(x, "delivery_id"));
				w.addProperty("circlename", s(o, "circlename"));
				w.addProperty("circlepic", s(o, "circlepic"));
				w.addProperty("delivery_username", s(u, "username"));
				w.addProperty("userpic", s(u, "userpic"));
				a.add(w);
			}
			return a;
		case "delivery.addmessage.circle":
			d = me(p);
			o = get("circles", "id", p.get("circle_id"), "圈子不存在");
			if (!members(o).contains(s(d, "id")))
				fail("你不是该圈子的成员");
			r.addProperty("id", String.valueOf(arr("circle_messages").size() + 1));
			r.addProperty("circle_id", s(o, "id"));
			r.addProperty("delivery_id", s(d, "id"));
			r.addProperty("content", p.getOrDefault("content", ""));
			r.addProperty("addtime", now());
			arr("circle_messages").add(r);
			return "";
		case "delivery.listmember":
			me(p);
			o = get("circles", "id", p.get("circle_id"), "圈子不存在");
			for (String id : members(o)) {
				JsonObject u = find("couriers", "id", id), w = new JsonObject();
				w.addProperty("circle_id", s(o, "id"));
				w.addProperty("delivery_id", id);
				for (String f : new String[] { "username", "userpic", "mobile", "site_company", "longitude", "latitude", "sex" })
					w.addProperty(f, s(u, f));
				w.addProperty("is_owner", id.equals(s(o, "circleowner")) ? 1 : 0);
				a.add(w);
			}
			return a;
		case "delivery.showcircle":
			me(p);
			return circle(get("circles", "id", p.get("circle_id"), "圈子不存在"));
		case "delivery.editcircle":
			d = me(p);
			o = get("circles", "id", p.get("circle_id"), "圈子不存在");
			if (!s(o, "circleowner").equals(s(d, "id")))
				fail("只有圈主可以修改圈子");
			set(o, p, "circlename", "circlecontent");
			if (p.getOrDefault("pic", "").startsWith("/upload/"))
				o.addProperty("circlepic", p.get("pic"));
			return "";
		case "bind.phone":
			d = me(p);
			o = find("couriers", "mobile", m);
			if (m.isEmpty() || o != null && o != d)
				fail("该手机号已被绑定");
			code(p.get("code"), m, s(d, "mobile"));
			d.addProperty("mobile", m);
			return "";
		default:
			return fail("未知接口：" + c);
		}
	}

	private static <T> T fail(String msg) {
		throw new IllegalStateException(msg);
	}

	private static String s(JsonObject o, String f) {
		return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private JsonArray arr(String k) {
		if (!db.has(k))
			db.add(k, new JsonArray());
		return db.getAsJsonArray(k);
	}

	private List<JsonObject> list(String k) {
		List<JsonObject> l = new ArrayList<>();
		arr(k).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private JsonObject find(String k, String f, String v) {
		for (JsonObject o : list(k))
			if (v != null && v.equals(s(o, f)))
				return o;
		return null;
	}

	private JsonObject get(String k, String f, String v, String msg) {
		JsonObject o = find(k, f, v);
		return o != null ? o : fail(msg);
	}

	/** 带 token 的请求所代表的快递员 */
	private JsonObject me(Map<String, String> p) {
		String t = p.getOrDefault("token", "");
		return get("couriers", "token", t.isEmpty() ? null : t, "登录已失效，请重新登录");
	}

	/** 回给客户端的快递员记录（不含密码） */
	private static JsonObject rec(JsonObject d) {
		JsonObject r = d.deepCopy();
		r.remove("userpwd");
		return r;
	}

	private static void set(JsonObject o, Map<String, String> p, String... fs) {
		for (String f : fs)
			if (p.containsKey(f))
				o.addProperty(f, p.get(f));
	}

	private void keep(String k, JsonObject d, Map<String, String> p) {
		JsonObject r = GSON.toJsonTree(p).getAsJsonObject();
		r.remove("token");
		r.addProperty("delivery_id", s(d, "id"));
		r.addProperty("createtime", now());
		arr(k).add(r);
	}

	/** 验证码须是发给其中一个号码的最后一个，用过即作废 */
	private void code(String c, String... mobiles) {
		for (String m : mobiles) {
			if (c != null && c.equals(codes.get(m))) {
				codes.remove(m);
				return;
			}
		}
		fail("验证码错误");
	}

	private void newpass(JsonObject d, Map<String, String> p, String mobile) {
		String n = p.getOrDefault("newpass", "");
		if (n.isEmpty() || !n.equals(p.get("anewpass")))
			fail("两次输入的密码不一致");
		if (mobile != null)
			code(p.get("code"), mobile);
		d.addProperty("userpwd", n);
	}

	private static boolean open(JsonObject o) {
		return s(o, "order_delivery_id").isEmpty();
	}

	/** 订单连同客户名，id 即订单号 */
	private JsonObject order(JsonObject o) {
		JsonObject r = o.deepCopy();
		r.addProperty("id", s(o, "order_id"));
		r.addProperty("username", s(find("customers", "id", s(o, "order_user_id")), "username"));
		return r;
	}

	private JsonObject circle(JsonObject c) {
		JsonObject r = c.deepCopy();
		r.remove("members");
		r.addProperty("circle_id", s(c, "id"));
		r.addProperty("circlenum", String.valueOf(members(c).size()));
		r.addProperty("circleownername", s(find("couriers", "id", s(c, "circleowner")), "username"));
		return r;
	}

	private static List<String> members(JsonObject c) {
		List<String> l = new ArrayList<>();
		c.getAsJsonArray("members").forEach(e -> l.add(e.getAsString()));
		return l;
	}

	/** 距离之内的客户（distance 单位公里，缺省 5） */
	private List<JsonObject> near(Map<String, String> p) {
		String ds = p.getOrDefault("distance", "");
		double km = ds.isEmpty() ? 5 : Double.parseDouble(ds);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject u : list("customers"))
			if (dist(p, u) <= km * 1000)
				l.add(u);
		return l;
	}

	/** 请求坐标到客户的距离（米，haversine） */
	private static double dist(Map<String, String> p, JsonObject u) {
		double la1 = Math.toRadians(Double.parseDouble(p.getOrDefault("latitude", ""))), lo1 = Math.toRadians(Double.parseDouble(p.getOrDefault("longitude", "")));
		double la2 = Math.toRadians(Double.parseDouble(s(u, "latitude"))), lo2 = Math.toRadians(Double.parseDouble(s(u, "longitude")));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
