package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the served SDK
 * (com.umeng.umsdk:analytics with its common part) fails the JVM's bytecode verification when
 * onEvent runs, so events are only written to the log.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId);
	}
}
