/*
 * Registration step where the user picks their own question and wanted answer. On open it fetches
 * the question list and shows only the first question's text, with one button per option added to
 * the options layout. Tapping a button sends that question's id and the chosen option as the
 * user's own question. When replyOk accepts the reply, the start process advances through
 * afterAnswer. Both replies pass through RegisterActivity.replyOk, which reports a null or error
 * reply on this page.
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
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 注册流程：选一道缘分题和希望的答案，作为自己的题目
 */
public class RegAnswerActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.answer_title);
		ControllerFactory.getUserController().getQuestion(new RequestDataCallback<Yf_YuanFensP>() {
			@Override
			public void dataCallback(Yf_YuanFensP obj) {
				if (RegisterActivity.replyOk(RegAnswerActivity.this, obj)) {
					// Only element 0 is shown; any further questions in the reply are ignored.
					showQuestion(obj.getYuanfens().get(0));
				}
			}
		});
	}

	private void showQuestion(final Yf_YuanFensB question) {
		((TextView) findViewById(R.id.txt_answer_question)).setText(question.getQuestion());
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_answer_options);
		// Buttons follow the order that getOptions returns, and each listener captures its own
		// option, so tapping the third button sends the third option with the shared qid.
		for (final String option : question.getOptions()) {
			Button button = new Button(this);
			button.setText(option);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setMyQuestion(question.getQid(), option);
				}
			});
			layout.addView(button);
		}
	}

	private void setMyQuestion(String qid, String answer) {
		ControllerFactory.getUserController().setMyQuestion(qid, answer, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (RegisterActivity.replyOk(RegAnswerActivity.this, obj)) {
					ControllerFactory.getAppController().getStartProcess().afterAnswer(0);
				}
			}
		});
	}
}
