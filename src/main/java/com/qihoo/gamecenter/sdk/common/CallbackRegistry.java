package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * CP的回调按callback_id保存，SDK界面结束时取回
 */
public class CallbackRegistry {
	private static final Map<Long, IDispatcherCallback> sCallbacks = new HashMap<Long, IDispatcherCallback>();
	private static long sNextId = 1;

	public static synchronized long register(IDispatcherCallback cb) {
		long id = sNextId++;
		sCallbacks.put(id, cb);
		return id;
	}

	public static synchronized IDispatcherCallback get(long id) {
		return sCallbacks.get(id);
	}
}
