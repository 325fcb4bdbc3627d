/*
 * Shake page: finds the RadarWidget in the layout, starts it with this activity and hands it to
 * the base class, keeping it in radarWidget. After creation it sets the title and a back control
 * that finishes the page.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.radar.RadarWidget;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 摇一摇界面：雷达找附近的人
 */
public class ShakeActivity extends YFBaseActivity {

	private RadarWidget radarWidget = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.shake_title);
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		radarWidget = (RadarWidget) findViewById(R.id.widget_radar);
		radarWidget.start(this);
		return radarWidget;
	}
}
