/*
 * Stand-in web server: NOT part of the app. It plays the wallpaper site the app talks to (hosts
 * *.example, pages lwp_phone_*.jsp, images, wallpaper packages) for tests and local runs.
 * It listens on 127.0.0.1; the JVM proxy setting (http.proxyHost / http.proxyPort) sends the app's
 * requests here as absolute URIs, and they are answered by path, whatever the host.
 * State (users, wallpapers, comments and rates, usage counts, the notice) lives in memory, is seeded
 * at start and every answer is computed from it. JDK only, so it also runs on its own:
 *   java stubs/java/standin/StandInServer.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer implements HttpHandler {
	static final int PAGE = 10, MIN_AGE = 13, MAX_USERS = 50, NICK_MAX = 16, W = 480, H = 800;
	static final String IMG = "http://img.lwpsite.example/", HOST = "dl.lwpsite.example";
	static final String[] DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
	static final String[] MONTHS = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

	static final class User {
		String nick, password, email, birth, gender, country, registered, lastLogin;
		int color;
	}

	static final class Comment {
		final String user, text, time;
		final int rate;
		Comment(String user, String text, int rate, String time) {
			this.user = user; this.text = text; this.rate = rate; this.time = time;
		}
	}

	static final class Lwp {
		String key, name, owner, category, desc, created;
		int color, usecount, downloads;
		long usesec;
		boolean animate, broken;
		byte[] pkg;
		final StringBuilder xml = new StringBuilder();
		final Map<String, Integer> images = new LinkedHashMap<>();
		final List<Comment> comments = new ArrayList<>();
	}

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<>(); // lower-case nick -> user
	private final Map<String, Lwp> lwps = new TreeMap<>();         // key -> wallpaper, list order
	private String[] notice;

	private StandInServer(int port) throws IOException {
		seed();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("stand-in server on 127.0.0.1:" + s.getPort());
	}

	/** The notice the message page sends; a null txt means no notice. */
	public synchronized void setNotice(String txt, String ok, String cancel, String oaction, String caction) {
		notice = txt == null ? null : new String[] { txt, ok, cancel, oaction, caction };
	}

	// ---- seed data ----

	private void seed() {
		user("alice", "secret1", "alice@mail.example", "1990-01-01", "F", "NL", "2010-05-01 09:00", 0xF0A0C0);
		user("bob", "secret2", "bob@mail.example", "1985-06-15", "M", "US", "2010-06-01 09:00", 0x70A0F0);

		Lwp l = lwp(1, "Red Clock", "alice", "Clock", "A red background with an analog clock.", 0xFF0000);
		l.animate = true;
		l.images.put("dial.png", 0xFFFFFF);
		l.images.put("hh.png", 0x000000);
		l.images.put("mh.png", 0x0000FF);
		l.images.put("sh.png", 0x00FF00);
		l.xml.append(el("clock", null, 140, 200, 200, 200, " id=\"clock\">")).append(el("dial", "dial.png", 0, 0, 200, 200, "/>"))
			.append(el("hhand", "hh.png", 96, 50, 8, 50, "/>")).append(el("mhand", "mh.png", 97, 20, 6, 80, "/>"))
			.append(el("shand", "sh.png", 99, 10, 2, 90, "/>")).append("<center x=\"100\" y=\"100\"/></clock>");
		for (int i = 1; i <= 12; i++) {
			l.comments.add(new Comment(i % 2 == 1 ? "alice" : "bob", "Comment " + i, (i - 1) % 5 + 1, String.format("2011-04-%02d 12:00", i)));
		}

		l = lwp(2, "Blue Calendar", "alice", "Calendar", "A blue background with today's date.", 0x0000FF);
		l.images.put("caldial.png", 0xFFFFFF);
		l.xml.append(el("calendar", null, 40, 100, 400, 300, " id=\"calendar\">"));
		digits(l);
		for (int i = 0; i < 7; i++) bitmap(l, DAYS[i], 0xFF0000 | i * 40 << 8);
		for (int i = 0; i < 12; i++) bitmap(l, MONTHS[i], 0x800080 | i * 20 << 8);
		l.xml.append(el("dial", "caldial.png", 0, 0, 400, 300, "/>")).append(el("dayofweek", null, 20, 20, 170, 60, "/>"))
			.append(el("month", null, 210, 20, 170, 60, "/>")).append(el("dayofmonth10", null, 100, 100, 90, 90, "/>"))
			.append(el("dayofmonth1", null, 210, 100, 90, 90, "/>"));
		String[] years = { "year1000", "year100", "year10", "year1" };
		for (int i = 0; i < 4; i++) l.xml.append(el(years[i], null, 40 + i * 80, 210, 70, 70, "/>"));
		l.xml.append("</calendar>");

		l = lwp(3, "Green Battery", "bob", "Battery", "A green background with a battery gauge.", 0x00A000);
		l.images.put("batdial.png", 0xFFFFFF);
		l.images.put("pct.png", 0x000000);
		l.images.put("low.png", 0xFF0000);
		l.images.put("ok.png", 0x0000FF);
		l.xml.append(el("batterylevel", null, 90, 300, 300, 200, " id=\"battery\">"));
		digits(l);
		l.xml.append(el("dial", "batdial.png", 0, 0, 300, 200, "/>")).append(el("leveltext100", null, 20, 40, 60, 80, "/>"))
			.append(el("leveltext10", null, 90, 40, 60, 80, "/>")).append(el("leveltext1", null, 160, 40, 60, 80, "/>"))
			.append(el("leveltextpercent", "pct.png", 230, 40, 50, 80, "/>"))
			.append(el("levelimage", "low.png", 20, 140, 260, 40, " min=\"0\" max=\"20\"/>"))
			.append(el("levelimage", "ok.png", 20, 140, 260, 40, " min=\"21\" max=\"100\"/>")).append("</batterylevel>");

		l = lwp(4, "Sms Board", "bob", "Sms", "A grey board that shows the last text message.", 0x808080);
		l.images.put("smsdial.png", 0x000080);
		l.xml.append(el("sms", null, 40, 500, 400, 200, " id=\"sms\">")).append("<align value=\"center\"/><speed value=\"3\"/>")
			.append(el("dial", "smsdial.png", 0, 0, 400, 200, "/>")).append(el("text", null, 20, 20, 360, 160, "/>")).append("</sms>");

		int[] colors = { 0xFFFF00, 0x00FFFF, 0xFF00FF, 0xFF8000, 0x8000FF, 0x008080, 0x800000, 0x808000 };
		for (int n = 5; n <= 12; n++) {
			lwp(n, "Sample " + n, n % 2 == 1 ? "alice" : "bob", "Plain", "A plain coloured background.", colors[n - 5]);
		}
		lwp(13, "Broken Package", "bob", "Plain", "An upload that lost its wallpaper file.", 0xC0C0C0).broken = true;
		lwp(14, "Photo Frames", "alice", "Photo", "Two frames that show your newest photos.", 0x404040).xml
			.append(el("photo", null, 40, 80, 400, 300, " id=\"photo1\"/>")).append(el("photo", null, 40, 420, 400, 300, " id=\"photo2\"/>"));
		for (Lwp w : lwps.values()) pack(w);

		notice = new String[] { "*Welcome*New wallpapers every week", "Visit", "Close", "http://www.lwpsite.example/index.jsp", null };
	}

	private User user(String nick, String password, String email, String birth, String gender, String country, String time, int color) {
		User u = new User();
		u.nick = nick; u.password = password; u.email = email; u.birth = birth;
		u.gender = gender; u.country = country; u.registered = u.lastLogin = time; u.color = color;
		users.put(nick.toLowerCase(), u);
		return u;
	}

	/** A wallpaper whose scene starts with one plain frame (bg.png) of its colour. */
	private Lwp lwp(int n, String name, String owner, String category, String desc, int color) {
		Lwp l = new Lwp();
		l.key = "k" + (1000 + n); l.name = name; l.owner = owner; l.category = category; l.desc = desc; l.color = color;
		l.created = String.format("2011-03-%02d 10:00", n);
		l.usecount = 10 + n; l.usesec = 3600L * n; l.downloads = 20 + n;
		l.images.put("bg.png", color);
		l.xml.append(el("wallpaper", null, 0, 0, W, H, ">")).append(el("frame", "bg.png", 0, 0, W, H, " delay=\"1000\"/>")).append("</wallpaper>");
		lwps.put(l.key, l);
		return l;
	}

	/** Digit bitmaps 0..9: colour R = 25 * digit, G = 255, B = 0. */
	private static void digits(Lwp l) {
		for (int d = 0; d < 10; d++) bitmap(l, String.valueOf(d), d * 25 << 16 | 0xFF00);
	}

	private static void bitmap(Lwp l, String key, int color) {
		l.images.put(key + ".png", color);
		l.xml.append("<bitmap key=\"").append(key).append("\" bmp=\"").append(key).append(".png\"/>");
	}

	private static String el(String tag, String bmp, int x, int y, int w, int h, String end) {
		return "<" + tag + (bmp == null ? "" : " bmp=\"" + bmp + "\"") + " x=\"" + x + "\" y=\"" + y + "\" w=\"" + w + "\" h=\"" + h + "\"" + end;
	}

	/** Download zip: o.lwp (a zip of lwp.xml and its 8x8 bitmaps), p.png (preview), n.txt (name). */
	private static void pack(Lwp l) {
		Map<String, byte[]> scene = new LinkedHashMap<>();
		scene.put("lwp.xml", ("<lwp width=\"" + W + "\" height=\"" + H + "\">" + l.xml + "</lwp>").getBytes(StandardCharsets.UTF_8));
		for (Map.Entry<String, Integer> e : l.images.entrySet()) scene.put(e.getKey(), png(e.getValue(), 8, 8));
		Map<String, byte[]> pkg = new LinkedHashMap<>();
		if (!l.broken) pkg.put("o.lwp", zip(scene));
		pkg.put("p.png", png(l.color, 48, 80));
		pkg.put("n.txt", l.name.getBytes(StandardCharsets.UTF_8));
		l.pkg = zip(pkg);
	}

	// ---- pages ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> p = new HashMap<>();
		params(p, ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			params(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		int status = 200;
		byte[] body = null;
		String type = "text/xml; charset=UTF-8";
		try {
			Object r = route(path, p);
			if (r == null) {
				status = 404;
			} else if (r instanceof byte[]) {
				body = (byte[]) r;
				type = path.endsWith(".png") ? "image/png" : "application/zip";
			} else {
				body = ((String) r).getBytes(StandardCharsets.UTF_8);
				if (((String) r).startsWith("<html")) type = "text/html; charset=UTF-8";
			}
		} catch (RuntimeException e) {
			status = 400;
		}
		if (body != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) ex.getResponseBody().write(body);
		ex.close();
	}

	private synchronized Object route(String path, Map<String, String> p) {
		if (path.endsWith(".png")) return image(path);
		Lwp l = lwps.get(p.containsKey("key") ? p.get("key") : p.getOrDefault("k", ""));
		switch (path) {
		case "lwp_phone_getwpdetail.jsp":
			return l == null ? null : detail(l);
		case "lwp_phone_getwplist.jsp":
			return list(page(p), p.getOrDefault("q", "").trim());
		case "lwp_phone_commentlist.jsp":
			return comments(l, page(p));
		case "lwp_phone_getuserrate.jsp":
			return userRate(l, user(p.get("u")));
		case "lwp_phone_download.jsp":
			if (l == null) return null;
			l.downloads++;
			return l.pkg;
		case "lwp_phone_login.jsp":
			return "<loginrsp>" + login(p.get("username"), p.get("password")) + "</loginrsp>";
		case "lwp_phone_rate.jsp":
			return "<ratersp>" + rate(l, p) + "</ratersp>";
		case "lwp_phone_updateusage.jsp":
			if (l == null) return "<usagersp>1</usagersp>";
			l.usesec += Long.parseLong(p.get("t"));
			l.usecount++;
			return "<usagersp>0</usagersp>";
		case "lwp_phone_uninstall.jsp":
			if (l == null) return "<uninstallrsp>1</uninstallrsp>";
			l.usecount = Math.max(0, l.usecount - 1);
			return "<uninstallrsp>0</uninstallrsp>";
		case "lwp_phone_signup.jsp":
			return signup(p);
		case "lwp_phone_getmessage.jsp":
			return message();
		case "lwp_phone_watch.jsp":
			return "<html><body>Web preview of " + esc(p.get("k")) + "</body></html>";
		case "dmca_policy.jsp":
			return "<html><body>Copyright Infringement Notification</body></html>";
		case "index.jsp":
			return "<html><body>Live wallpapers</body></html>";
		default:
			return null;
		}
	}

	/** preview/<key>.png 48x80, thumb/<key>.png 32x32 in the wallpaper's colour; avatar/big|tbn/<nick>.png 96 or 48 square. */
	private Object image(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
		if (path.startsWith("avatar/")) {
			User u = user(name);
			int s = path.startsWith("avatar/big/") ? 96 : 48;
			return u == null ? null : png(u.color, s, s);
		}
		Lwp l = lwps.get(name);
		if (l == null) return null;
		return path.startsWith("thumb/") ? png(l.color, 32, 32) : path.startsWith("preview/") ? png(l.color, 48, 80) : null;
	}

	private String detail(Lwp l) {
		User u = user(l.owner);
		StringBuilder b = new StringBuilder("<lwpdetail>");
		t(b, "name", l.name); t(b, "category", l.category); t(b, "share", 1); t(b, "suitage", 0);
		t(b, "usecount", l.usecount); rating(b, l); t(b, "host", HOST);
		t(b, "preview", IMG + "preview/" + l.key + ".png"); t(b, "createtime", l.created);
		t(b, "width", W); t(b, "height", H); t(b, "filesize", l.pkg.length); t(b, "memsize", W * H * 4 / 1024);
		t(b, "slcount", l.downloads); t(b, "version", "1.0"); t(b, "commentcount", l.comments.size());
		t(b, "usesec", l.usesec); t(b, "description", l.desc); t(b, "hostid", 1); t(b, "clusterid", 1);
		t(b, "username", u.nick); t(b, "gender", u.gender); t(b, "birthdate", u.birth); t(b, "country", u.country);
		t(b, "registertime", u.registered); t(b, "logintime", u.lastLogin);
		t(b, "avatarbig", IMG + "avatar/big/" + u.nick + ".png"); t(b, "avatartbn", IMG + "avatar/tbn/" + u.nick + ".png");
		t(b, "sound", 0); t(b, "touch", 0); t(b, "animate", l.animate ? 1 : 0);
		return b.append("</lwpdetail>").toString();
	}

	/** ratepoint = sum of the stored rates, ratecount = their number. */
	private static void rating(StringBuilder b, Lwp l) {
		int sum = 0;
		for (Comment c : l.comments) sum += c.rate;
		t(b, "ratepoint", sum);
		t(b, "ratecount", l.comments.size());
	}

	/** q: "o:<nick>" = that owner's wallpapers, other text = name contains it, empty = all. */
	private String list(int page, String q) {
		List<Lwp> hits = new ArrayList<>();
		for (Lwp l : lwps.values()) {
			if (q.isEmpty() || (q.startsWith("o:") ? l.owner.equalsIgnoreCase(q.substring(2))
					: l.name.toLowerCase().contains(q.toLowerCase()))) hits.add(l);
		}
		StringBuilder b = new StringBuilder("<lwplist total=\"" + hits.size() + "\">");
		for (Lwp l : slice(hits, page)) {
			b.append("<lwp>");
			t(b, "lwpkey", l.key); t(b, "name", l.name); t(b, "username", l.owner); t(b, "description", l.desc);
			t(b, "thumb", IMG + "thumb/" + l.key + ".png"); rating(b, l); t(b, "usecount", l.usecount);
			t(b, "filesize", l.pkg.length); t(b, "version", "1.0");
			b.append("</lwp>");
		}
		return b.append("</lwplist>").toString();
	}

	/** Newest first. */
	private String comments(Lwp l, int page) {
		List<Comment> all = new ArrayList<>();
		if (l != null) all.addAll(l.comments);
		Collections.reverse(all);
		StringBuilder b = new StringBuilder("<usercomments total=\"" + all.size() + "\">");
		for (Comment c : slice(all, page)) {
			b.append("<usercomment>");
			t(b, "username", c.user); t(b, "comment", c.text); t(b, "rate", c.rate); t(b, "ratetime", c.time);
			b.append("</usercomment>");
		}
		return b.append("</usercomments>").toString();
	}

	/** The user's latest rate of this wallpaper; none gives an empty userrate. */
	private static String userRate(Lwp l, User u) {
		StringBuilder b = new StringBuilder("<userrate>");
		if (l != null && u != null) {
			for (int i = l.comments.size() - 1; i >= 0; i--) {
				if (l.comments.get(i).user.equals(u.nick)) {
					t(b, "rate", l.comments.get(i).rate);
					break;
				}
			}
		}
		return b.append("</userrate>").toString();
	}

	/** 0 ok (login time recorded), 9004 unknown nick, 9005 wrong password. */
	private int login(String nick, String password) {
		User u = user(nick);
		if (u == null) return 9004;
		if (!u.password.equals(password)) return 9005;
		u.lastLogin = now();
		return 0;
	}

	/** 0 stored, 1 unknown wallpaper, 2 bad login, 3 rate not 1..5. */
	private int rate(Lwp l, Map<String, String> p) {
		if (l == null) return 1;
		User u = user(p.get("username"));
		if (u == null || !u.password.equals(p.get("password"))) return 2;
		int r = Math.round(Float.parseFloat(p.get("rate")));
		if (r < 1 || r > 5) return 3;
		l.comments.add(new Comment(u.nick, p.getOrDefault("comment", "").trim(), r, now()));
		return 0;
	}

	/**
	 * 0 created; 9002 nick not 1..16 letters/digits or password under 4 characters; nick taken: 9009
	 * with nicksugg = nick + the first free digit 1..9 that fits 16 characters, else 9009 alone;
	 * 9001 bad e-mail; 9007 birth date missing, not yyyy-MM-dd or in the future; 9008 younger than
	 * 13; 9999 the user table is full (50 users).
	 */
	private String signup(Map<String, String> p) {
		String nick = p.getOrDefault("username", "").trim(), password = p.getOrDefault("password", "");
		String email = p.getOrDefault("email", "").trim(), sugg = null;
		int code = 0;
		if (!nick.matches("[\\p{L}\\p{Nd}]{1," + NICK_MAX + "}") || password.length() < 4) {
			code = 9002;
		} else if (user(nick) != null) {
			code = 9009;
			for (int i = 1; i <= 9 && sugg == null && nick.length() < NICK_MAX; i++) {
				if (user(nick + i) == null) sugg = nick + i;
			}
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			code = 9001;
		} else {
			LocalDate birth = null;
			try {
				birth = LocalDate.parse(p.getOrDefault("birthdate", "").trim());
			} catch (RuntimeException e) {
			}
			if (birth == null || birth.isAfter(LocalDate.now())) {
				code = 9007;
			} else if (birth.plusYears(MIN_AGE).isAfter(LocalDate.now())) {
				code = 9008;
			} else if (users.size() >= MAX_USERS) {
				code = 9999;
			} else {
				user(nick, password, email, birth.toString(), null, null, now(), 0xA0A0A0);
			}
		}
		StringBuilder b = new StringBuilder("<signup>");
		t(b, "signuprsp", code);
		t(b, "nicksugg", sugg);
		return b.append("</signup>").toString();
	}

	private String message() {
		StringBuilder b = new StringBuilder("<message>");
		if (notice != null) {
			String[] tags = { "txt", "ok", "cancel", "oaction", "caction" };
			for (int i = 0; i < tags.length; i++) t(b, tags[i], notice[i]);
		}
		return b.append("</message>").toString();
	}

	// ---- helpers ----

	private User user(String nick) {
		return nick == null ? null : users.get(nick.trim().toLowerCase());
	}

	private static int page(Map<String, String> p) {
		String s = p.get("p");
		return s == null || s.isEmpty() ? 1 : Integer.parseInt(s);
	}

	private static <T> List<T> slice(List<T> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static void params(Map<String, String> p, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Appends <tag>value</tag>, or nothing when the value is null or empty. */
	private static void t(StringBuilder b, String tag, Object v) {
		if (v != null && !v.toString().isEmpty()) b.append('<').append(tag).append('>').append(esc(v.toString())).append("</").append(tag).append('>');
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] zip(Map<String, byte[]> entries) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				z.putNextEntry(new ZipEntry(e.getKey()));
				z.write(e.getValue());
				z.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return b.toByteArray();
	}

	/** A w x h PNG of one RGB colour. */
	static byte[] png(int rgb, int w, int h) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				d.write(0);
				for (int x = 0; x < w; x++) d.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
