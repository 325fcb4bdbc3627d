/*
 * Shows the answer-check screen: the widget found in the layout is started as soon as it is
 * created and returned as the screen's main widget, the title is set after creation, and the left
 * back arrow closes the screen.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.checkanswers.YfcheckAnsswerWidget;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

public class YfCheckAnswerActivity extends YFBaseActivity {
	private YfcheckAnsswerWidget widget;
	
	@Override
	protected BaseWidget onCreateWidget() {
		widget = (YfcheckAnsswerWidget)findViewById(R.id.widget_yfcheckanswer);
		widget.start();
		return widget;
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("查看答案");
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
}
