/*
 * Personal-centre page hosting UserMainWidget, which gets this activity as its IUserMainWidgetView
 * and is started before being returned. When the widget asks for a picture, its callback is stored
 * and the system image picker opens. The result is then turned into a local file path and handed
 * back to that stored callback. A file URI is used as it is; any other URI is first copied into a
 * cache file.
 */
package com.dallelia.main.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.ui.BaseWidget;
import com.app.userwidget.IUserMainWidgetView;
import com.app.userwidget.UserMainWidget;
import com.dallelia.main.R;

/**
 * 个人中心
 */
public class UserMainActivity extends YFBaseActivity implements IUserMainWidgetView {
	private static final int REQUEST_PICTURE = 1;
	/**
	 * Holds the callback from the latest takePicture call; a new request replaces the old one, and
	 * a picker result that arrives with no callback set is dropped.
	 */
	private RequestDataCallback<String> pictureCallback = null;

	@Override
	protected BaseWidget onCreateWidget() {
		UserMainWidget widget = (UserMainWidget) findViewById(R.id.widget_user_main);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.user_main_title);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		pictureCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null
				&& data.getData() != null && pictureCallback != null) {
			String path = getPath(data.getData());
			// When the copy fails getPath returns null and the callback is not called at all, so
			// the widget gets no reply for that pick.
			if (path != null) {
				pictureCallback.dataCallback(path);
			}
		}
	}

	/** 选中图片的文件路径；content地址先复制到缓存文件 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// Each pick overwrites this one cache file, so a path returned earlier now holds the
			// newest image.
			File file = new File(getCacheDir(), "avatar_picked");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
