/*
 * Builds the login form, prefills it with the last user saved on the device, and routes clicks.
 * The login button goes to LoginPresenter.login, and the two text links go to the host's register
 * and forgot-password navigation.
 */
package com.app.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 登录：账号、密码、登录按钮、注册与忘记密码入口
 */
public class LoginWidget extends BaseWidget implements View.OnClickListener {

	private ILoginWidgetView iview = null;
	private LoginPresenter presenter = null;
	private EditText etAccount = null;
	private EditText etPassword = null;

	public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.login_widget);
		etAccount = (EditText) findViewById(R.id.et_login_account);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		// 上次保存的本地用户
		UserDetailP user = presenter.getLastLocalUser();
		if (user != null) {
			etAccount.setText(user.getUid());
			etPassword.setText(user.getPassword());
		}
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.txt_login_register).setOnClickListener(this);
		findViewById(R.id.txt_login_forgot).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// The account is trimmed, but the password is sent exactly as typed, so any spaces
			// around it stay part of it.
			presenter.login(etAccount.getText().toString().trim(), etPassword.getText().toString());
		} else if (v.getId() == R.id.txt_login_register) {
			iview.toRegister();
		} else {
			// Only three views are registered, so any id other than the first two is the
			// forgot-password link.
			iview.toFindPassword();
		}
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new LoginPresenter(iview);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (ILoginWidgetView) v;
	}
}
