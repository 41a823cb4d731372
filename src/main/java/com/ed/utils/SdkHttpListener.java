package com.ed.utils;

public interface SdkHttpListener {
	void onResponse(String response);

	void onCancelled();
}
