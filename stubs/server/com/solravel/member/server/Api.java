/*
 * Answers the app's server routes from in-memory maps built from the seed, not from a real
 * backend's stored data, so every registration, order, payment and upload is lost when the process
 * ends. A request is sent to its route handler. For signed-in calls, the handler first looks up
 * the token and credits any recharge the payment platform reports as paid. The handler then
 * returns the reply's data or throws Refuse. No doctor, text-message, payment or call service is
 * reached. The doctor's side is played by each doctor's seeded online value and by advise().
 */
package com.solravel.member.server;

import com.solravel.member.server.Server.Raw;
import com.solravel.member.server.Server.Refuse;
import com.solravel.member.server.Server.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The backend's data and its route table (path → handler). A handler returns the reply's `data`, or throws Refuse. */
final class Api {
	interface Handler {
		Object on(Req r);
	}

	// ---- seed data, as seed.json holds it ----
	static final class Seed {
		List<Project> projects;
		List<Title> titles;
		List<ServiceType> service_types;
		List<Hospital> hospitals;
		List<Doctor> doctors;
		List<Ad> ads;
		List<ArticleType> article_types;
		List<Article> articles;
		List<Bank> banks;
		List<Version> versions;
		List<Notice> notices;
		List<User> users;
		List<Order> orders;
		Map<String, Page> pages;
	}
	static final class Project { String id, name, image_url; }
	static final class Title { int title_id; String title_name; }
	static final class ServiceType { int service_id; String service_name, service_avatar, href; }
	static final class Hospital { String id, name, avatar, level, mode, province, city, address, phone, descriptions; List<String> projects; }
	static final class Svc { String id; int service_id; double price; String servicedescriptions; transient Doctor doctor; }
	static final class Comment { int star; String content, mobile, realname, created_at; }
	static final class Doctor {
		String id, realname, sex, avatar, project_id, hospital_id, special_expert, idcardverified, specialverified,
				superioritys, descriptions, winning, clinic, easemobgroupname;
		int title_id, online, fans, publish;
		List<Svc> services;
		List<Comment> comments;
	}
	static final class Ad { String id, image_url, http_url; int type; }
	static final class ArticleType { String id, name, sort; int type; }
	static final class Article { String id, type_id, title, source, public_at, content; List<String> images; }
	static final class Bank { String bank_code, bank_name; }
	static final class Version { String version, remark, version_url; int force_update; }
	static final class Notice { int id, type; String content, created_at; }
	static final class Page { String title, content; }
	static final class User {
		String id, mobile, password, realname = "", avatar = "", birthday = "", blood = "";
		int sex, age, height;
		double weight, balance;
		List<String> follows = new ArrayList<>();
		Set<Integer> read = new HashSet<>();
		List<Map<String, Object>> cards = new ArrayList<>();
		List<Income> incomes = new ArrayList<>();
		Fast lastFast;
	}

	// ---- data made at run time ----
	static final class Order {
		String id, userId, created_at, updated_at, start, end, talk_time = "0", meeting_id, reason, svc_id;
		int type, status, payType; // type 5 video, 6 voice; payType 0 free, 1 balance, 2 WeChat, 3 Alipay
		double price;
		Svc svc;
		Map<String, Object> comment;
		String advice; // the doctor's advice and prescription, written by the doctor's side (Server.advise)
		List<Medicine> medicines = new ArrayList<>();
	}
	static final class Medicine { String name, company; int number; }
	static final class Income {
		String id, other_id, minus, created_at, user_name, realname, bank_card, bank_name, pay_type;
		int type, service_type, state; // type 2 payment/refund, 3 recharge, 4 withdrawal
		double money;
	}
	static final class PreOrder { String id, userId, platform; double price; boolean used, recharge, credited; }
	static final class Fast { String id, userId, projectId; int priceType, status; boolean pushed; Doctor doctor; Set<String> declined = new HashSet<>(); }

	final Seed seed;
	final Map<String, Handler> routes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>(); // by mobile
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>(); // id → mobile, code, type
	private final Map<String, String> verified = new HashMap<>(); // mobile → type of the code it passed
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, PreOrder> preOrders = new HashMap<>();
	private final Map<String, Fast> fasts = new HashMap<>();
	private final Map<String, Doctor> calls = new HashMap<>();
	private final Random random = new Random();
	private int seq = 2000;

