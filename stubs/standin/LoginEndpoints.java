package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 servers of the SDK's login side: passport (register, login), authorize, the token's user (openapi
 * user/me), qid upload (over https only), real-name status, failure report and float-window config; accounts, QTs and tokens live in memory.
 */
public class LoginEndpoints {
	/** the keys the server shares with the SDK: passport's parad and the game-box API */
	private static final byte[] PASSPORT_KEY = "Qh360Pas".getBytes();
	private static final byte[] GAMEBOX_KEY = "gB0x#Fc1".getBytes();

	/** the float-window menu the server offers: type, name, path of the target (empty: the portal host) */
	private static final String[][] FLOAT_GATES = { { "float_speedup", "加速", "/speedup" },
			{ "float_personal", "我的", "/personal" }, { "float_live", "直播", "/live" }, { "float_activity", "活动", "" },
			{ "float_activity", "活动中心", "/activity" }, { "float_wallet", "钱包", "/wallet" },
			{ "float_board", "公告", "/board" }, { "float_gift", "礼包", "/gift" } };

	/** account name -> {qid, md5 password, type}; QT and access token -> qid; qid -> account name */
	private static final Map<String, String[]> sAccounts = new HashMap<String, String[]>();
	private static final Map<String, String> sQts = new HashMap<String, String>();
	private static final Map<String, String> sTokens = new HashMap<String, String>();
	private static final Map<String, String> sNames = new HashMap<String, String>();
	private static int sNextQid = 100000001;
	/** qid -> real-name status (0 none on record, 1 minor, 2 adult), as the real-name form would leave it; 0 unless set */
	private static final Map<String, Integer> sRealNames = new HashMap<String, Integer>();

	public static void setRealNameStatus(String qid, int status) {
		synchronized (sAccounts) {
			sRealNames.put(qid, status);
		}
	}

