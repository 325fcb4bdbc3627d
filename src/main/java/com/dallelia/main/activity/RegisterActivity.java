/*
 * Collects sex, age and nickname for sign-up and sends them to the user controller. A successful
 * reply installs a fresh RegisterProcessImpl as the app's start process and calls its
 * afterRegister. The later registration pages (phone, answer, avatar) ask the app controller for
 * the current process, so they continue this same one. The static replyOk is shared by those pages
 * to turn a null or error reply into a requestDataFail call.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;
import com.dallelia.main.process.RegisterProcessImpl;

/**
 * 注册：性别、年龄、昵称
 */
public class RegisterActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.register_title);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		String age = ((EditText) findViewById(R.id.et_register_age)).getText().toString().trim();
		// Age is the only field checked here; the nickname may be sent empty.
		if (TextUtils.isEmpty(age)) {
			showToast(R.string.register_age_empty);
			return;
		}
		// Sex is coded 1 when the male button is checked and 0 in every other case, including when
		// no button is checked.
		int sex = ((RadioGroup) findViewById(R.id.rg_register_sex)).getCheckedRadioButtonId() == R.id.rb_register_male ? 1 : 0;
		String nickname = ((EditText) findViewById(R.id.et_register_nickname)).getText().toString().trim();
		ControllerFactory.getUserController().register(sex, Integer.parseInt(age), nickname, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (replyOk(RegisterActivity.this, obj)) {
					// The process is set on the app controller before afterRegister runs, so pages
					// opened from that call find it as the current process.
					StartProcess process = new RegisterProcessImpl();
					ControllerFactory.getAppController().setStartProcess(process);
					process.afterRegister(0);
				}
			}
		});
	}

	/** A reply with no error -> true; otherwise the page shows why and false. */
	static boolean replyOk(YFBaseActivity page, BaseProtocol obj) {
		// A null reply carries no server reason, so the generic request_fail text is shown
		// instead.
		if (obj == null) {
			page.requestDataFail(page.getString(R.string.request_fail));
			return false;
		}
		if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
			page.requestDataFail(obj.getError_reason());
			return false;
		}
		return true;
	}
}
