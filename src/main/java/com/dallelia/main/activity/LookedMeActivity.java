/*
 * Hosts the looked-at-me widget with a back arrow that finishes the screen and a refresh button
 * that asks the widget to reload. It shows a progress indicator while the widget requests data.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.activity.YFBaseActivity;
import com.app.lookedmewidget.ILookedWidgetView;
import com.app.lookedmewidget.LookedWidget;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

public class LookedMeActivity extends YFBaseActivity implements ILookedWidgetView {
	/**
	 * Public and assigned in onCreateWidget; the refresh listener set in onAfterCreate reads it
	 * when tapped.
	 */
	public LookedWidget iwidget;
	@Override
	protected BaseWidget onCreateWidget() {
		iwidget= (LookedWidget) findViewById(R.id.looked_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(R.drawable.back_arrow, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightPic(R.drawable.refresh, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iwidget.refresh();
			}
		});

		setTitle(R.string.looked_title);

	}
	@Override
	public void startRequestData() {
		super.startRequestData();

		showProgress(R.string.string_user_get_phone_check_num, true);

	}

	@Override
	public void requestDataFinish() {
		// The progress shown in startRequestData is hidden here once the request completes.
		super.requestDataFinish();
		/* 完成网络请求 */
		this.hideProgress();
	}

	@Override
	public void requestDataFail(String error) { 
		super.requestDataFail(error);
	}


}
