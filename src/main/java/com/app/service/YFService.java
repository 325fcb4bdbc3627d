/*
 * A started, unbound service that ends itself when an intent carries EXTRA_BACK set to true;
 * START_NOT_STICKY keeps the system from recreating it after it is killed.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service: started with the app, it stops itself when told the user left
 * (extra EXTRA_BACK true).
 */
public class YFService extends Service {

	public static final String EXTRA_BACK = "back";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra(EXTRA_BACK, false)) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
