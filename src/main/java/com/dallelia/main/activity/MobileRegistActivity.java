/*
 * Registration step that binds a phone number. The bind button reads the trimmed number and stops
 * with a toast when it is empty; otherwise it sends the number through the user controller. Only a
 * reply that RegisterActivity.replyOk accepts moves the current start process on through
 * afterMobileRegister. A null or error reply is reported on this page, and the user stays here to
 * try again.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 注册流程：绑定手机
 */
public class MobileRegistActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.mobile_title);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		findViewById(R.id.btn_mobile_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = ((EditText) findViewById(R.id.et_mobile_number)).getText().toString().trim();
				// The number was trimmed first, so input made only of spaces counts as empty and
				// no request is sent.
				if (TextUtils.isEmpty(mobile)) {
					showToast(R.string.forgot_phone_empty);
					return;
				}
				ControllerFactory.getUserController().bindMobile(mobile, new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP obj) {
						if (RegisterActivity.replyOk(MobileRegistActivity.this, obj)) {
							ControllerFactory.getAppController().getStartProcess().afterMobileRegister(0);
						}
					}
				});
			}
		});
	}
}