	Api(Seed seed) {
		this.seed = seed;
		for (Doctor d : seed.doctors) for (Svc s : d.services) s.doctor = d;
		for (User u : seed.users) users.put(u.mobile, u);
		for (Order o : seed.orders) {
			o.svc = svc(o.svc_id);
			o.updated_at = o.end;
			orders.put(o.id, o);
		}

		// login, registration, password
		routes.put("oauth/auth", this::auth);
		routes.put("api/sms/code", this::smsCode);
		routes.put("api/user/verfity-code", this::verifyCode);
		routes.put("api/user/set-name-pwd", this::register);
		routes.put("api/doctor/set-pwd", this::resetPwd);
		routes.put("api/user/change-pwd", this::changePwd);
		// profile
		routes.put("api/user/info", r -> userJson(user(r)));
		routes.put("api/user/personalsave", this::personalSave);
		routes.put("api/user/update-avatar", this::updateAvatar);
		routes.put("api/image/upload-list", this::uploadList);
		// catalogue
		routes.put("api/project/list", this::projectList);
		routes.put("api/fast/list", r -> m("list", projectRows(0)));
		routes.put("api/advertisement/list", this::adList);
		routes.put("api/select/title-list", r -> seed.titles);
		routes.put("api/select/service-list", r -> serviceTypes());
		routes.put("api/address/list", this::addressList);
		routes.put("api/hospital/select", this::hospitalSelect);
		routes.put("api/hospital/list", this::hospitalList);
		routes.put("api/version/list", this::versionList);
		routes.put("api/article/type-list", this::articleTypes);
		routes.put("api/article/list", this::articleList);
		routes.put("api/bank/list", r -> banks());
		// doctors
		routes.put("api/recommend/doctor-list", r -> m("list", page(doctors(r, false, false), r.get("pageindex"), r.get("pagesize"), 3)));
		routes.put("api/service/video-doctor-list", r -> m("list", page(doctors(r, true, false), r.get("pageindex"), r.get("pagesize"), toInt(r.get("service_id")))));
		routes.put("api/doctor/list", r -> m("list", page(doctors(r, false, true), r.get("pageindex"), r.get("pagesize"), toInt(r.get("service_id")))));
		routes.put("api/doctor/details", this::doctorDetails);
		routes.put("api/doctor/status", r -> m("online", doctor(r.get("doctor_id")).online));
		routes.put("api/doctor/comments", this::doctorComments);
		routes.put("api/attention/doctor", this::follow);
		routes.put("api/attention/doctor-list", this::followList);
		// notices
		routes.put("api/information/list", this::noticeList);
		routes.put("api/information/read", this::noticeRead);
		routes.put("api/information/all-read", this::noticeAllRead);
		routes.put("api/information/count", this::noticeCount);
		// wallet
		routes.put("api/account/balance", r -> m("balance", user(r).balance));
		routes.put("member/recharge/weixin-add", r -> {
			PreOrder p = preOrder(r, "weixin");
			return m("prepayId", "wx" + p.id, "recharge_id", p.id);
		});
		routes.put("api/alipay/create-order", r -> m("order_id", preOrder(r, "alipay").id));
		routes.put("api/account/list-bankcard", r -> user(r).cards);
		routes.put("api/account/mention", this::withdraw);
		routes.put("api/income/docincomes", this::incomeList);
		routes.put("api/income/userdetail", this::incomeDetail);
		// orders
		routes.put("api/order/list", this::orderList);
		routes.put("api/video/details", r -> orderDetail(order(user(r), r.get("order_id"))));
		routes.put("api/voice/details", r -> orderDetail(order(user(r), r.get("order_id"))));
		// video consultation
		routes.put("api/video/add", r -> m("request_token", newOrder(r, 5).id));
		routes.put("api/video/status", this::videoStatus);
		routes.put("api/video/complete", this::videoComplete);
		routes.put("api/video/delete", this::videoDelete);
		routes.put("api/video/cancel", r -> refund(r, r.get("request_token")));
		routes.put("api/video/comment", r -> comment(r, r.get("request_token")));
		routes.put("api/order/video-detail", this::videoRecord);
		routes.put("api/video/attachmeng", this::videoAdvice);
		// voice consultation
		routes.put("api/request/voice-notice", this::voiceNotice);
		routes.put("api/request/ucpaas-voice", this::voiceNoticeStatus);
		routes.put("api/voice/talk-request", r -> m("id", newOrder(r, 6).id));
		routes.put("api/voice/complete-voice", this::voiceConnected);
		routes.put("api/voice/end-voice", this::voiceEnd);
		routes.put("api/voice/talk-time", this::voiceTalkTime);
		routes.put("api/voice/refund-voice", r -> refund(r, r.get("voice_id")));
		routes.put("api/voice/voice-comment", r -> comment(r, r.get("voice_id")));
		// quick consultation
		routes.put("api/fast/doctor-num", this::fastCreate);
		routes.put("api/fast/push-fit", r -> {
			fast(r).pushed = true;
			return null;
		});
		routes.put("api/fast/order-doctor", this::fastDoctor);
		routes.put("api/fast/cancel-order", r -> {
			fast(r).status = 2;
			return null;
		});
		routes.put("api/fast/change-order", this::fastChange);
	}

	// ---------------------------------------------------------------- login, registration, password

	private Object auth(Req r) {
		User u = users.get(r.get("username"));
		if (u == null || !u.password.equals(r.get("password"))) throw new Refuse(400, "手机号或密码错误");
		// Tokens are kept until the process ends and are never checked against expires_in, whereas
		// a real OAuth server refuses a token once that many seconds have passed.
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return new Raw(m("access_token", token, "token_type", "Bearer", "expires_in", "2592000"));
	}

	private Object smsCode(Req r) {
		String mobile = r.get("mobile"), type = r.get("type");
		if (!mobile.matches("1\\d{10}")) throw new Refuse(400, "手机号格式不正确");
		if ("1".equals(type) && users.containsKey(mobile)) throw new Refuse(400, "该手机号已注册");
		if ("2".equals(type) && !users.containsKey(mobile)) throw new Refuse(400, "该手机号未注册");
		// No text message is sent, unlike a real SMS gateway. The six-digit code (nextInt(1000000)
		// padded with zeros, so 4821 becomes 004821) is printed and put in the system property
		// member.server.sms.<mobile>, where a test can read it.
		String code = String.format("%06d", random.nextInt(1000000)), id = id();
		codes.put(id, new String[]{mobile, code, type});
		System.setProperty("member.server.sms." + mobile, code);
		System.out.println("[server] 短信: 向 " + mobile + " 发送验证码 " + code);
		return m("id", id);
	}

	private Object verifyCode(Req r) {
		String[] c = codes.get(r.get("id"));
		if (c == null || !c[0].equals(r.get("mobile")) || !c[1].equals(r.get("code"))) throw new Refuse(400, "验证码错误");
		codes.remove(r.get("id"));
		verified.put(c[0], c[2]);
		return null;
	}

