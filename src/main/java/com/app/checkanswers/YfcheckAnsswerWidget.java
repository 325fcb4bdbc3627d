/*
 * Shows a review of an answer: the layout is inflated, then the answer data kept under "yf_answer"
 * fills the question, wish and answer lines from its YuanFensB, each through a format string
 * resource.
 */
package com.app.checkanswers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 查看答案：临时数据 "yf_answer" 的问题、提问者的期望答案和回答。
 */
public class YfcheckAnsswerWidget extends BaseWidget {

	public YfcheckAnsswerWidget(Context context) {
		super(context);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_checkanswer_widget);
	}

	@Override
	protected void onAfterCreate() {
		Yf_AnswerData data = (Yf_AnswerData) ControllerFactory.getAppController()
				.getTempData("yf_answer", true);
		if (data != null) {
			Yf_YuanFensB yuanFensB = data.getYuanFensB();
			((TextView) findViewById(R.id.txt_check_question)).setText(getContext()
					.getString(R.string.yf_check_question, yuanFensB.getQuestion()));
			((TextView) findViewById(R.id.txt_check_wish)).setText(getContext()
					.getString(R.string.yf_check_wish, yuanFensB.getWish()));
			((TextView) findViewById(R.id.txt_check_answer)).setText(getContext()
					.getString(R.string.yf_check_answer, yuanFensB.getAnswer()));
		}
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView v) {
	}
}
