/*
 * Shows the match-score screen and acts as the view callback for its score widget, so the user
 * actions the widget reports come back here as navigation. Answering, asking a question and
 * sending mail each open a screen with the form the widget supplies, while checking answers and
 * showing the score open screens with no form. Request errors are shown as a toast.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yfscore.IYfScorewidgetView;
import com.app.yfscore.YfScoreWidget;
import com.dallelia.main.R;

public class YfScoreActivity extends YFBaseActivity implements IYfScorewidgetView{
	private YfScoreWidget scoreWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		scoreWidget = (YfScoreWidget)findViewById(R.id.widget_yfscore);
		// The view is set before start so the widget already has its callback target when it
		// begins.
		scoreWidget.setWidgetView(this);
		scoreWidget.start();
		return scoreWidget;
	}
	
	@Override
	public void answerQuesiton() {
		goTo(YfAnswerActivity.class, scoreWidget.getOtherForm());
	}

	@Override
	public void sendQuestion() {
		goTo(ChatActivity.class, scoreWidget.getOtherForm());
	}
	
	@Override
	public void sendmail() {
		goTo(ChatActivity.class, scoreWidget.getOtherForm());
	}

	@Override
	public void checkAnswers() {
		goTo(YfCheckAnswerActivity.class, null);
	}

	@Override
	public void setYfQuestion() {
		
	}
	
	@Override
	public void showYfScore() {
		// Opens a new instance of this same score screen, with no form passed.
		goTo( YfScoreActivity.class, null);
	}
	
	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		showToast(error);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("查看般配度");
	}
}
