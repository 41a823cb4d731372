package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the game calls, on 127.0.0.1 ports 9448, 80 and 443 (https, with the build's throwaway key);
 * stubs/hosts points their names here. Every path is served on each port, the activity pages on https only. Here: the customer-service server (contacts
 * per channel) and the activity-page server (page, one-time redemption codes).
 */
public class StandInServer {
	private static final List<HttpServer> sServers = new ArrayList<HttpServer>();

	/** customer-service contacts (phone, QQ, e-mail) of each channel */
	private static final Map<String, String[]> CONTACTS = new HashMap<String, String[]>();
	/** redemption codes and the prop codes they give */
	private static final Map<String, String> GIFT_CODES = new HashMap<String, String>();
	private static final Set<String> sRedeemed = new HashSet<String>();

	static {
		CONTACTS.put("360", new String[] { "4006002360", "800036000", "kefu360@calderia.example" });
		GIFT_CODES.put("VIP888", "0105|0203");
		GIFT_CODES.put("XINSHOU", "0310");
	}

	public static synchronized void start() throws Exception {
		if (!sServers.isEmpty()) {
			return;
		}
		sServers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0));
		sServers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keyStore.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		sServers.add(https);
		context("/complain/link.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] contact = CONTACTS.get(form(exchange).get("ChannelID"));
				reply(exchange, contact == null ? "{\"status\":\"0\"}" : "{\"status\":\"1\",\"phone\":\"" + contact[0]
						+ "\",\"QQ\":\"" + contact[1] + "\",\"email\":\"" + contact[2] + "\"}");
			}
		});
		https.createContext("/activity/page.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = form(exchange);
				reply(exchange, "<html><body><h3>" + form.get("gameName") + " 活动 " + form.get("proId") + "</h3>"
						+ "<input id=\"code\"/><button onclick=\"huodong.duiHuan(document.getElementById('code').value)\">兑换</button>"
						+ "</body></html>");
			}
		});
		https.createContext("/activity/duihuan.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String code = form(exchange).get("code");
				String props;
				synchronized (sRedeemed) {
					props = sRedeemed.add(code) ? GIFT_CODES.get(code) : null;
				}
				reply(exchange, props == null ? "" : props);
			}
		});
		UpdateEndpoints.register();
		PayEndpoints.register();
		LoginEndpoints.register();
		for (HttpServer server : sServers) {
			server.start();
		}
	}

	/** serves the path on every port */
	public static void context(String path, HttpHandler handler) {
		for (HttpServer server : sServers) {
			server.createContext(path, handler);
		}
	}

	/** the form fields of a POST body */
	public static Map<String, String> form(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** the fields of the URL's query */
	public static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	public static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
