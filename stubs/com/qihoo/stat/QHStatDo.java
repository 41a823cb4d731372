package com.qihoo.stat;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the 360 stat SDK (QDAS): each event is printed instead of uploaded.
 */
public class QHStatDo {

	public static void event(String eventId, Map<String, String> data) {
		System.out.println("QHStat " + eventId + (data == null ? "" : " " + new TreeMap<String, String>(data)));
	}
}
