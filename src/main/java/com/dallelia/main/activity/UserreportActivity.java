/*
 * Report form: the submit button reads the reported user's uid from the page's UIDForm parameter
 * and sends it with the typed reason to the user controller. A null or error reply only shows a
 * toast and keeps the page open. On success it shows the server's text, or the default success
 * string when that text is empty, and then closes the page.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 举报：上个页面传来被举报用户的 uid
 */
public class UserreportActivity extends YFBaseActivity implements OnClickListener {
	private EditText edtReason;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setTitle(R.string.details_report);
		showLeftBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edtReason = (EditText) findViewById(R.id.edt_report_reason);
		findViewById(R.id.btn_report_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The page parameter must be a UIDForm; the uid is read again on every click rather than
		// kept.
		String uid = ((UIDForm) getParam()).getUid();
		ControllerFactory.getUserController().report(uid, edtReason.getText().toString(),
				new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP obj) {
						if (obj == null) {
							showToast(R.string.details_request_fail);
						} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							showToast(obj.getError_reason());
						} else {
							// On success the error_reason field is reused as the message to show,
							// if the server sent one.
							showToast(TextUtils.isEmpty(obj.getError_reason()) ? getResString(R.string.details_report_success)
									: obj.getError_reason());
							finish();
						}
					}
				});
	}
}
