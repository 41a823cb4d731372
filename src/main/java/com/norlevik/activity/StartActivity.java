package com.norlevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示活动页面
 */
public class StartActivity extends Activity {
	private static WebActivityBase sWebActivity;

	public static void start(Activity activity, WebActivityBase webActivity) {
		sWebActivity = webActivity;
		activity.startActivity(new Intent(activity, StartActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sWebActivity == null || sWebActivity.getPage() == null) {
			finish();
			return;
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(sWebActivity, "huodong");
		webView.loadDataWithBaseURL(null, sWebActivity.getPage(), "text/html", "UTF-8", null);
		setContentView(webView);
	}
}
