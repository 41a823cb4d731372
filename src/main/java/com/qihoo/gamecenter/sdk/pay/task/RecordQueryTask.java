package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;

/**
 * 分页查询交易记录：成功订单或失败订单，从第offset条起
 */
public class RecordQueryTask extends BaseHttpTask {
	public static final int PAGE_SIZE = 10;

	public interface QueryListener {
		void onQueryFinished(String result);
	}

	private int offset;
	private boolean success;
	private QueryListener listener;

	public RecordQueryTask(Context context, int offset, Intent intent, boolean success) {
		super(context, intent);
		this.offset = offset;
		this.success = success;
	}

	public void setQueryListener(QueryListener listener) {
		this.listener = listener;
	}

	private String extra(String name) {
		String value = taskIntent.getStringExtra(name);
		return value == null ? "" : value;
	}

	/** 网络失败时给空串 */
	@Override
	protected String doRequest(String... params) {
		String url = Uri.parse("https://pay.example/mpay/records").buildUpon()
				.appendQueryParameter("user_id", extra("qihoo_user_id"))
				.appendQueryParameter("access_token", extra("access_token"))
				.appendQueryParameter("type", success ? "success" : "fail")
				.appendQueryParameter("offset", String.valueOf(offset))
				.appendQueryParameter("count", String.valueOf(PAGE_SIZE)).build().toString();
		String result = httpRequester.get(url);
		return result == null ? "" : result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onQueryFinished((String) result);
		}
	}
}
