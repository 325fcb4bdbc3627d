/*
 * Shows the forgot-password form and checks that the mobile field is not blank before passing the
 * trimmed number to ForgotPassWordPresenter.findPassword. Results reach the host through the
 * IForgotPasswordView given to setWidgetView.
 */
package com.app.findpassword;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 忘记密码：输入手机号，提交
 */
public class ForgotPassWordWidget extends BaseWidget {

	private IForgotPasswordView iview = null;
	private ForgotPassWordPresenter presenter = null;
	private EditText etMobile = null;

	public ForgotPassWordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForgotPassWordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassWordWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.forgot_password_widget);
		etMobile = (EditText) findViewById(R.id.et_forgot_mobile);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_forgot_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means a field holding only spaces counts as empty and goes to
				// phoneEmpty instead of the server.
				String mobile = etMobile.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					iview.phoneEmpty(getString(R.string.forgot_phone_empty));
				} else {
					presenter.findPassword(mobile);
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// The presenter keeps the iview it receives at construction, so setWidgetView must run
			// before the first getPresenter call, or the presenter holds a null view.
			presenter = new ForgotPassWordPresenter(iview);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (IForgotPasswordView) v;
	}
}
