package com.qihoo.gamecenter.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.SdkTestBase;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.check.EnvironmentChecker;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.SessionInfo;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Pay screens hosted in ContainerActivity; the stand-in server answers the pay endpoints. */
public abstract class PayTestBase extends SdkTestBase {
	/** a new user of the stand-in servers for each test, logged in as the SDK logs in: its qid and access token */
	protected String user;
	protected String token;
	/** what the screen handed back to its caller */
	protected final List<String> results = new ArrayList<String>();

	private final List<Activity> mHosts = new ArrayList<Activity>();

	@Before
	public void readyAndLoggedIn() throws Exception {
		EnvironmentChecker.setReady(true);
		final String[] login = new String[1];
		SilentLoginUtils.silentLogin(context, true, result -> login[0] = result);
		await(() -> login[0] != null);
		user = SessionInfo.getQid();
		token = SessionInfo.getAccessToken();
	}

	/** a screen still showing keeps the dispatcher from opening the same screen again */
	@After
	public void closeHosts() {
		for (Activity host : mHosts) {
			host.finish();
		}
	}

	/** records each pay result as "CODE|orderId|msg|errorCode" */
	protected final PayContract.PayCallback payCallback = new PayContract.PayCallback() {
		public void onProgress(boolean show, String msg) {
		}

		public void onPayResult(PayContract.PayResultCode code, String orderId, String msg, int errorCode) {
			results.add(code + "|" + orderId + "|" + msg + "|" + errorCode);
		}

		public void onOrderPending(String orderId, boolean signing, String msg) {
			results.add("PENDING|" + orderId + "|" + signing);
		}

		public void onWapPayStarted(String orderId) {
			results.add("WAP|" + orderId);
		}
	};

	/** the order URL the pay page builds, signed as it signs; a null token or QT is left out; more: name, value, ... */
	protected String orderUrl(String bank, String amount, String token, String qt, String... more) {
		Map<String, String> p = new TreeMap<String, String>();
		p.put("bank_code", bank);
		p.put("amount", amount);
		p.put("product_name", "gift");
		p.put("user_id", user);
		p.put("access_token", token);
		p.put("pay_info1", qt);
		p.put("app_key", DisplayUtils.getAppKey(context));
		for (int i = 0; i < more.length; i += 2) {
			p.put(more[i], more[i + 1]);
		}
		return "https://pay.example/mpay/order?" + DisplayUtils.buildSignedQuery(p, DisplayUtils.getSignKey(context));
	}

	protected Intent payIntent(int functionCode, boolean loggedIn) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
		intent.putExtra("function_code", functionCode);
		if (loggedIn) {
			intent.putExtra("access_token", token);
			intent.putExtra("qihoo_user_id", user);
		}
		intent.putExtra("callback_id", CallbackRegistry.register(new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				results.add(data);
			}
		}));
		return intent;
	}

	protected ActivityController<ContainerActivity> host(Intent intent) {
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
		mHosts.add(controller.get());
		return controller;
	}

	protected static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(((Application) RuntimeEnvironment.getApplication()).getPackageManager()).installPackage(info);
	}

	protected void waitForResult() throws Exception {
		await(() -> !results.isEmpty());
	}

	/** a request to the stand-in server, as the order page or Alipay makes it */
	protected static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return body;
	}

	protected static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** taps the nearest clickable view around the text */
	protected static void tap(View root, String text) {
		View view = findText(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
