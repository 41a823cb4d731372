package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 pay servers: orders (Alipay app pay, WeChat, Alipay daikou with its agreement signing), Alipay's notify,
 * sign status, transaction records, the pay-type config, pay guides and coupon exchange.
 */
public class PayEndpoints {
	private static final String HOST = "https://pay.example";
	/** the pay-type config's version (its last_modified) */
	private static final long CONFIG_VERSION = 1420070400L;
	private static final Map<String, String> GUIDES = new HashMap<String, String>();
	/** coupon exchange codes and their face value in yuan; QH50YUAN holds for every game, so it names no apps */
	private static final Map<String, String> COUPONS = new HashMap<String, String>();
	/** the apps registered for pay: app_key -> app id (the sign key is md5(app_key#app id)) */
	private static final Map<String, String> APPS = new HashMap<String, String>();

	private static final List<Map<String, String>> sOrders = new ArrayList<Map<String, String>>();
	/** users with an Alipay daikou agreement */
	private static final Set<String> sSigned = new HashSet<String>();
	private static final Set<String> sExchanged = new HashSet<String>();

	static {
		GUIDES.put("zfb", "•支付宝余额、银行卡均可付款\r\n•未安装支付宝时可用网页付款");
		GUIDES.put("MOBILE_WEIXIN", "•需安装微信5.0以上版本\r\n•单笔限额3000元");
		COUPONS.put("QH10YUAN", "10");
		COUPONS.put("QH50YUAN", "50");
		APPS.put("5d1f0e2b8a7c4e39b6a2f3c8d9e0a1b7", "202948311");
	}

