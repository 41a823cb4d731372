package com.ed.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

/**
 * 异步GET请求，结果在主线程交给SdkHttpListener
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	private Context mContext;
	private SdkHttpListener mListener;

	public SdkHttpTask(Context context) {
		this.mContext = context;
	}

	public void doGet(SdkHttpListener listener, String url) {
		this.mListener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpRequester.getInstance(mContext).get(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mListener.onResponse(result);
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled();
		}
	}
}
