/*
 * Stand-in for the outside services the browser calls and that can't be had here: the safe-surf
 * checker, the start page's widgets API (weather, currency, news, news categories), the search
 * suggest and region suggest services, the own statistics server and the apps config. One small
 * HTTP server on 127.0.0.1 that computes each answer from the data files in stubs/data.
 *
 * Start: java stubs/server/StubServer.java [port] [data folder]   (default 8089, stubs/data)
 * Point the app at it with -Dservices.url=http://127.0.0.1:8089
 */
package ru.velralin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer {

	private final HttpServer server;
	private final Path data;
	/** Statistics requests as they came, read back at /stats/log. */
	public final List<String> statsLog = Collections.synchronizedList(new ArrayList<>());
	/** Every request's path and query as it came, for tests that check what was asked. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	public StubServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StubServer stub = new StubServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
		stub.start();
		System.out.println("Stand-in services on " + stub.url());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> q = query(uri.getRawQuery());
		String path = uri.getPath();
		requests.add(uri.toString());
		try {
			if (path.startsWith("/blk_widget_weather")) {
				send(exchange, 200, weather(q));
			} else if (path.startsWith("/currency_exchange")) {
				send(exchange, 200, currency(q.getOrDefault("extf_currency", "usd,eur")));
			} else if (path.startsWith("/blk_list_news")) {
				send(exchange, 200, news(q.get("category"), Integer.parseInt(q.getOrDefault("limit", "1"))));
			} else if (path.startsWith("/categories")) {
				send(exchange, 200, categories());
			} else if (path.equals("/app/conf_app.json")) {
				config(exchange);
			} else if (path.startsWith("/stats/log")) {
				send(exchange, 200, String.join("\n", statsLog));
			} else if (q.containsKey("target")) {
				send(exchange, verdict(q.get("target")), "");
			} else if ("regions".equals(q.get("type"))) {
				send(exchange, 200, regions(q.getOrDefault("query", "")));
			} else if (q.containsKey("query")) {
				send(exchange, 200, suggest(q.getOrDefault("query", ""), q.getOrDefault("type", "web")));
			} else if (q.containsKey("act")) {
				statsLog.add(uri.getRawQuery());
				send(exchange, 200, "");
			} else {
				send(exchange, 404, "");
			}
		} catch (RuntimeException e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	/** Safe-surf verdict as the HTTP status: 600 normal, 601 unwanted, 602 illegal, 603 danger, 604 unknown, 605 rate the site. */
	private int verdict(String target) throws IOException {
		String host = URI.create(target.contains("://") ? target : "http://" + target).getHost();
		if (host == null) {
			return 604;
		}
		for (String[] row : rows("safesurf.txt")) {
			if (host.equals(row[0]) || host.endsWith("." + row[0])) {
				return Integer.parseInt(row[1]);
			}
		}
		return 600;
	}

	/** The nearest city of the table, its temperature from latitude, month and hour, its condition by day. */
	private String weather(Map<String, String> q) throws IOException {
		List<String[]> cities = rows("cities.txt");
		String[] city = cities.get(0);
		if (q.containsKey("extf_latitude")) {
			double lat = Double.parseDouble(q.get("extf_latitude"));
			double lon = Double.parseDouble(q.get("extf_longitude"));
			double best = Double.MAX_VALUE;
			for (String[] c : cities) {
				double d = Math.pow(Double.parseDouble(c[3]) - lat, 2) + Math.pow(Double.parseDouble(c[4]) - lon, 2);
				if (d < best) {
					best = d;
					city = c;
				}
			}
		}
		LocalDateTime now = LocalDateTime.now();
		double lat = Double.parseDouble(city[3]);
		double season = Math.cos((now.getDayOfYear() - 200) * 2 * Math.PI / 365);
		long temperature = Math.round(30 - lat * 0.5 + season * 15 + (now.getHour() >= 12 && now.getHour() < 18 ? 3 : -3));
		int[] codes = {1, 2, 6, 7, 8, 9, 10, 11};
		String[] names = {"Clear", "Cloudy", "Overcast", "Light rain", "Rain", "Snow", "Thunderstorm", "Fog"};
		int pick = Math.floorMod(now.getDayOfYear() + city[0].hashCode(), codes.length);
		boolean night = now.getHour() < 6 || now.getHour() >= 22;
		return "<kmdata><city name=\"" + xml(city[0]) + "\" latitude=\"" + city[3] + "\" longitude=\"" + city[4] + "\"/>"
				+ "<temperature value=\"" + temperature + "\"/>"
				+ "<condition id=\"" + (codes[pick] + (night ? 100 : 0)) + "\">" + names[pick] + "</condition></kmdata>";
	}

	/** Today's rate from the dated series (the last row not after today), with the change from the row before. */
	private String currency(String wanted) throws IOException {
		List<String[]> series = rows("rates.txt");
		String today = LocalDate.now().toString();
		int at = 0;
		for (int i = 0; i < series.size(); i++) {
			if (series.get(i)[0].compareTo(today) <= 0) {
				at = i;
			}
		}
		String[] head = {"date", "usd", "eur"};
		StringBuilder out = new StringBuilder("<kmdata>");
		for (int col = 1; col < head.length; col++) {
			if (!wanted.contains(head[col])) {
				continue;
			}
			double price = Double.parseDouble(series.get(at)[col]);
			double change = at > 0 ? price - Double.parseDouble(series.get(at - 1)[col]) : 0;
			out.append(String.format(Locale.ROOT, "<%s><price>%.2f</price><change>%.2f</change></%s>", head[col], price, change, head[col]));
		}
		return out.append("</kmdata>").toString();
	}

	/** The heaviest news of the asked category, up to limit. */
	private String news(String category, int limit) throws IOException {
		List<String[]> items = new ArrayList<>();
		for (String[] row : rows("news.txt")) {
			if (row[0].equals(category)) {
				items.add(row);
			}
		}
		items.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		StringBuilder out = new StringBuilder("<kmdata><category id=\"" + xml(String.valueOf(category)) + "\">");
		for (int i = 0; i < Math.min(limit, items.size()); i++) {
			out.append("<cluster id=\"").append(i + 1).append("\"><title>").append(xml(items.get(i)[2]))
					.append("</title><url>").append(xml(items.get(i)[3])).append("</url></cluster>");
		}
		return out.append("</category></kmdata>").toString();
	}

	/** The categories of the news file with their counts, named by categories.txt. */
	private String categories() throws IOException {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (String[] row : rows("news.txt")) {
			counts.merge(row[0], 1, Integer::sum);
		}
		StringBuilder out = new StringBuilder("<kmdata><index><categories>");
		for (String[] row : rows("categories.txt")) {
			out.append("<category id=\"").append(xml(row[0])).append("\" clusters_count=\"")
					.append(counts.getOrDefault(row[0], 0)).append("\">").append(xml(row[1])).append("</category>");
		}
		return out.append("</categories></index></kmdata>").toString();
	}

	/** Cities whose name starts with the typed text. */
	private String regions(String text) throws IOException {
		String prefix = text.trim().toLowerCase(Locale.ROOT);
		StringBuilder out = new StringBuilder("<suggestservice>");
		for (String[] c : rows("cities.txt")) {
			if (!prefix.isEmpty() && c[0].toLowerCase(Locale.ROOT).startsWith(prefix)) {
				out.append("<item header=\"").append(xml(c[0])).append("\" city=\"").append(xml(c[0]))
						.append("\" country=\"").append(xml(c[1])).append("\" area=\"").append(xml(c[2]))
						.append("\" latitude=\"").append(c[3]).append("\" longitude=\"").append(c[4]).append("\"/>");
			}
		}
		return out.append("</suggestservice>").toString();
	}

	/** Words and domains of the list that start with the typed text; kids get the rows marked for them. */
	private String suggest(String text, String type) throws IOException {
		String prefix = text.trim().toLowerCase(Locale.ROOT);
		StringBuilder out = new StringBuilder("<suggestservice>");
		for (String[] row : rows("suggest.txt")) {
			boolean allowed = !"kids".equals(type) || "kids".equals(row[0]);
			if (allowed && !prefix.isEmpty() && row[2].toLowerCase(Locale.ROOT).startsWith(prefix)) {
				boolean url = row[1].equals("url");
				out.append("<item type=\"").append(row[1]).append("\" header=\"").append(xml(row[2])).append('"')
						.append(url ? " url=\"http://" + xml(row[2]) + "/\"" : "").append("/>");
			}
		}
		return out.append("</suggestservice>").toString();
	}

	/** The apps config as a file, as JSON with no charset named, as such files are often served. */
	private void config(HttpExchange exchange) throws IOException {
		byte[] bytes = Files.readAllBytes(data.resolve("conf_app.json"));
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\\|"));
			}
		}
		return rows;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
