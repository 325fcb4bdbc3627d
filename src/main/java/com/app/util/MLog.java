/*
 * Thin wrapper over android.util.Log; the public static debug flag can be switched at runtime to
 * silence all three levels.
 */
package com.app.util;

import android.util.Log;

/**
 * 日志输出，debug 为 false 时不输出
 */
public class MLog {
	public static boolean debug = true;

	public static void e(String tag, String msg) {
		if (debug)
			Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}
}