	private Object register(Req r) {
		String mobile = r.get("mobile");
		if (!"1".equals(verified.get(mobile))) throw new Refuse(400, "请先验证手机号");
		if (users.containsKey(mobile)) throw new Refuse(400, "该手机号已注册");
		verified.remove(mobile);
		User u = new User();
		u.id = id();
		u.mobile = mobile;
		u.password = r.get("pwd");
		u.realname = r.get("name");
		users.put(mobile, u);
		return null;
	}

	private Object resetPwd(Req r) {
		String mobile = r.get("mobile");
		if (!"2".equals(verified.get(mobile)) || !users.containsKey(mobile)) throw new Refuse(400, "请先验证手机号");
		verified.remove(mobile);
		users.get(mobile).password = r.get("pwd");
		return null;
	}

	private Object changePwd(Req r) {
		User u = user(r);
		if (!u.password.equals(r.get("oldpwd"))) throw new Refuse(400, "原密码错误");
		u.password = r.get("newpwd");
		return null;
	}

	// ---------------------------------------------------------------- profile and uploads

	private User user(Req r) {
		User u = tokens.get(r.get("access_token"));
		if (u == null) throw new Refuse(401, "登录已失效，请重新登录");
		settle(u);
		return u;
	}

	private Map<String, Object> userJson(User u) {
		int orderCount = 0;
		for (Order o : orders.values()) if (o.userId.equals(u.id)) orderCount++;
		return m("id", u.id, "mobile", u.mobile, "realname", u.realname, "avatar", u.avatar, "sex", u.sex, "birthday", u.birthday,
				"age", u.age, "height", u.height, "weight", u.weight, "blood", u.blood, "balance", u.balance,
				"order_counts", String.valueOf(orderCount), "doctor_counts", u.follows.size(),
				"easemobusername", "member" + u.id, "easemobpassword", "em" + Integer.toHexString(u.mobile.hashCode()));
	}

