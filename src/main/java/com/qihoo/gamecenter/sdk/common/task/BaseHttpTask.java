package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.core.NetworkResultCallback;

/**
 * 异步HTTP任务：工作线程执行doRequest，结果在主线程交给回调
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseHttpTask extends AsyncTask {
	protected Context taskContext;
	protected Intent taskIntent;
	protected HttpRequester httpRequester;
	private NetworkResultCallback callback;

	public BaseHttpTask(Context context, Intent intent) {
		this.taskContext = context;
		this.taskIntent = intent;
		this.httpRequester = HttpRequester.getInstance(context);
	}

	protected abstract String doRequest(String... params);

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult((String) result, taskContext);
		}
	}

	public void execute(NetworkResultCallback cb, String... params) {
		this.callback = cb;
		execute(params);
	}

	public void start(NetworkResultCallback cb, String... params) {
		execute(cb, params);
	}
}
