/*
 * The widget is bound to this activity as its ISouyuanWidgetView and started in onCreateWidget;
 * from then on it reports outcomes through the callbacks below. Most callbacks fall back to a
 * resource string when the server reason is empty. Visiting a user opens DetailsActivity with a
 * UIDForm, and condition search is handed to the app controller's function router.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.souyuan.ISouyuanWidgetView;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * Search page (搜缘): hosts the search widget; its results are shown as toasts.
 */
public class SouyuanActivity extends YFBaseActivity implements ISouyuanWidgetView {

	private SouyuanWidget souyuanWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		souyuanWidget = (SouyuanWidget) findViewById(R.id.widget_souyuan);
		souyuanWidget.setWidgetView(this);
		souyuanWidget.start();
		return souyuanWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.souyuan_title);
	}

	@Override
	public void getDataSuccess() {
	}

	@Override
	public void getDataFail(String reason) {
		// An empty or null reason falls back to request_fail, so the failure toast always has
		// text.
		showToast(TextUtils.isEmpty(reason) ? getResString(R.string.request_fail) : reason);
	}

	@Override
	public void followeSuccess() {
		showToast(R.string.souyuan_follow_success);
	}

	@Override
	public void followeFail(String reason) {
		showToast(reason);
	}

	@Override
	public void greetSuccess(String reason) {
		showToast(TextUtils.isEmpty(reason) ? getResString(R.string.souyuan_greet_success) : reason);
	}

	@Override
	public void greetFirst(String reason) {
		// The success text, from the server or the default, is followed by the greet_first text in
		// one toast; for example, an empty reason gives the default success text followed by the
		// first-greet text.
		if (TextUtils.isEmpty(reason)) {
			reason = getResString(R.string.souyuan_greet_success);
		}
		showToast(reason + getResString(R.string.souyuan_greet_first));
	}

	@Override
	public void greetFail(String reason) {
		showToast(TextUtils.isEmpty(reason) ? getResString(R.string.souyuan_greet_fail) : reason);
	}

	@Override
	public void visite(String uid) {
		// The uid travels in a UIDForm passed to goTo, which is how the details page gets its
		// target user.
		UIDForm form = new UIDForm();
		form.setUid(uid);
		goTo(DetailsActivity.class, form);
	}

	@Override
	public void conditionSearch() {
		ControllerFactory.getAppController().getFunctionRouter().conditionFriend();
	}
}
