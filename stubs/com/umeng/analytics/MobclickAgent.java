package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the analytics service, which is not served here: it records nothing. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}
}
