/*
 * Base for view-backed screen parts that pair with a Presenter and report request progress through
 * IView. A host calls start(IView) to hand over its callback target, then start() sets up the
 * presenter and runs the three creation hooks in fixed order; onDestroy() hands teardown to the
 * same presenter. The IView callbacks and lifecycle hooks are no-ops here, so subclasses override
 * only what they need.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.activity.persenter.Presenter;

/**
 * 界面组件基类：start() 先取得presenter，再创建内容、添加事件，最后做创建后的处理
 */
public abstract class BaseWidget extends FrameLayout implements IView {

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Presenter getPresenter();

	public abstract void setWidgetView(IView view);

	protected void onCreateContent() {
	}

	protected void addViewAction() {
	}

	protected void onAfterCreate() {
	}

	/**
	 * Hooks run in this order so addViewAction can find views that onCreateContent inflated, and
	 * onAfterCreate can rely on both; a null presenter is skipped.
	 */
	public void start() {
		Presenter presenter = getPresenter();
		if (presenter != null) {
			presenter.onCreate(getContext());
		}
		onCreateContent();
		addViewAction();
		onAfterCreate();
	}

	public void start(IView view) {
		setWidgetView(view);
		start();
	}

	protected void loadLayout(int layoutRes) {
		LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
	}

	public String getString(int resId) {
		return getResources().getString(resId);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
		Presenter presenter = getPresenter();
		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	@Override
	public void netUnable() {
	}

	@Override
	public void netUnablePrompt() {
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFail(String error) {
	}

	@Override
	public void requestDataFinish() {
	}
}
