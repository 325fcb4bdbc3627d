/*
 * Nickname editor: the save button sends the field's text to the user controller, and the reply
 * decides what happens next. A null reply or a non-zero error shows a toast and leaves the page
 * open. A clean reply hands control to afterEditNickName of whichever start process the app
 * controller holds at that moment, so the next page depends on the current flow.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 设置昵称：保存到服务器后交给当前流程 afterEditNickName
 */
public class NickNameActivity extends YFBaseActivity implements OnClickListener {
	private EditText edtNickName;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setTitle(R.string.details_nickname_title);
		edtNickName = (EditText) findViewById(R.id.edt_nickname);
		findViewById(R.id.btn_nickname_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is sent as typed, without trimming, so leading or trailing spaces reach the
		// server.
		ControllerFactory.getUserController().editNickName(edtNickName.getText().toString(),
				new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP obj) {
						if (obj == null) {
							showToast(R.string.details_request_fail);
						} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							showToast(obj.getError_reason());
						} else {
							appController.getStartProcess().afterEditNickName(0);
						}
					}
				});
	}
}
