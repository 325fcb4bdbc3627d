/*
 * The question is read from temp data once, in onAfterCreate, and the page shows its text with one
 * button per option. A tap sends the questioner's uid from the page's UIDForm, the question id and
 * the chosen option. A clean reply is stored as temp data "yf_yuanfens" before YfScoreActivity
 * opens without a form, and this page then finishes. A null or error reply goes to
 * requestDataFail, and the page stays open.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 回答对方的问题（临时数据 "yf_question"，表单的 uid 是提问者），答完打开新的般配度页面。
 */
public class YfAnswerActivity extends YFBaseActivity {
	/**
	 * Kept from onAfterCreate so that answer() can still send its qid when a button is tapped
	 * later.
	 */
	private Yf_YuanFensB question;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.yf_answer_title);
		question = (Yf_YuanFensB) appController.getTempData("yf_question", true);
		((TextView) findViewById(R.id.txt_yf_question)).setText(question.getQuestion());
		LinearLayout options = (LinearLayout) findViewById(R.id.layout_yf_options);
		for (final String option : question.getOptions()) {
			Button btn = new Button(this);
			btn.setText(option);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					answer(option);
				}
			});
			options.addView(btn);
		}
	}

	private void answer(String option) {
		UIDForm form = (UIDForm) getParam();
		ControllerFactory.getUserController().yf_answerQuestion(form.getUid(), question.getQid(),
				option, new RequestDataCallback<Yf_YuanFensP>() {

					@Override
					public void dataCallback(Yf_YuanFensP obj) {
						if (obj == null) {
							requestDataFail(getString(R.string.request_fail));
						} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							requestDataFail(obj.getError_reason());
						} else {
							// Stored before goTo, so the reply is already in place when the score
							// page is created; no form carries it.
							appController.setTempData("yf_yuanfens", obj);
							goTo(YfScoreActivity.class, null);
							finish();
						}
					}
				});
	}
}
