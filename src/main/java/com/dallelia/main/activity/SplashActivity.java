/*
 * Entry page with no widget of its own. After the base setup it installs a new RunProcessImpl as
 * the app's start process and starts it, leaving the choice of the next page to that process. The
 * process is installed before start(), so pages it opens can find it as the current process.
 */
package com.dallelia.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.dallelia.main.process.RunProcessImpl;

/**
 * 启动页：交给启动流程决定进入哪个页面
 */
public class SplashActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		StartProcess process = new RunProcessImpl();
		appController.setStartProcess(process);
		process.start();
	}
}