	static void register() {
		StandInServer.context("/mpay/order", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				return order(p);
			}
		});
		StandInServer.context("/mpay/notify", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				Map<String, String> order = find(p.get("out_trade_no"));
				if (order != null && "TRADE_SUCCESS".equals(p.get("trade_status"))) {
					order.put("status", "1");
				}
				return new JSONObject().put("error_code", order == null ? 1 : 0);
			}
		});
		StandInServer.context("/mpay/sign", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				String user = p.get("user_id");
				synchronized (sOrders) {
					sSigned.add(user);
					for (Map<String, String> order : sOrders) {
						if (user.equals(order.get("user")) && "ZFB_DAIKOU".equals(order.get("bank"))) {
							order.put("status", "1");
						}
					}
				}
				return new JSONObject().put("error_code", 0).put("user_id", user);
			}
		});
		StandInServer.context("/mpay/sign_status", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				if (!LoginEndpoints.issued(p.get("access_token"))) {
					return new JSONObject().put("error_code", 4010201).put("error_msg", "access_token无效");
				}
				synchronized (sOrders) {
					return new JSONObject().put("error_code", 0).put("sign_url", sSigned.contains(p.get("user_id")) ? "" : signUrl(p.get("user_id")));
				}
			}
		});
		StandInServer.context("/mpay/records", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				return records(p);
			}
		});
		StandInServer.context("/page/mobile_config_v3.json", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				JSONArray records = new JSONArray();
				if (!String.valueOf(CONFIG_VERSION).equals(p.get("last_modified"))) {
					records.put(payType("ZFB_DAIKOU", "支付宝快付", 6000, "确认开通并付款"));
					records.put(payType("zfb", "支付宝", 10000000, "去支付宝付款"));
					records.put(payType("MOBILE_WEIXIN", "微信", 300000, "去微信付款"));
				}
				return new JSONObject().put("error_code", 0).put("last_modified", CONFIG_VERSION).put("records", records);
			}
		});
		StandInServer.context("/page/mobile_pay_guide.json", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				String guide = GUIDES.get(p.get("bank_code"));
				return guide == null ? new JSONObject() : new JSONObject().put("guide", guide);
			}
		});
		StandInServer.context("/9/coupon/exchange", new JsonHandler() {
			@Override
			JSONObject answer(Map<String, String> p) throws JSONException {
				return exchange(p);
			}
		});
	}

	private static JSONObject order(Map<String, String> p) throws JSONException {
		if (!signed(p)) {
			return new JSONObject().put("error_code", 4009901).put("error", "签名错误");
		}
		if (!LoginEndpoints.issued(p.get("access_token"))) {
			return new JSONObject().put("error_code", 4010201).put("error", "access_token无效");
		}
		if (empty(p.get("pay_info1"))) {
			return new JSONObject().put("error_code", 4009911).put("error", "登录信息无效");
		}
		String amount = p.get("amount");
		if (empty(amount) || !amount.matches("[1-9][0-9]{0,8}")) {
			return new JSONObject().put("error_code", 400).put("error", "金额错误");
		}
		String bank = p.get("bank_code");
		if (!"zfb".equals(bank) && !"MOBILE_WEIXIN".equals(bank) && !"ZFB_DAIKOU".equals(bank)) {
			return new JSONObject().put("error_code", 4009909).put("error", "不支持的支付方式");
		}
		Map<String, String> order = new HashMap<String, String>();
		String user = p.get("user_id");
		synchronized (sOrders) {
			order.put("id", String.valueOf(2015000001L + sOrders.size()));
			order.put("user", user);
			order.put("bank", bank);
			order.put("product", p.get("product_name"));
			order.put("amount", amount);
			order.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			order.put("status", "ZFB_DAIKOU".equals(bank) && sSigned.contains(user) ? "1" : "0");
			sOrders.add(order);
		}
		String id = order.get("id");
		JSONObject reply = new JSONObject().put("error_code", 0).put("order_id", id);
		if ("zfb".equals(bank)) {
			reply.put("code", "success").put("paydata", "partner=\"2088000000000360\"&out_trade_no=\"" + id + "\"&subject=\"" + p.get("product_name")
					+ "\"&total_fee=\"" + Integer.parseInt(amount) / 100.0 + "\"&notify_url=\"" + HOST + "/mpay/notify\"");
		} else if ("MOBILE_WEIXIN".equals(bank)) {
			String channel = empty(p.get("channel_type")) ? "IPAY_WEIXIN" : p.get("channel_type");
			reply.put("code", "S").put("paydata", new JSONObject().put("bank_trade_code", "T" + id).put("inner_trade_code", id)
					.put("channel_type", channel).put("url", HOST + "/mpay/wap?order_id=" + id).toString());
		} else if ("0".equals(order.get("status"))) {
			reply.put("paydata", new JSONObject().put("sign_url", signUrl(user)).toString());
		}
		return reply;
	}

	private static JSONObject records(Map<String, String> p) throws JSONException {
		if (!LoginEndpoints.issued(p.get("access_token"))) {
			return new JSONObject().put("error_code", 4010201).put("error_msg", "access_token无效");
		}
		String status = "success".equals(p.get("type")) ? "1" : "0";
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (sOrders) {
			for (int i = sOrders.size() - 1; i >= 0; i--) {
				Map<String, String> order = sOrders.get(i);
				if (order.get("user").equals(p.get("user_id")) && order.get("status").equals(status)) {
					found.add(new HashMap<String, String>(order));
				}
			}
		}
		int offset = Integer.parseInt(p.get("offset"));
		int end = Math.min(found.size(), offset + Integer.parseInt(p.get("count")));
		JSONArray records = new JSONArray();
		for (int i = offset; i < end; i++) {
			Map<String, String> order = found.get(i);
			String bank = order.get("bank");
			records.put(new JSONObject().put("id", order.get("id")).put("status", status).put("created_time", order.get("time"))
					.put("amount", order.get("amount")).put("status_text", "1".equals(status) ? "支付成功" : "未支付")
					.put("pay_type_name", "zfb".equals(bank) ? "支付宝" : "ZFB_DAIKOU".equals(bank) ? "支付宝快付" : "微信支付")
					.put("product_name", order.get("product")).put("coupon_amount", "0").put("qcoin_amount", "0"));
		}
		return new JSONObject().put("error_code", 0).put("total", found.size()).put("records", records);
	}

	private static JSONObject exchange(Map<String, String> p) throws JSONException {
		JSONObject reply = new JSONObject().put("time", String.valueOf(System.currentTimeMillis() / 1000));
		String code = p.get("code");
		String balance = COUPONS.get(code);
		if (empty(p.get("access_token"))) {
			return reply.put("errno", 4010201).put("errmsg", "access_token无效");
		}
		if (balance == null) {
			return reply.put("errno", 1002).put("errmsg", "兑换码不存在");
		}
		synchronized (sExchanged) {
			if (!sExchanged.add(code)) {
				return reply.put("errno", 1001).put("errmsg", "兑换码已使用");
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		return reply.put("errno", 0).put("errmsg", "").put("data", new JSONObject().put("balance", balance)
				.put("coupon_limit", "满" + Integer.parseInt(balance) * 5 + "元可用").put("valid_begin", day.format(new Date(now)))
				.put("valid_end", day.format(new Date(now + 30L * 24 * 3600 * 1000))).put("coupon_status", "1")
				.put("valid_apps", "QH50YUAN".equals(code) ? null : new JSONArray().put(p.get("app_key"))));
	}

	private static JSONObject payType(String bank, String name, int max, String action) throws JSONException {
		return new JSONObject().put("bank_code", bank).put("name", name).put("money_type", 0).put("min_money", 100).put("max_money", max)
				.put("action_text", action).put("tpl", "360bi").put("more_tip", 0).put("rate", "1.0").put("default_money", 5000);
	}

	private static Map<String, String> find(String id) {
		synchronized (sOrders) {
			for (Map<String, String> order : sOrders) {
				if (order.get("id").equals(id)) {
					return order;
				}
			}
		}
		return null;
	}

	/** sign: md5 of the other non-empty fields as k=v&... in name order, then the app's sign key */
	private static boolean signed(Map<String, String> p) {
		String appId = APPS.get(p.get("app_key"));
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
			if (!"sign".equals(e.getKey()) && !empty(e.getValue())) {
				plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return appId != null && md5(plain + md5(p.get("app_key") + "#" + appId)).equals(p.get("sign"));
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String signUrl(String user) {
		return HOST + "/mpay/sign?user_id=" + user;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** answers a GET's query or a POST's form with JSON */
	private abstract static class JsonHandler implements HttpHandler {
		abstract JSONObject answer(Map<String, String> params) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = StandInServer.query(exchange);
			params.putAll(StandInServer.form(exchange));
			try {
				StandInServer.reply(exchange, answer(params).toString());
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
	}
}
