/*
 * A stand-in for the app's web servers, which can't be had here: www.number-test.example,
 * www.account-test.example, www.plate-test.example and www.lookup-app.example. stubs/hosts points
 * those names at 127.0.0.1, where this one server answers for all four on port 80:
 *   GET  /api.aspx?m=N, ?qq=N, ?s=P&c=L&q=X and /username.aspx?q=NAME: a short HTML result with the
 *        81-number figure of what was tested (400 for a number that is not all digits)
 *   POST /Feedback.aspx: keeps the form it was sent (content, guest, model)
 *   GET  /checkapk.aspx: the newest version it offers and the address of its APK
 *   GET  /<the APK's file name>: the APK's bytes
 * By hand, as root: java stubs/stub/AppServers.java [version [apk]]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppServers {
	/** Every request's path and query, decoded, in the order they came. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Every feedback form received. */
	public static final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<Map<String, String>>();

	public static void main(String[] args) throws IOException {
		int version = args.length > 0 ? Integer.parseInt(args[0]) : 1;
		start(version, args.length > 1 ? new File(args[1]) : null);
	}

	/** Serves on 127.0.0.1:80, offering the given version and APK (none when apk is null). */
	public static HttpServer start(final int version, final File apk) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, version, apk);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, int version, File apk) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		requests.add(path + "?" + exchange.getRequestURI().getQuery());
		String apkName = apk == null ? "update.apk" : apk.getName();
		if (path.equals("/api.aspx") && query.containsKey("m")) {
			number(exchange, "手机号码", query.get("m"));
		} else if (path.equals("/api.aspx") && query.containsKey("qq")) {
			number(exchange, "QQ号码", query.get("qq"));
		} else if (path.equals("/api.aspx") && query.containsKey("q")) {
			text(exchange, "车牌号码", query.get("s") + query.get("c") + query.get("q"));
		} else if (path.equals("/username.aspx") && query.containsKey("q")) {
			text(exchange, "姓名", query.get("q"));
		} else if (path.equals("/Feedback.aspx") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.ISO_8859_1));
			System.out.println("feedback: " + form);
			feedbacks.add(form);
			reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/checkapk.aspx")) {
			String json = "{\"VarInfo\":{\"var\":" + version + ",\"url\":\"http://www.lookup-app.example/"
					+ apkName + "\"}}";
			reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		} else if (apk != null && path.equals("/" + apkName)) {
			reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
		} else {
			reply(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A number's figure comes from the value of its last four digits. */
	private static void number(HttpExchange exchange, String type, String number) throws IOException {
		if (!number.matches("[0-9]+")) {
			reply(exchange, 400, "text/plain", "Bad Request".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int n = Integer.parseInt(number.substring(Math.max(0, number.length() - 4)));
		result(exchange, type, number, "尾号四位", n);
	}

	/** A plate's or a name's figure comes from the sum of its characters' code points. */
	private static void text(HttpExchange exchange, String type, String text) throws IOException {
		result(exchange, type, text, "字符编码之和", text.codePoints().sum());
	}

	/** The 81-number method: n mod 80, where 0 counts as 80. */
	private static void result(HttpExchange exchange, String type, String subject, String basis, int n)
			throws IOException {
		int figure = n % 80 == 0 ? 80 : n % 80;
		String html = type + "：<b>" + subject + "</b><br/>" + basis + " " + n + "，按81数理法除以80，余数为 "
				+ n % 80 + "（余数为0时计为80）。<br/>81数理：<b>" + figure + "</b>";
		reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> fields = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] parts = pair.split("=", 2);
				fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
