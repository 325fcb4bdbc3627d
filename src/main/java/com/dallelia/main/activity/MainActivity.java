/*
 * Home page with four bottom tabs; each tab click opens its page, and the page class is chosen
 * from the clicked view's id.
 */
package com.dallelia.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 首页：底部四个标签 缘分、搜缘、消息、我的
 */
public class MainActivity extends YFBaseActivity implements View.OnClickListener {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_name);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		findViewById(R.id.btn_tab_yuanfen).setOnClickListener(this);
		findViewById(R.id.btn_tab_souyuan).setOnClickListener(this);
		findViewById(R.id.btn_tab_user).setOnClickListener(this);
		findViewById(R.id.btn_tab_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user tab has no branch of its own: UserMainActivity is the default, so it and any
		// other view using this listener open UserMainActivity.
		Class<? extends Activity> page = UserMainActivity.class;
		if (v.getId() == R.id.btn_tab_yuanfen) {
			page = YuanFenActivity.class;
		} else if (v.getId() == R.id.btn_tab_souyuan) {
			page = SouyuanActivity.class;
		} else if (v.getId() == R.id.btn_tab_message) {
			page = MessageActivity.class;
		}
		goTo(page, null);
	}
}
