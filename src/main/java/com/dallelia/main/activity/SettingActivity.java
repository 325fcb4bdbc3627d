/*
 * Settings page hosting the UserSettingWidget from the layout. The widget gets this activity as
 * its view and is started before it is returned to the base class. While the widget requests data,
 * a progress dialog with the update-check message is shown, and it is hidden when the request
 * finishes. The two overrides work as a pair around each request.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.UserSettingWidget;
import com.dallelia.main.R;

/**
 * 设置
 */
public class SettingActivity extends YFBaseActivity {
	@Override
	protected BaseWidget onCreateWidget() {
		UserSettingWidget widget = (UserSettingWidget) findViewById(R.id.widget_setting);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.setting_title);
		setLeftPic(R.drawable.back_arrow, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.setting_checking_update, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
}
