package com.solravel.member.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend replacement: one in-memory server on 127.0.0.1:80 (http) and :443 (https) that answers every host the
 * app names (stubs/server/hosts points them here), routed by path only. Data comes from seed.json on the classpath.
 */
public final class Server {
	static final Gson GSON = new Gson();
	private static Api api;

	/** Starts the server once per JVM; the flag is a system property so that a second copy of this class (in a
	 * Robolectric sandbox) sees it too. */
	public static synchronized void start() {
		if (System.getProperty("member.server.started") != null) return;
		System.setProperty("member.server.started", "true");
		try (InputStream in = Server.class.getResourceAsStream("/seed.json")) {
			api = new Api(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Api.Seed.class));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		HttpHandler handler = Server::handle;
		try {
			// the address that the hosts file (-Djdk.net.hosts.file) gives the code's hosts
			String address = System.getProperty("server.address", "127.0.0.1");
			HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
			http.createContext("/", handler);
			http.start();
			String keystore = System.getProperty("server.keystore");
			if (keystore != null) {
				char[] pw = "changeit".toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(keystore)) {
					ks.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pw);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ctx));
				https.createContext("/", handler);
				https.start();
			}
			System.out.println("[server] listening on " + address + ":80" + (keystore != null ? " and :443" : ""));
		} catch (Exception e) {
			System.out.println("[server] could not start: " + e);
		}
	}

	/** The SMS code last sent to a mobile (the log shows it too); tests read it as the user would read the SMS. */
	public static String smsCode(String mobile) {
		return System.getProperty("member.server.sms." + mobile);
	}

	/**
	 * The doctor's app (not rebuilt here) writes an order's advice and prescription, as a test or a try plays the
	 * doctor: medicines are given as name, count pairs, e.g. advise(id, "多喝水", "阿莫西林胶囊", 2).
	 */
	public static synchronized void advise(String orderId, String content, Object... medicines) {
		List<Api.Medicine> list = new ArrayList<>();
		for (int i = 0; i + 1 < medicines.length; i += 2) {
			Api.Medicine m = new Api.Medicine();
			m.name = (String) medicines[i];
			m.number = (Integer) medicines[i + 1];
			list.add(m);
		}
		api.advise(orderId, content, list);
	}

	/** Whether a request to this path came over plain http (a test checks that secrets travel only over https). */
	public static boolean servedPlain(String path) {
		return System.getProperty("member.server.plain." + path) != null;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** One parsed request: params from the query, a form body or multipart text parts; files from multipart. */
	static final class Req {
		final String path;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();

		Req(String path) {
			this.path = path;
		}

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/** A refusal: answered as {status, msg}. */
	static final class Refuse extends RuntimeException {
		final int status;

		Refuse(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** A reply sent as it is (no envelope), e.g. oauth/auth. */
	static final class Raw {
		final Object body;

		Raw(Object body) {
			this.body = body;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		Req r = new Req(ex.getRequestURI().getPath().replaceFirst("^/+", ""));
		try {
			parse(ex, r);
			if (!(ex instanceof HttpsExchange)) System.setProperty("member.server.plain." + r.path, "true");
			synchronized (Server.class) {
				if (r.path.startsWith("images/")) {
					type = "image/png";
					out = image(r.path);
				} else if (r.path.startsWith("uploads/")) {
					out = api.uploads.get(r.path.substring("uploads/".length()));
					if (out == null) throw new Refuse(404, "文件不存在");
					type = out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : "image/jpeg";
				} else if (r.path.startsWith("download/")) {
					type = "application/vnd.android.package-archive";
					out = api.release(r.path.substring("download/".length()));
				} else if (r.path.startsWith("preview/") || r.path.startsWith("weixin/")) {
					type = "text/html; charset=utf-8";
					out = api.page(r.path).getBytes(StandardCharsets.UTF_8);
				} else {
					Api.Handler h = api.routes.get(r.path);
					if (h == null) throw new Refuse(404, "接口不存在");
					Object data = h.on(r);
					Object body = data instanceof Raw ? ((Raw) data).body : Api.m("status", 200, "msg", "ok", "data", data);
					out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Refuse e) {
			// refusals travel in the envelope (HTTP 200); only an unknown path or file is an HTTP 404 as well
			code = e.status == 404 ? 404 : 200;
			type = "application/json; charset=utf-8";
			out = GSON.toJson(Api.m("status", e.status, "msg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			type = "application/json; charset=utf-8";
			out = GSON.toJson(Api.m("status", 500, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + "/" + r.path + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(HttpExchange ex, Req r) throws IOException {
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (b.find()) multipart(body, b.group(1), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				if (FILENAME.matcher(head).find()) r.files.put(name.group(1), content);
				else r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** The seed's pictures (avatars, icons, ads): a plain square whose colour comes from the name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int c = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
		for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}
}
