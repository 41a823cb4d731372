package com.norlevik.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.norlevik.kindness.AppException;
import com.norlevik.net.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动页面：init时从活动服务器加载页面，页面中的兑换结果交给子类发放道具
 */
public abstract class WebActivityBase {
	private static final String HUODONG_URL = "https://huodong.example/activity/";

	private Context mContext;
	private String mGameName;
	private String mProId;
	private String mPage;

	public abstract void init(Context context);

	protected void init(Context context, String gameName, String proId) {
		this.mContext = context;
		this.mGameName = gameName;
		this.mProId = proId;
		try {
			mPage = ApiClient.http_post(HUODONG_URL + "page.php", params());
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	protected Context getContext() {
		return mContext;
	}

	String getPage() {
		return mPage;
	}

	/**
	 * 页面中兑换，服务器返回道具码(如 0105|0203)
	 */
	@JavascriptInterface
	public void duiHuan(String code) {
		Map<String, Object> params = params();
		params.put("code", code);
		String propCodes = null;
		try {
			propCodes = ApiClient.http_post(HUODONG_URL + "duihuan.php", params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		final String result = propCodes;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				getDuiHuanProp(result);
			}
		});
	}

	private Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameName", mGameName);
		params.put("proId", mProId);
		return params;
	}

	protected abstract void getDuiHuanProp(String propCodes);

	protected abstract void getZaJinDanProp(int result);

	protected abstract void getZhuanPanProp(int result);
}
