/*
 * Settings panel with a logout button and an update-check button. Clicks go to a lazily made
 * UserSettingPresenter; the presenter reports back through IUserSettingView, and progress, failure
 * and network callbacks are forwarded to the host IView given in start(IView). When a newer
 * version exists, a dialog offers to open its link in the in-app web view.
 */
package com.app.usersettingwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 设置：退出登录、检查更新
 */
public class UserSettingWidget extends BaseWidget implements IUserSettingView, View.OnClickListener {
	/**
	 * Host callback target, set by setWidgetView; start(IView) must be used so it is set before
	 * any forwarded callback, otherwise those calls fail on null.
	 */
	private IView iview = null;
	private UserSettingPresenter presenter = null;

	public UserSettingWidget(Context context) {
		super(context);
	}

	public UserSettingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_setting_widget);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_setting_logout).setOnClickListener(this);
		findViewById(R.id.btn_setting_check_update).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		// Created once on first use; start() calls this before the click listeners are added, so
		// onClick always finds a presenter.
		if (presenter == null) {
			presenter = new UserSettingPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = v;
	}

	@Override
	public void onClick(View v) {
		// Only two buttons register this listener, so any click other than logout is the update
		// button and starts an update check.
		if (v.getId() == R.id.btn_setting_logout) {
			presenter.clearLoginData();
		} else {
			presenter.checkUpdate();
		}
	}

	@Override
	public void startCheckUpdate() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String message) {
		iview.requestDataFail(message);
	}

	@Override
	public void toUpdate(final IAppController appController, SoftVersionP softVersion) {
		if (softVersion == null) {
			Toast.makeText(getContext(), R.string.setting_latest_version, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first entry of getSofts() is shown: its title follows the new-version label,
		// its desc is the message, and the later button just dismisses.
		final NotifiesItemB soft = softVersion.getSofts().get(0);
		new AlertDialog.Builder(getContext())
				.setTitle(getString(R.string.setting_new_version) + soft.getTitle())
				.setMessage(soft.getDesc())
				.setNegativeButton(R.string.setting_update_later, null)
				.setPositiveButton(R.string.setting_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						appController.getFunctionRouter().openWebView(soft.getUrl());
					}
				}).show();
	}
}
