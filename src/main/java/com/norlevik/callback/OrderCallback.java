package com.norlevik.callback;

public interface OrderCallback {
	void execute(String msg);
}
