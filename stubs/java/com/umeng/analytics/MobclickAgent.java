// Stand-in for the analytics SDK: it records nothing, each call only writes a log line.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onError(Context context) {
		Log.d(TAG, "onError");
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void setSessionContinueMillis(long millis) {
		Log.d(TAG, "setSessionContinueMillis " + millis);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}
}
