// Stand-in for the app's registration server (servertime.php and counttime.php under
// /androidapp/), which can't be had here. Run: java stubs/VideoAppServer.java <port>, then
// point the app's http:// requests at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAppServer {

	public static final Set<String> REGISTERED = ConcurrentHashMap.newKeySet();
	public static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/androidapp/servertime.php", exchange -> {
			Map<String, String> query = query(exchange);
			String imei = query.get("imei_no");
			boolean ok = imei != null && "login".equals(query.get("requested_string"));
			if (ok) {
				REGISTERED.add(imei);
				System.out.println("registered " + imei);
			}
			reply(exchange, ok);
		});
		server.createContext("/androidapp/counttime.php", exchange -> {
			String[] value = String.valueOf(query(exchange).get("count_no")).split(",", 2);
			boolean ok = value.length == 2 && value[0].matches("\\d+") && !value[1].isEmpty();
			if (ok) {
				COUNTS.put(value[1], Integer.valueOf(value[0]));
				System.out.println("count " + value[0] + " for " + value[1]);
			}
			reply(exchange, ok);
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void reply(HttpExchange exchange, boolean ok) throws IOException {
		exchange.sendResponseHeaders(ok ? 200 : 400, -1);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on " + start(Integer.parseInt(args[0])).getAddress());
	}
}
