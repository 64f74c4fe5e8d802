// Stand-in for the app's backend and the ad SDK's server: one small HTTP server on 127.0.0.1,
// holding its data in memory, loaded from seed.json beside it, and computing every answer from
// that data and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
	/** The port that the app's server setting (string server_url) names. */
	public static final int PORT = 18765;

	private static HttpServer server;
	private static JSONObject data;

	private StubServer() {
	}

	/** Starts the server once, with the seed data; later calls return at once. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		data = new JSONObject(read(StubServer.class.getResourceAsStream("/seed.json")));
		HttpServer created;
		try {
			created = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException alreadyServing) {
			// Another class loader of this JVM (a second Robolectric sandbox) started it.
			return;
		}
		Backend.register(created, data);
		AdServer.register(created, data);
		created.start();
		server = created;
	}

	/** The data that the server holds, as it is now. */
	public static synchronized JSONObject data() {
		return data;
	}

	// Helpers for the handlers.

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	/** The query parameters and, for a form POST, the body's parameters. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = read(exchange.getRequestBody());
			if (!body.trim().startsWith("{"))
				parse(body, params);
		}
		return params;
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void sendJson(HttpExchange exchange, Object json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
