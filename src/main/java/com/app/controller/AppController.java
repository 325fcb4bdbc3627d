/*
 * Holds central app state and sends server requests. It tracks the page now in front, the start
 * process, an in-memory temp-data map for passing objects between pages, and the auto-login flag
 * in the "yf_app" preferences. goTo and startActivity launch pages from the current activity, or
 * from the application context as a new task when there is none. post builds a form-encoded body
 * that starts with the local user's uid, sends it on a shared thread pool and passes the
 * Gson-parsed reply to deliver, which calls back on the main thread.
 */
package com.app.controller;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.SoftVersionP;
import com.app.service.YFService;
import com.google.gson.Gson;

/**
 * Current page, navigation, start process, temp data and settings of the app; also sends the
 * requests to the server (POST base/api/method, form fields, JSON reply).
 */
public class AppController implements IAppController {

	/**
	 * A cached pool creates threads on demand and reuses idle ones, so concurrent requests do not
	 * wait for each other.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private Context context;
	private Activity currentActivity = null;
	private StartProcess startProcess = null;
	/**
	 * A plain HashMap with no locking; values stay until they are removed or the process ends.
	 */
	private HashMap<String, Object> tempData = new HashMap<String, Object>();
	private IFunctionRouter functionRouter;
	private SharedPreferences preferences;

	public AppController(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("yf_app", Context.MODE_PRIVATE);
		functionRouter = new FunctionRouter(this);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void goTo(Class<? extends Activity> cls, Form form, boolean close, int requestCode) {
		Intent intent = new Intent(context, cls);
		if (form != null) {
			// YFBaseActivity.getParam reads the form back under this same key.
			intent.putExtra("form", form);
		}
		startActivity(intent, close, requestCode);
	}

	/**
	 * Starts from the current page, or from the application as a new task when there is none.
	 */
	void startActivity(Intent intent, boolean close, int requestCode) {
		Activity activity = currentActivity;
		if (activity == null) {
			// Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK,
			// because that context has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// A requestCode of -1, which the callers in this code pass, means a plain start; any
			// value of 0 or more sends a result back to the current page.
			if (requestCode >= 0) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
			// finish runs after the start, so the new page is already launched when this one
			// closes.
			if (close) {
				activity.finish();
			}
		}
	}

	@Override
	public StartProcess getStartProcess() {
		return startProcess;
	}

	@Override
	public void setStartProcess(StartProcess process) {
		startProcess = process;
	}

	@Override
	public void startService() {
		context.startService(new Intent(context, YFService.class));
	}

	@Override
	public void sendBackIntentToService(boolean back) {
		Intent intent = new Intent(context, YFService.class);
		intent.putExtra(YFService.EXTRA_BACK, back);
		context.startService(intent);
	}

	@Override
	public boolean isNetAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public boolean isAutoLogin() {
		return preferences.getBoolean("auto_login", false);
	}

	@Override
	public void setAutoLogin(boolean autoLogin) {
		preferences.edit().putBoolean("auto_login", autoLogin).commit();
	}

	@Override
	public Object getTempData(String key, boolean remove) {
		// With remove set to true the value is taken out and can be read only once; in both cases
		// a missing key gives null.
		return remove ? tempData.remove(key) : tempData.get(key);
	}

	@Override
	public void setTempData(String key, Object value) {
		tempData.put(key, value);
	}

	@Override
	public IFunctionRouter getFunctionRouter() {
		return functionRouter;
	}

	@Override
	public void checkUpdate(RequestDataCallback<SoftVersionP> callback) {
		// If the package info cannot be read the version stays 0, and the server is sent "0".
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		post("checkUpdate", SoftVersionP.class, callback, "version", String.valueOf(version));
	}

	@Override
	public String getUrl(String uri) {
		// Only paths starting with "/" get the server base: "/api/login" becomes the base plus
		// "/api/login", while absolute URLs, null and "" come back unchanged.
		if (TextUtils.isEmpty(uri) || !uri.startsWith("/")) {
			return uri;
		}
		// The base comes from the system property yf.server, with a built-in default when the
		// property is not set.
		return System.getProperty("yf.server", "http://127.0.0.1:8765") + uri;
	}

	@Override
	public String getUserDetailRefreshAction() {
		return "com.dallelia.main.action.USER_DETAIL_REFRESH";
	}

	/**
	 * POSTs me + the name/value pairs to /api/method on a worker thread; the reply read as type
	 * (null when there is none) goes to the callback on the main thread.
	 */
	<T> void post(String method, final Class<T> type, final RequestDataCallback<T> callback, String... params) {
		// me is always the first field; a null uid is sent as an empty value by encode.
		String me = RuntimeData.getInstance().getSelfData().getUid();
		final StringBuilder body = new StringBuilder("me=").append(encode(me));
		// Arguments are read as name/value pairs; a trailing name with no value is dropped, e.g.
		// ("uid","7","from") sends me plus uid=7 only.
		for (int i = 0; i + 1 < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
		}
		final String url = getUrl("/api/" + method);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				T obj = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					out.close();
					// Any status other than 200 leaves obj null, which looks the same as a network
					// failure.
					if (conn.getResponseCode() == 200) {
						Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
						obj = new Gson().fromJson(reader, type);
						reader.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					obj = null;
				}
				// Reached on both the success and the failure path, so the callback is called once
				// for each post.
				deliver(callback, obj);
			}
		});
	}

	<T> void deliver(final RequestDataCallback<T> callback, final T obj) {
		// Posting to the main looper lets callbacks touch views; a null callback is skipped.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.dataCallback(obj);
				}
			}
		});
	}

	private static String encode(String value) {
		// null becomes an empty value; other values are UTF-8 form-encoded, with spaces as "+".
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