	private Object personalSave(Req r) {
		User u = user(r);
		if (r.params.containsKey("realname")) u.realname = r.get("realname");
		if (r.params.containsKey("sex")) u.sex = toInt(r.get("sex"));
		if (r.params.containsKey("height")) u.height = toInt(r.get("height"));
		if (r.params.containsKey("weight")) u.weight = toDouble(r.get("weight"));
		if (r.params.containsKey("blood")) u.blood = r.get("blood");
		if (r.params.containsKey("birthday")) {
			u.birthday = r.get("birthday");
			try {
				Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
				b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(u.birthday));
				u.age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR) - (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	private Object updateAvatar(Req r) {
		User u = user(r);
		if (r.files.isEmpty()) throw new Refuse(400, "请选择图片");
		u.avatar = store(r.files.values().iterator().next());
		return m("avatar", u.avatar);
	}

	private Object uploadList(Req r) {
		user(r);
		if (r.files.isEmpty()) throw new Refuse(400, "请选择图片");
		List<String> names = new ArrayList<>(r.files.keySet());
		names.sort(Comparator.comparingInt(n -> toInt(n.replaceAll("\\D", ""))));
		List<String> urls = new ArrayList<>();
		for (String n : names) urls.add(store(r.files.get(n)));
		return m("image_href", String.join(",", urls));
	}

	private String store(byte[] bytes) {
		// Uploads are not put on a file host as a real server would do: the bytes stay in the
		// uploads map and the returned address only names them. A file longer than three bytes
		// whose second and third bytes are P and N, as in a PNG header, gets .png; any other file
		// gets .jpg.
		String name = id() + (bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? ".png" : ".jpg");
		uploads.put(name, bytes);
		return "http://i.example/uploads/" + name;
	}

	// ---------------------------------------------------------------- catalogue

	private Object projectList(Req r) {
		return projectRows(toInt(r.get("type")));
	}

	/** Departments; for a service (3 video, 7 voice) only those with a doctor offering it. */
	private List<Object> projectRows(int serviceId) {
		List<Object> rows = new ArrayList<>();
		for (Project p : seed.projects) {
			boolean offered = serviceId == 0;
			for (Doctor d : seed.doctors) offered |= d.project_id.equals(p.id) && svc(d, serviceId) != null;
			if (offered) rows.add(m("id", p.id, "name", p.name, "image_url", p.image_url));
		}
		return rows;
	}

	private Object adList(Req r) {
		List<Object> rows = new ArrayList<>();
		for (Ad a : seed.ads) if (a.type == toInt(r.get("type"))) rows.add(m("id", a.id, "image_url", a.image_url, "http_url", a.http_url));
		return rows;
	}

	private List<Object> serviceTypes() {
		List<Object> rows = new ArrayList<>();
		for (ServiceType t : seed.service_types) rows.add(m("service_id", t.service_id, "service_name", t.service_name));
		return rows;
	}

	private List<Object> banks() {
		List<Object> rows = new ArrayList<>();
		for (Bank b : seed.banks) rows.add(m("bank_code", b.bank_code, "bank_name", b.bank_name));
		return rows;
	}

	/** Provinces with their cities, counting the doctors (of the department and service asked) in each. */
	private Object addressList(Req r) {
		List<Hospital> where = new ArrayList<>();
		String pid = r.get("project_id");
		int sid = toInt(r.get("service_id"));
		for (Doctor d : seed.doctors)
			if ((pid.isEmpty() || pid.equals(d.project_id)) && (sid == 0 || svc(d, sid) != null)) where.add(hospital(d));
		return provinces(where);
	}

	private List<Object> provinces(List<Hospital> where) {
		Map<String, Map<String, Integer>> byProvince = new LinkedHashMap<>();
		for (Hospital h : where) byProvince.computeIfAbsent(h.province, k -> new LinkedHashMap<>()).merge(h.city, 1, Integer::sum);
		List<Object> rows = new ArrayList<>();
		for (Map.Entry<String, Map<String, Integer>> p : byProvince.entrySet()) {
			List<Object> cities = new ArrayList<>();
			int count = 0;
			for (Map.Entry<String, Integer> c : p.getValue().entrySet()) {
				cities.add(m("city_name", c.getKey(), "count", String.valueOf(c.getValue())));
				count += c.getValue();
			}
			rows.add(m("province_name", p.getKey(), "count", String.valueOf(count), "city", cities));
		}
		return rows;
	}

	private Object hospitalSelect(Req r) {
		List<String> levels = new ArrayList<>(List.of("等级")), modes = new ArrayList<>(List.of("性质")); // the "all" rows: the tabs' labels
		for (Hospital h : seed.hospitals) {
			if (!levels.contains(h.level)) levels.add(h.level);
			if (!modes.contains(h.mode)) modes.add(h.mode);
		}
		List<Object> projects = new ArrayList<>();
		for (Project p : seed.projects) projects.add(m("id", p.id, "name", p.name));
		return m("level", levels, "mode", modes, "address", provinces(seed.hospitals), "project", projects);
	}

	private Object hospitalList(Req r) {
		List<Object> rows = new ArrayList<>();
		for (Hospital h : seed.hospitals) {
			if (!r.get("mode").isEmpty() && !r.get("mode").equals(h.mode) || !r.get("level").isEmpty() && !r.get("level").equals(h.level)
					|| !any(r.get("province")) && !r.get("province").equals(h.province) || !any(r.get("city")) && !r.get("city").equals(h.city)
					|| !r.get("project_id").isEmpty() && !h.projects.contains(r.get("project_id"))) continue;
			List<String> names = new ArrayList<>();
			for (String pid : h.projects) names.add(project(pid).name);
			rows.add(m("id", h.id, "name", h.name, "avatar", h.avatar, "level", h.level, "mode", h.mode, "project", String.join("、", names),
					"descriptions", h.descriptions, "address", h.address, "phone", h.phone));
		}
		return m("list", page(rows, r.get("pageindex"), r.get("pagesize")));
	}

	/** A filter value that means "no filter": empty, or one of the "all" labels. */
	private static boolean any(String v) {
		return v.isEmpty() || v.startsWith("全部") || v.equals("全国");
	}

	/**
	 * A released version's install file. No archive signed with the app's key can be made here, so it is an unsigned
	 * archive that names its version.
	 */
	byte[] release(String name) throws IOException {
		for (Version v : seed.versions) {
			if (!v.version_url.endsWith("/" + name)) continue;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(v.version.getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		}
		throw new Refuse(404, "文件不存在");
	}

	private Object versionList(Req r) {
		Version last = null;
		for (Version v : seed.versions) if (last == null || compareVersions(v.version, last.version) > 0) last = v;
		return m("version", last.version, "remark", last.remark, "force_update", last.force_update, "version_url", last.version_url);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	/** type 3 is the help centre (help channels); the consult centre (type 1) lists the article and gallery channels. */
	private Object articleTypes(Req r) {
		List<Object> rows = new ArrayList<>();
		for (ArticleType t : seed.article_types) {
			if ((t.type == 3) != (toInt(r.get("type")) == 3)) continue;
			String last = "";
			for (Article a : seed.articles) if (a.type_id.equals(t.id) && a.public_at.compareTo(last) > 0) last = a.public_at;
			rows.add(m("id", t.id, "name", t.name, "sort", t.sort, "type", t.type, "last_public_time", last));
		}
		return rows;
	}

	/** Newest first; public_time is the cursor (articles published before it), num the page size. */
	private Object articleList(Req r) {
		List<Article> list = new ArrayList<>();
		for (Article a : seed.articles)
			if (a.type_id.equals(r.get("type_id")) && (r.get("public_time").isEmpty() || a.public_at.compareTo(r.get("public_time")) < 0)) list.add(a);
		list.sort((a, b) -> b.public_at.compareTo(a.public_at));
		List<Object> rows = new ArrayList<>();
		for (Article a : list.subList(0, Math.min(list.size(), r.get("num").isEmpty() ? 10 : toInt(r.get("num"))))) {
			List<Object> images = new ArrayList<>();
			for (String url : a.images) images.add(m("file_url", url));
			rows.add(m("id", a.id, "title", a.title, "source", a.source, "created_at", a.public_at, "public_at", a.public_at,
					"imgcount", a.images.size(), "image", images));
		}
		return rows;
	}

	/** The web pages the app opens: an article, and the about-us / open-clinic / user-agreement pages. */
	String page(String path) {
		String title = null, content = null;
		if (path.startsWith("preview/article/details/")) {
			for (Article a : seed.articles)
				if (a.id.equals(path.substring("preview/article/details/".length()))) {
					title = a.title;
					content = a.content;
				}
		} else if (path.startsWith("weixin/more/") && seed.pages.containsKey(path.substring("weixin/more/".length()))) {
			Page p = seed.pages.get(path.substring("weixin/more/".length()));
			title = p.title;
			content = p.content;
		}
		if (title == null) throw new Refuse(404, "页面不存在");
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + content + "</p></body></html>";
	}

	// ---------------------------------------------------------------- doctors

	private Doctor doctor(String id) {
		for (Doctor d : seed.doctors) if (d.id.equals(id)) return d;
		throw new Refuse(400, "医生不存在");
	}

	private Hospital hospital(Doctor d) {
		for (Hospital h : seed.hospitals) if (h.id.equals(d.hospital_id)) return h;
		return null;
	}

	private Project project(String id) {
		for (Project p : seed.projects) if (p.id.equals(id)) return p;
		throw new Refuse(400, "科室不存在");
	}

	private String title(int id) {
		for (Title t : seed.titles) if (t.title_id == id) return t.title_name;
		return "";
	}

	private ServiceType type(int serviceId) {
		for (ServiceType t : seed.service_types) if (t.service_id == serviceId) return t;
		return null;
	}

	private static Svc svc(Doctor d, int serviceId) {
		for (Svc s : d.services) if (s.service_id == serviceId) return s;
		return null;
	}

	private Svc svc(String id) {
		for (Doctor d : seed.doctors) for (Svc s : d.services) if (s.id.equals(id)) return s;
		throw new Refuse(400, "该服务不存在");
	}

	private static final int[] ONLINE_FILTER = {9, 0, 2, 1, -1}; // ChooseView's states: all, online, busy, in a call, offline

	/** Published doctors through the list filters, online ones first, then by followers. */
	private List<Map<String, Object>> doctors(Req r, boolean byOnline, boolean byName) {
		int sid = toInt(r.get("service_id")), tid = toInt(r.get("title_id")), online = toInt(r.get("online"));
		String pid = r.get("project_id"), name = r.get("name");
		List<Doctor> list = new ArrayList<>();
		for (Doctor d : seed.doctors) {
			Hospital h = hospital(d);
			if (d.publish != 20 || sid != 0 && svc(d, sid) == null || !pid.isEmpty() && !pid.equals(d.project_id)
					|| tid != 0 && tid != d.title_id || !any(r.get("province")) && !r.get("province").equals(h.province)
					|| !any(r.get("city")) && !r.get("city").equals(h.city)
					|| byOnline && online > 0 && online < 5 && ONLINE_FILTER[online] != d.online
					|| byName && !name.isEmpty() && !(d.realname + h.name + project(d.project_id).name).contains(name)) continue;
			list.add(d);
		}
		list.sort(Comparator.comparingInt((Doctor d) -> d.online < 0 ? 9 : d.online).thenComparingInt(d -> -fans(d)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Doctor d : list) rows.add(doctorRow(d, 0));
		return rows;
	}

	/** A list row (DoctorModel); price is that of the service asked (or the first one), set later by page(). */
	private Map<String, Object> doctorRow(Doctor d, int serviceId) {
		List<Object> open = new ArrayList<>();
		for (Svc s : d.services) open.add(m("service_id", s.service_id, "href", type(s.service_id).href));
		Svc s = svc(d, serviceId) != null ? svc(d, serviceId) : d.services.get(0);
		return m("id", d.id, "projects_id", d.project_id, "projects", project(d.project_id).name, "realname", d.realname,
				"avatar", d.avatar, "hospital", hospital(d).name, "title", title(d.title_id), "superioritys", d.superioritys,
				"special_expert", d.special_expert, "idcardverified", d.idcardverified, "specialverified", d.specialverified,
				"online", d.online, "publish", d.publish, "price", money(s.price), "open_service", open);
	}

	private int fans(Doctor d) {
		int n = d.fans;
		for (User u : users.values()) if (u.follows.contains(d.id)) n++;
		return n;
	}

	private Object doctorDetails(Req r) {
		Doctor d = doctor(r.get("doctor_id"));
		User u = null;
		for (User x : users.values()) if (x.id.equals(r.get("user_id"))) u = x;
		List<Object> services = new ArrayList<>();
		for (Svc s : d.services) {
			ServiceType t = type(s.service_id);
			services.add(m("id", s.id, "service_id", s.service_id, "price", s.price, "service_name", t.service_name,
					"service_avatar", t.service_avatar, "servicedescriptions", s.servicedescriptions));
		}
		Map<String, Object> x = doctorRow(d, 3);
		x.put("sex", d.sex);
		x.put("hospital_level", hospital(d).level);
		x.put("descriptions", d.descriptions);
		x.put("winning", d.winning);
		x.put("easemobgroupname", d.easemobgroupname);
		x.put("vermicelli", fans(d));
		x.put("attention", u != null && u.follows.contains(d.id) ? 1 : 0);
		x.put("commentcounts", d.comments.size());
		x.put("comments", d.comments.subList(0, Math.min(3, d.comments.size())));
		x.put("clinics", List.of(m("name", d.clinic, "services", services)));
		return x;
	}

	private Object doctorComments(Req r) {
		List<Comment> all = doctor(r.get("doctor_id")).comments;
		int size = r.get("page_size").isEmpty() ? 10 : Math.max(1, toInt(r.get("page_size")));
		return m("pagecount", (all.size() + size - 1) / size, "list", page(all, r.get("page_index"), String.valueOf(size)));
	}

	private Object follow(Req r) {
		User u = user(r);
		Doctor d = doctor(r.get("doctor_id"));
		if (!u.follows.remove(d.id)) u.follows.add(0, d.id);
		return null;
	}

	private Object followList(Req r) {
		List<Object> rows = new ArrayList<>();
		for (String id : user(r).follows) rows.add(doctorRow(doctor(id), 3));
		return m("list", page(rows, r.get("pageindex"), r.get("pagesize")));
	}

	// ---------------------------------------------------------------- notices

	private List<Notice> notices(Req r) {
		List<Notice> list = new ArrayList<>();
		for (Notice n : seed.notices) if (r.get("type").isEmpty() || n.type == toInt(r.get("type"))) list.add(n);
		list.sort((a, b) -> b.created_at.compareTo(a.created_at));
		return list;
	}

	private Object noticeList(Req r) {
		User u = user(r);
		List<Object> rows = new ArrayList<>();
		for (Notice n : notices(r)) rows.add(m("id", n.id, "content", n.content, "read", u.read.contains(n.id) ? 1 : 0, "created_at", n.created_at));
		return m("list", page(rows, r.get("pageindex"), r.get("pagesize")));
	}

	private Object noticeRead(Req r) {
		user(r).read.add(toInt(r.get("id")));
		return null;
	}

	private Object noticeAllRead(Req r) {
		User u = user(r);
		for (Notice n : notices(r)) u.read.add(n.id);
		return null;
	}

	private Object noticeCount(Req r) {
		User u = user(r);
		List<Notice> list = notices(r);
		int unread = 0;
		for (Notice n : list) if (!u.read.contains(n.id)) unread++;
		return list.isEmpty() ? m("information_count", 0)
				: m("content", list.get(0).content, "time", list.get(0).created_at, "information_count", unread);
	}

	// ---------------------------------------------------------------- wallet

	/** A pre-order with WeChat or Alipay (type 0 a recharge). Only a payment that the platform reports credits a recharge. */
	private PreOrder preOrder(Req r, String platform) {
		PreOrder p = new PreOrder();
		p.id = orderNo();
		p.userId = user(r).id;
		p.platform = platform;
		p.price = toDouble(r.get("price"));
		p.recharge = "0".equals(r.get("type"));
		if (p.price <= 0) throw new Refuse(400, "金额不正确");
		preOrders.put(p.id, p);
		return p;
	}

	/** The payment platform's record of a paid order: its stand-in writes it only when a test makes it answer paid. */
	private static boolean paid(PreOrder p) {
		return System.getProperty("pay." + p.platform + ".paid." + ("weixin".equals(p.platform) ? "wx" + p.id : p.id)) != null;
	}

	/**
	 * Credits the user's recharges that the payment platform reports paid. Its stand-ins (WXAPIFactory, PayTask) keep
	 * that record in the system properties "pay.<platform>.paid.<order>", which the platform's order query reads.
	 */
	private void settle(User u) {
		for (PreOrder p : preOrders.values()) {
			if (!p.recharge || p.credited || !p.userId.equals(u.id)) continue;
			if (!paid(p)) continue;
			p.credited = true;
			u.balance = round(u.balance + p.price);
			Income i = income(u, 3, "+", p.price, p.id, 0, null);
			i.pay_type = "weixin".equals(p.platform) ? "微信" : "支付宝";
		}
	}

	private Object withdraw(Req r) {
		User u = user(r);
		double money = toDouble(r.get("money"));
		if (money <= 0) throw new Refuse(400, "请输入提现金额");
		if (money > u.balance + 1e-9) throw new Refuse(400, "余额不足");
		String bankName = "";
		for (Bank b : seed.banks) if (b.bank_code.equals(r.get("bank_code"))) bankName = b.bank_name;
		u.balance = round(u.balance - money);
		u.cards.removeIf(c -> c.get("bank_card").equals(r.get("card_number")));
		u.cards.add(0, m("realname", r.get("realname"), "bank_card", r.get("card_number"), "bank_code", r.get("bank_code"), "bank_name", bankName));
		Income i = income(u, 4, "-", money, null, 0, null);
		i.other_id = i.id;
		i.state = 5;
		i.realname = r.get("realname");
		i.bank_card = r.get("card_number");
		i.bank_name = bankName;
		return null;
	}

	private Income income(User u, int type, String minus, double money, String otherId, int serviceType, String userName) {
		Income i = new Income();
		i.id = id();
		i.type = type;
		i.minus = minus;
		i.money = money;
		i.other_id = otherId;
		i.service_type = serviceType;
		i.user_name = userName;
		i.created_at = now();
		u.incomes.add(0, i);
		return i;
	}

	private Object incomeList(Req r) {
		List<Object> rows = new ArrayList<>();
		for (Income i : user(r).incomes)
			rows.add(m("id", i.id, "type", i.type, "minus", i.minus, "money", i.money, "created_at", i.created_at, "other_id", i.other_id,
					"service_type", i.service_type, "user_name", i.user_name, "state", i.state));
		return m("list", page(rows, r.get("page_index"), r.get("page_size")));
	}

	private Object incomeDetail(Req r) {
		for (Income i : user(r).incomes) {
			if (i.type != toInt(r.get("type")) || !r.get("other_id").equals(i.other_id)) continue;
			if (i.type == 4) return m("realname", i.realname, "bank_card", i.bank_card, "bank_name", i.bank_name, "price", i.money,
					"created_at", i.created_at, "updated_at", i.created_at);
			if (i.type == 3) return m("type", i.pay_type, "created_at", i.created_at);
			Order o = orders.get(i.other_id);
			return m("order_id", o.id, "type", String.valueOf(o.type), "price", o.price, "user_name", i.user_name,
					"created_at", o.created_at, "updated_at", o.updated_at);
		}
		throw new Refuse(400, "记录不存在");
	}

	// ---------------------------------------------------------------- orders (video 5, voice 6)

	private Order order(User u, String id) {
		Order o = orders.get(id);
		if (o == null || !o.userId.equals(u.id)) throw new Refuse(400, "订单不存在");
		return o;
	}

	/** video/add and voice/talk-request: the order for a doctor's service, paid from the balance or by a pre-order. */
	private Order newOrder(Req r, int type) {
		User u = user(r);
		Svc s = svc(r.get("doctor_service_id"));
		Order o = new Order();
		o.id = orderNo();
		o.userId = u.id;
		o.type = type;
		o.svc = s;
		o.price = s.price;
		o.status = 2;
		o.created_at = o.updated_at = now();
		if (s.price > 0) {
			String pay = r.get("type");
			if ("1".equals(pay)) {
				if (u.balance + 1e-9 < s.price) throw new Refuse(400, "余额不足，请先充值");
				u.balance = round(u.balance - s.price);
			} else if ("2".equals(pay) || "3".equals(pay)) {
				PreOrder p = preOrders.get(r.get("order_id"));
				if (p == null || !p.userId.equals(u.id) || p.used || !paid(p)) throw new Refuse(400, "支付未完成，请重新支付");
				p.used = true;
			} else {
				throw new Refuse(400, "请选择支付方式");
			}
			o.payType = toInt(pay);
			income(u, 2, "-", s.price, o.id, type, s.doctor.realname);
		}
		orders.put(o.id, o);
		return o;
	}

	private Object orderList(Req r) {
		User u = user(r);
		List<Order> mine = new ArrayList<>();
		for (Order o : orders.values()) if (o.userId.equals(u.id)) mine.add(0, o);
		List<Object> rows = new ArrayList<>();
		for (Order o : mine) {
			Doctor d = o.svc.doctor;
			Map<String, Object> x = m("order_id", o.id, "service_name", type(o.svc.service_id).service_name,
					"service_avatar", type(o.svc.service_id).service_avatar, "price", o.price, "created_at", o.created_at, "type", o.type, "status", o.status);
			if (o.type == 5) x.put("video", m("doctor_name", d.realname, "projects", project(d.project_id).name,
					"video_start_time", start(o), "video_end_time", end(o)));
			else x.put("voice", m("doctor_name", d.realname, "projects", project(d.project_id).name, "talk_time", o.talk_time));
			rows.add(x);
		}
		return m("list", page(rows, r.get("pageindex"), r.get("pagesize")));
	}

	private Object orderDetail(Order o) {
		Doctor d = o.svc.doctor;
		User u = null;
		for (User x : users.values()) if (x.id.equals(o.userId)) u = x;
		return m("order_id", o.id, "type", o.type, "status", o.status, "service_name", type(o.svc.service_id).service_name,
				"service_avatar", type(o.svc.service_id).service_avatar, "price", o.price, "created_at", o.created_at,
				"video_start_time", start(o), "video_end_time", end(o), "talk_time", o.talk_time,
				"patient", m("name", u.realname, "mobile", u.mobile, "age", u.age, "sex", u.sex),
				"doctor", m("realname", d.realname, "avatar", d.avatar, "hospital", hospital(d).name, "projects", project(d.project_id).name,
						"title", title(d.title_id), "superioritys", d.superioritys, "special_expert", d.special_expert,
						"idcardverified", d.idcardverified, "specialverified", d.specialverified),
				"video_comment", o.comment, "medicine_content", o.advice, "medicine", o.medicines);
	}

	private static String start(Order o) {
		return o.start != null ? o.start : o.created_at;
	}

	private static String end(Order o) {
		return o.end != null ? o.end : start(o);
	}

	/** The doctor opens the meeting when online; an order they will not take answers state -1. */
	private Object videoStatus(Req r) {
		Order o = order(user(r), r.get("request_token"));
		// Nothing waits for a doctor to answer, as a real consultation would. The first status
		// poll made while the doctor's seeded online value is 0 starts the meeting, and its number
		// is 8 followed by the order number's last nine characters.
		if (o.status == 2 && o.svc.doctor.online == 0) {
			o.status = 6;
			o.start = o.updated_at = now();
			o.meeting_id = "8" + o.id.substring(o.id.length() - 9);
		}
		return o.status == 6 ? m("state", 1, "meeting_id", o.meeting_id) : m("state", -1);
	}

	private Object videoComplete(Req r) {
		Order o = order(user(r), r.get("request_token"));
		o.status = 10;
		o.end = o.updated_at = now();
		return null;
	}

	private Object videoDelete(Req r) {
		Order o = order(user(r), r.get("request_token"));
		if (o.status == 2) {
			o.status = 4;
			o.end = o.updated_at = now();
		}
		return null;
	}

	/** The doctor's advice and prescription: "advice" 0 while the doctor has given none. */
	private Object videoAdvice(Req r) {
		Order o = order(user(r), r.get("request_token"));
		if (o.advice == null && o.medicines.isEmpty()) return m("advice", 0);
		List<Object> list = new ArrayList<>();
		for (Medicine x : o.medicines) list.add(m("name", x.name, "number", String.valueOf(x.number)));
		return m("advice", 1, "content", o.advice, "list", list);
	}

	/** The doctor's side (their own app, not rebuilt here) writes an order's advice and medicines. */
	void advise(String orderId, String content, List<Medicine> medicines) {
		Order o = orders.get(orderId);
		if (o == null) throw new IllegalArgumentException("no order " + orderId);
		o.advice = content;
		o.medicines.addAll(medicines);
	}

	private Object videoRecord(Req r) {
		Order o = order(user(r), r.get("request_token"));
		Doctor d = o.svc.doctor;
		return m("order_id", o.id, "service_name", type(o.svc.service_id).service_name, "service_avatar", type(o.svc.service_id).service_avatar,
				"clinic_name", d.clinic, "doctor_name", d.realname, "price", money(o.price), "video_start_time", start(o));
	}

	/** A refund: to the balance when paid from it (done at once, 18), otherwise back through the payer (12). */
	private Object refund(Req r, String orderId) {
		User u = user(r);
		Order o = order(u, orderId);
		if (o.status == 12 || o.status == 18) throw new Refuse(400, "该订单已申请退款");
		o.reason = r.get("reason");
		o.updated_at = now();
		if (o.end == null) o.end = o.updated_at;
		if (o.price <= 0) {
			o.status = 4;
			return null;
		}
		if (o.payType == 1) u.balance = round(u.balance + o.price);
		o.status = o.payType == 1 ? 18 : 12;
		income(u, 2, "+", o.price, o.id, o.type, o.svc.doctor.realname);
		return null;
	}

	/** A rating: kept on the order and added to the doctor's comments. */
	private Object comment(Req r, String orderId) {
		User u = user(r);
		Order o = order(u, orderId);
		if (o.comment != null) throw new Refuse(400, "该订单已评价");
		o.comment = m("doctor_star", toInt(r.get("doctor_star")), "service_star", toInt(r.get("service_star")),
				"doctor_content", r.get("doctor_content"), "service_content", r.get("service_content"));
		Comment c = new Comment();
		c.star = toInt(r.get("doctor_star"));
		c.content = r.get("doctor_content");
		c.mobile = u.mobile;
		c.realname = u.realname;
		c.created_at = now();
		o.svc.doctor.comments.add(0, c);
		return null;
	}

	// ---------------------------------------------------------------- voice call bookkeeping

	/** Notifies the doctor of the call (the cloud-call notice); ucpaas-voice then tells whether they answered. */
	private Object voiceNotice(Req r) {
		user(r);
		Doctor d = doctor(r.get("target_user_id"));
		// The call id only keys the calls map; no cloud call is placed, so the doctor is never
		// actually rung.
		String callId = id();
		calls.put(callId, d);
		return m("call_id", callId);
	}

	private Object voiceNoticeStatus(Req r) {
		user(r);
		Doctor d = calls.get(r.get("ucpaas_voice_id"));
		if (d == null) throw new Refuse(400, "呼叫不存在");
		// Whether the doctor answered is read from their seeded online value rather than from a
		// real call: 0 gives 1, -1 gives 3, and any other value gives 2.
		return m("status", d.online == 0 ? 1 : d.online == -1 ? 3 : 2);
	}

	private Object voiceConnected(Req r) {
		Order o = order(user(r), r.get("voice_id"));
		o.status = 6;
		o.start = o.updated_at = now();
		return null;
	}

	private Object voiceEnd(Req r) {
		Order o = order(user(r), r.get("voice_id"));
		o.status = toInt(r.get("status"));
		o.end = o.updated_at = now();
		return null;
	}

	private Object voiceTalkTime(Req r) {
		Order o = order(user(r), r.get("voice_id"));
		o.talk_time = String.valueOf(toInt(r.get("talk_time")));
		return null;
	}

	// ---------------------------------------------------------------- quick consultation

	private Fast fast(Req r) {
		Fast f = fasts.get(r.get("order_id"));
		if (f == null || !f.userId.equals(user(r).id)) throw new Refuse(400, "订单不存在");
		return f;
	}

	/** The doctors a quick order can reach: the department's, with a video service of the price type asked. */
	private List<Doctor> candidates(Fast f) {
		List<Doctor> list = new ArrayList<>();
		for (Doctor d : seed.doctors) {
			Svc v = svc(d, 3);
			if (d.project_id.equals(f.projectId) && d.online != -1 && v != null
					&& (f.priceType == 0 || f.priceType == 1 && v.price <= 0 || f.priceType == 2 && v.price > 0)) list.add(d);
		}
		return list;
	}

	private Object fastCreate(Req r) {
		User u = user(r);
		project(r.get("project_id"));
		if (!r.get("realname").isEmpty()) u.realname = r.get("realname");
		u.age = toInt(r.get("age"));
		u.sex = toInt(r.get("sex"));
		Fast f = new Fast();
		f.id = orderNo();
		f.userId = u.id;
		f.projectId = r.get("project_id");
		f.priceType = toInt(r.get("price_type"));
		if (u.lastFast != null && u.lastFast.status == 3) f.declined.addAll(u.lastFast.declined); // a rematch after "change doctor"
		u.lastFast = f;
		fasts.put(f.id, f);
		return m("order_id", f.id, "num", candidates(f).size(), "n", 1);
	}

	/** The first online doctor that may take the order does so once it was pushed. */
	private Object fastDoctor(Req r) {
		Fast f = fast(r);
		if (f.status == 0 && f.pushed)
			for (Doctor d : candidates(f))
				if (d.online == 0 && !f.declined.contains(d.id)) {
					f.doctor = d;
					f.status = 1;
					break;
				}
		if (f.status != 1) return m("status", 0);
		Doctor d = f.doctor;
		Hospital h = hospital(d);
		return m("status", 1, "id", d.id, "doctor_service_id", svc(d, 3).id, "realname", d.realname, "avatar", d.avatar,
				"special_expert", d.special_expert, "idcardverified", d.idcardverified, "specialverified", d.specialverified,
				"title", title(d.title_id), "projects_id", d.project_id, "projects", project(d.project_id).name, "project_name", project(d.project_id).name,
				"hospital", h.name, "hospital_level", h.level, "address", h.address, "descriptions", d.descriptions, "price", money(svc(d, 3).price));
	}

	private Object fastChange(Req r) {
		Fast f = fast(r);
		f.declined.add(r.get("doctor_id"));
		f.status = 3;
		return null;
	}

	// ---------------------------------------------------------------- helpers

	/** A map in the order given; null values are left out of the JSON. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	/** One page (1-based index, default 10 a page) of a list. */
	private static <T> List<T> page(List<T> all, String index, String size) {
		int s = size.isEmpty() ? 10 : Math.max(1, toInt(size)), from = (Math.max(1, toInt(index)) - 1) * s;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
	}

	/** A page of doctor rows, priced by the service asked. */
	private List<Map<String, Object>> page(List<Map<String, Object>> rows, String index, String size, int serviceId) {
		List<Map<String, Object>> page = page(rows, index, size);
		for (Map<String, Object> row : page) {
			Svc s = svc(doctor((String) row.get("id")), serviceId);
			if (s != null) row.put("price", money(s.price));
		}
		return page;
	}

	private String id() {
		return String.valueOf(++seq);
	}

	private String orderNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
