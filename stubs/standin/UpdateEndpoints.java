package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 self-update server: answers a package's newer release (one a test published) and serves its APK.
 */
public class UpdateEndpoints {
	/** the latest release of each package: version code, APK bytes */
	private static final Map<String, Object[]> RELEASES = new HashMap<String, Object[]>();

	public static synchronized void publish(String pkg, int versionCode, byte[] apk) {
		RELEASES.put(pkg, new Object[] { versionCode, apk });
	}

	private static synchronized Object[] release(String pkg) {
		return RELEASES.get(pkg);
	}

	static void register() {
		StandInServer.context("/update/query", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = StandInServer.form(exchange);
				String pkg = form.get("pkg");
				if (pkg == null || pkg.isEmpty()) {
					StandInServer.reply(exchange, "{\"errno\":1,\"errmsg\":\"缺少参数 pkg\"}");
					return;
				}
				Object[] release = release(pkg);
				String update = "";
				if (release != null && (Integer) release[0] > Integer.parseInt(form.get("vc"))) {
					String host = (exchange instanceof HttpsExchange ? "https://" : "http://")
							+ exchange.getRequestHeaders().getFirst("Host");
					update = "{\"pkg\":\"" + pkg + "\",\"vc\":" + release[0] + ",\"url\":\""
							+ host + "/update/apk/" + pkg + "_" + release[0] + ".apk\"}";
				}
				StandInServer.reply(exchange, "{\"errno\":0,\"updates\":[" + update + "]}");
			}
		});
		StandInServer.context("/update/apk/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String file = exchange.getRequestURI().getPath().substring("/update/apk/".length());
				int sep = file.lastIndexOf('_');
				Object[] release = sep < 0 ? null : release(file.substring(0, sep));
				if (release == null || !file.equals(file.substring(0, sep) + "_" + release[0] + ".apk")) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] apk = (byte[]) release[1];
				exchange.sendResponseHeaders(200, apk.length);
				OutputStream out = exchange.getResponseBody();
				out.write(apk);
				out.close();
			}
		});
	}
}
