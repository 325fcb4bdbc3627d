/*
 * Single shared entry point for boolean and string settings kept in the private preference file
 * yf_settings.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.controller.ControllerFactory;

/**
 * 本地设置（SharedPreferences）
 */
public class SPManager {
	private static SPManager instance = new SPManager();

	public static SPManager getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call through the app controller's context, so ControllerFactory must be
	 * initialized before any read or write.
	 */
	private SharedPreferences getPreferences() {
		return ControllerFactory.getAppController().getContext().getSharedPreferences("yf_settings", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return getPreferences().getBoolean(key, false);
	}

	/**
	 * commit() writes synchronously before returning; missing keys read back as false or null.
	 */
	public void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		return getPreferences().getString(key, null);
	}

	public void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
