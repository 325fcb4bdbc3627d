/*
 * Hosts the image-burn widget, attaching itself as the widget's view and starting it. It shows a
 * progress indicator while the widget requests data and hides it on both success and failure.
 */
package com.dallelia.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.message.imageburn.IImageBurnWidgetView;
import com.app.message.imageburn.ImageBurnWidget;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

public class ImgBurnActivity extends YFBaseActivity implements
		IImageBurnWidgetView {

	private ImageBurnWidget widget;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (ImageBurnWidget) findViewById(R.id.widget_imgburn);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);

	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Uses a literal message instead of a string resource; the matching hide calls are in
		// requestDataFail and requestDataFinish.
		showProgress("数据加载中", true);
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		hideProgress();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
}
