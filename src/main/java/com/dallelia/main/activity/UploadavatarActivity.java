/*
 * Avatar upload: the pick button opens the system picker for any image type. The chosen content is
 * copied to a fixed cache file, and that file's absolute path is uploaded through the user
 * controller. On a clean reply the current start process advances through afterUploadAvatar; when
 * the app controller holds no process, the page simply finishes. Copy failures and null or error
 * replies are reported through requestDataFail.
 */
package com.dallelia.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 上传头像：系统选图，上传
 */
public class UploadavatarActivity extends YFBaseActivity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.avatar_title);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		findViewById(R.id.btn_avatar_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled picks and results without a data URI are ignored without
		// any message.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The same cache name is used every time, so each pick overwrites the previous copy before
		// it is uploaded.
		File file = new File(getCacheDir(), "avatar.jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8192-byte chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			// Any failure while opening or copying reports request_fail and returns before the
			// upload, so nothing is sent.
			requestDataFail(getResString(R.string.request_fail));
			return;
		}
		ControllerFactory.getUserController().uploadAvatar(file.getAbsolutePath(), new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (RegisterActivity.replyOk(UploadavatarActivity.this, obj)) {
					StartProcess process = ControllerFactory.getAppController().getStartProcess();
					if (process != null) {
						process.afterUploadAvatar(0);
					} else {
						finish();
					}
				}
			}
		});
	}
}