	static void register() {
		StandInServer.context("/api.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = StandInServer.query(exchange);
				Map<String, String> p = decryptQuery(query.get("parad"), PASSPORT_KEY);
				String reply;
				if (p == null) {
					reply = error(1251, "parad解密失败");
				} else if (isEmpty(query.get("from"))) {
					reply = error(1070, "请求来源错误");
				} else {
					reply = passport(p);
				}
				StandInServer.reply(exchange, reply);
			}
		});
		StandInServer.context("/oauth2/authorize.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = StandInServer.query(exchange);
				String reply;
				synchronized (sAccounts) {
					String qid = sQts.get(query.get("qt"));
					if (isEmpty(query.get("client_id"))) {
						reply = "{\"error_code\":\"4010001\",\"error\":\"client_id不能为空\"}";
					} else if (qid == null) {
						reply = "{\"error_code\":\"4010201\",\"error\":\"QT无效\"}";
					} else {
						String token = sTokens.size() + 1 + UUID.randomUUID().toString().replace("-", "");
						sTokens.put(token, qid);
						reply = "{\"access_token\":\"" + token + "\",\"expires_in\":\"36000\",\"scope\":\"basic\"}";
					}
				}
				StandInServer.reply(exchange, reply);
			}
		});
		StandInServer.context("/user/me.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String qid;
				synchronized (sAccounts) {
					qid = sTokens.get(StandInServer.query(exchange).get("access_token"));
				}
				StandInServer.reply(exchange, qid == null ? "{\"error_code\":\"4010201\",\"error\":\"access_token无效\"}"
						: "{\"id\":\"" + qid + "\"}");
			}
		});
		StandInServer.context("/intf.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String qid = StandInServer.form(exchange).get("qid");
				boolean known;
				synchronized (sAccounts) {
					known = sNames.containsKey(qid);
				}
				if (known && exchange instanceof HttpsExchange && "SilentLogin.uploadQid".equals(StandInServer.query(exchange).get("method"))) {
					System.out.println("Login upload qid " + qid);
					StandInServer.reply(exchange, "{\"errno\":0,\"errmsg\":\"上传成功\"}");
				} else {
					StandInServer.reply(exchange, error(1, "qid不存在"));
				}
			}
		});
		StandInServer.context("/9/realname/status", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = StandInServer.query(exchange);
				String qid = query.get("qid");
				boolean valid;
				Integer status;
				synchronized (sAccounts) {
					valid = qid != null && qid.equals(sTokens.get(query.get("access_token")));
					status = sRealNames.get(qid);
				}
				StandInServer.reply(exchange, valid ? "{\"error_code\":0,\"content\":{\"ret\":[{\"qid\":\"" + qid
						+ "\",\"status\":" + (status == null ? 0 : status) + "}]}}" : "{\"error_code\":4010201,\"error_msg\":\"access_token无效\"}");
			}
		});
		StandInServer.context("/gamecenter/failedreport", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = StandInServer.query(exchange);
				System.out.println("Report failedreport errcode=" + query.get("errcode") + " api=" + query.get("api")
						+ " appid=" + query.get("appid") + " content=" + StandInServer.form(exchange).get("content"));
				StandInServer.reply(exchange, "{\"errno\":0}");
			}
		});
		StandInServer.context("/10/popup/floatconf", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> p = decryptQuery(StandInServer.query(exchange).get("parad"), GAMEBOX_KEY);
				String appid = p == null ? null : p.get("appid");
				String reply = isEmpty(appid) ? error(1, "appid不能为空") : floatConfig(appid);
				StandInServer.reply(exchange, Base64.getUrlEncoder().withoutPadding()
						.encodeToString(des(Cipher.ENCRYPT_MODE, GAMEBOX_KEY, reply.getBytes("UTF-8"))));
			}
		});
	}

	/** whether this server issued the access token */
	static boolean issued(String token) {
		synchronized (sAccounts) {
			return token != null && sTokens.containsKey(token);
		}
	}

	private static String passport(Map<String, String> p) {
		String method = p.get("method");
		String account = p.get("account");
		synchronized (sAccounts) {
			if ("CommonAccount.register".equals(method)) {
				if (isEmpty(account)) {
					return error(1030, "帐号不能为空");
				} else if (!account.matches("[A-Za-z0-9_@.-]{2,40}")) {
					return error(1035, "帐号包含非法字符");
				} else if (sAccounts.containsKey(account)) {
					return error(1037, "帐号已被注册");
				} else if (isEmpty(p.get("password"))) {
					return error(1060, "密码不能为空");
				}
				String qid = String.valueOf(sNextQid++);
				sAccounts.put(account, new String[] { qid, p.get("password"), p.get("type") });
				sNames.put(qid, account);
				return "{\"errno\":0,\"errmsg\":\"\",\"user\":{\"qid\":\"" + qid + "\",\"username\":\"" + account
						+ "\",\"loginemail\":\"" + ("1".equals(p.get("type")) ? account : "") + "\"}}";
			} else if ("CommonAccount.login".equals(method)) {
				String[] user = sAccounts.get(account);
				if (user == null || !user[1].equals(p.get("password"))) {
					return error(220, "用户名或密码错误");
				}
				String q = "u" + user[0];
				String t = UUID.randomUUID().toString().replace("-", "");
				sQts.put("Q=" + q + "; T=" + t, user[0]);
				return login(account, user, q, t);
			} else if ("CommonAccount.loginByQt".equals(method)) {
				String qt = p.get("qt");
				String qid = sQts.get(qt);
				if (qid == null) {
					return error(4010201, "登录状态已失效");
				}
				String name = sNames.get(qid);
				return login(name, sAccounts.get(name), qt.substring(2, qt.indexOf(';')), qt.substring(qt.indexOf("T=") + 2));
			}
			return error(1, "未知的接口 " + method);
		}
	}

	private static String login(String account, String[] user, String q, String t) {
		return "{\"errno\":0,\"errmsg\":\"\",\"user\":{\"qid\":\"" + user[0] + "\",\"username\":\"" + account
				+ "\",\"type\":\"" + user[2] + "\",\"q\":\"" + q + "\",\"t\":\"" + t + "\"}}";
	}

	private static String floatConfig(String appid) throws IOException {
		try {
			JSONArray gates = new JSONArray();
			for (String[] gate : FLOAT_GATES) {
				JSONObject g = new JSONObject();
				g.put("type", gate[0]);
				g.put("type_cn", gate[1]);
				g.put("icon_url", "https://api.gamebox.example/icon/" + gate[0] + ".png");
				g.put("target", gate[2].length() == 0 ? "http://portal-a.example/" + appid
						: "https://api.gamebox.example/10" + gate[2] + "?appid=" + appid);
				gates.put(g);
			}
			JSONObject icon = new JSONObject().put("show_float", 1).put("icon_url", "https://api.gamebox.example/icon/float.png");
			JSONObject data = new JSONObject().put("redtip", 0).put("icon", icon).put("gate", gates);
			return new JSONObject().put("errno", 0).put("data", data).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static Map<String, String> decryptQuery(String parad, byte[] key) {
		try {
			String query = new String(des(Cipher.DECRYPT_MODE, key, Base64.getUrlDecoder().decode(parad)), "UTF-8");
			Map<String, String> p = new HashMap<String, String>();
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] des(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String error(int errno, String errmsg) {
		return "{\"errno\":" + errno + ",\"errmsg\":\"" + errmsg + "\"}";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
