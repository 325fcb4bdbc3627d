/*
 * Ad banner: a center-cropped ImageView fills the widget, the user controller is asked for the ad
 * at a position, and a reply with an image is loaded into the view and makes the widget visible.
 * Tapping opens the ad's URL in the in-app web view through the function router.
 */
package com.app.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 广告：显示某个位置的广告图片，点击打开它的链接
 */
public class ADWidget extends BaseWidget implements View.OnClickListener {

	private ImageView imgAd = null;
	private ADB ad = null;

	public ADWidget(Context context) {
		super(context);
	}

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		imgAd = new ImageView(getContext());
		// CENTER_CROP fills the whole area and crops the edges instead of leaving empty bands.
		imgAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imgAd, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void addViewAction() {
		imgAd.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView v) {
	}

	/** Loads the ad for the position; the widget shows once its image is set. */
	public void getAD(ADB.ADPosition position) {
		ControllerFactory.getUserController().getAD(position, new RequestDataCallback<ADB>() {
			@Override
			public void dataCallback(ADB obj) {
				// A null reply or an ad without an image leaves the widget's visibility and any
				// earlier ad as they were.
				if (obj != null && obj.getImage() != null) {
					// Kept so onClick opens the link of the ad now on screen.
					ad = obj;
					new ImagePresenter(R.drawable.avatar_default).displayImageWithCacheable(obj.getImage(), imgAd);
					setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		ControllerFactory.getAppController().getFunctionRouter().openWebView(ad.getUrl());
	}
}
