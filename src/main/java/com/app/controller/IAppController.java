/*
 * Contract for the app controller: the current-page slot, navigation, service start and back
 * signals, the network check, the auto-login flag, temp data, the function router, the update
 * check and server URL building.
 */
package com.app.controller;

import android.app.Activity;
import android.content.Context;

import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.SoftVersionP;

public interface IAppController {

	Context getContext();

	Activity getCurrentActivity();

	void setCurrentActivity(Activity activity);

	/**
	 * Opens cls with form as intent extra "form"; close finishes the current page; requestCode >= 0
	 * starts it for a result.
	 */
	void goTo(Class<? extends Activity> cls, Form form, boolean close, int requestCode);

	StartProcess getStartProcess();

	void setStartProcess(StartProcess process);

	void startService();

	void sendBackIntentToService(boolean back);

	boolean isNetAvailable();

	boolean isAutoLogin();

	void setAutoLogin(boolean autoLogin);

	/**
	 * With remove set to true the entry is returned and deleted; a missing key gives null.
	 */
	Object getTempData(String key, boolean remove);

	void setTempData(String key, Object value);

	IFunctionRouter getFunctionRouter();

	/**
	 * The callback receives null when the request gets no readable reply.
	 */
	void checkUpdate(RequestDataCallback<SoftVersionP> callback);

	/**
	 * "/x" -> server base + "/x"; absolute urls, null and "" unchanged.
	 */
	String getUrl(String uri);

	String getUserDetailRefreshAction();
}
