package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics agent: each event is printed instead of sent.
 */
public class UMGameAgent {

	public static void init(Context context) {
	}

	public static void startLevel(String level) {
		System.out.println("Umeng startLevel " + level);
	}

	public static void failLevel(String level) {
		System.out.println("Umeng failLevel " + level);
	}

	public static void finishLevel(String level) {
		System.out.println("Umeng finishLevel " + level);
	}

	public static void onEvent(Context context, String eventId, String value) {
		System.out.println("Umeng " + eventId + " " + value);
	}
}
