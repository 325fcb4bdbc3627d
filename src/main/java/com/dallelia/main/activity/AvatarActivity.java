/*
 * Builds no widget; the page sets its title from the launching intent, adds a back button that
 * closes it, and hands the image address to ImagePresenter, which is given the default avatar
 * drawable, for cached loading into img_avatar_big.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.ImagePresenter;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 查看大头像：extras "name" 为标题，"img" 为大图
 */
public class AvatarActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setTitle(getIntent().getStringExtra("name"));
		showLeftBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new ImagePresenter(R.drawable.avatar_default).displayImageWithCacheable(
				getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.img_avatar_big));
	}
}
