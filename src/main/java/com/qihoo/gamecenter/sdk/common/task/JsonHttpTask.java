package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 请求JSON接口并解析成结果对象的异步任务
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class JsonHttpTask extends AsyncTask {

	public interface HttpTaskCallback<T> {
		void onResult(int errCode, String errMsg, T result);
	}

	protected Context context;
	private HttpTaskCallback callback;
	private int errCode = -1;
	private String errMsg = "网络错误";

	public JsonHttpTask(Context context, HttpTaskCallback callback, boolean loading) {
		this.context = context;
		this.callback = callback;
	}

	protected abstract boolean isGetRequest();

	protected abstract Map buildPostParams(Context context, String... params);

	protected abstract Object parseJson(JSONObject json);

	protected abstract String getBaseUrl();

	protected String buildUrl(Context context, String... params) {
		return getBaseUrl();
	}

	protected String getParam(int index, String[] params) {
		return params != null && index >= 0 && index < params.length ? params[index] : null;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		String[] params = new String[args == null ? 0 : args.length];
		for (int i = 0; i < params.length; i++) {
			params[i] = args[i] == null ? null : args[i].toString();
		}
		String url = buildUrl(context, params);
		if (TextUtils.isEmpty(url)) {
			errMsg = "参数错误";
			return null;
		}
		HttpRequester requester = HttpRequester.getInstance(context);
		String response;
		if (isGetRequest()) {
			response = requester.get(url);
		} else {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			Map<Object, Object> post = buildPostParams(context, params);
			if (post != null) {
				for (Map.Entry<Object, Object> e : post.entrySet()) {
					pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
				}
			}
			response = requester.post(url, pairs);
		}
		JSONObject json = JsonUtils.parse(response);
		if (json == null) {
			return null;
		}
		errCode = 0;
		errMsg = "";
		return parseJson(json);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult(errCode, errMsg, result);
		}
	}
}
