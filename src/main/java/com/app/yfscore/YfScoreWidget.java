/*
 * A list of match scores whose rows act through a lazily created YfScorePresenter. Once its layout
 * is inflated the widget asks the presenter for data, and dataSuccess builds a fresh adapter for
 * each list delivered. Row actions, failures and the no-network prompt are forwarded to the host,
 * while the other IView callbacks keep BaseWidget's no-ops.
 */
package com.app.yfscore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;

import java.util.List;

/**
 * 般配度列表：数据来自临时数据 "yf_yuanfens"，各行的操作转给页面。
 */
public class YfScoreWidget extends BaseWidget implements IYfScoreView {

	private IYfScorewidgetView iview;
	private YfScorePresenter presenter;
	private ListView listView;
	private YfScoreAdapter adapter;

	public YfScoreWidget(Context context) {
		super(context);
	}

	public YfScoreWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfScoreWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_score_widget);
		listView = (ListView) findViewById(R.id.lv_yfscore);
	}

	@Override
	protected void onAfterCreate() {
		// Works because start() has called getPresenter before the hooks, and onCreateContent has
		// already found listView for dataSuccess to fill.
		presenter.getData();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new YfScorePresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		// The host must implement IYfScorewidgetView; any other IView fails this cast.
		iview = (IYfScorewidgetView) v;
	}

	/** 对方用户，聊天页和答题页用 */
	public UIDForm getOtherForm() {
		UIDForm form = new UIDForm();
		form.setUid(presenter.getotherUser().getUid());
		return form;
	}

	@Override
	public void dataSuccess(List<Yf_YuanFensB> list) {
		// Each delivery replaces the adapter; onDestroy tears down only the latest one, and only
		// if a list was ever shown.
		adapter = new YfScoreAdapter(getContext(), presenter, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void toFeeGuide() {
		DialogBuilder.Instance().showPayVip(getContext());
	}

	@Override
	public void answerQuesiton() {
		iview.answerQuesiton();
	}

	@Override
	public void sendQuestion() {
		iview.sendQuestion();
	}

	@Override
	public void sendmail() {
		iview.sendmail();
	}

	@Override
	public void checkAnswers() {
		iview.checkAnswers();
	}

	@Override
	public void setYfQuestion() {
		iview.setYfQuestion();
	}

	@Override
	public void showYfScore() {
		iview.showYfScore();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.destroy();
		}
	}
}
