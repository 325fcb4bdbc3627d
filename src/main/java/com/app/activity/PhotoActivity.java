/*
 * Shows one photo at a time from a URL list kept in the app controller's temp data under the
 * form's uid, starting at the form's index. Tapping the image moves to the next photo and wraps
 * back to the first. The title shows the nickname and the position, for example "nick 3/5".
 */
package com.app.activity;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 照片浏览：PhotoForm 的 uid 下临时保存的相册，从 currIndex 开始，点击看下一张
 */
public class PhotoActivity extends YFBaseActivity implements OnClickListener {
	private ImageView imgPhoto;
	private List<String> photos;
	private String nickName;
	private int index;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		PhotoForm form = (PhotoForm) getParam();
		// With remove set to false the list stays in temp data, so reopening the page with the
		// same uid finds it again.
		photos = (List<String>) appController.getTempData(form.getUid(), false);
		nickName = form.getNickName();
		index = form.getCurrIndex();
		showLeftBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgPhoto = (ImageView) findViewById(R.id.img_photo);
		imgPhoto.setOnClickListener(this);
		showPhoto();
	}

	@Override
	public void onClick(View v) {
		// Wraps around: with 5 photos, index 4 becomes 0.
		index = (index + 1) % photos.size();
		showPhoto();
	}

	private void showPhoto() {
		// index is zero-based, so the title counts from 1: index 2 of 5 shows "3/5".
		setTitle(nickName + " " + (index + 1) + "/" + photos.size());
		new ImagePresenter(R.drawable.avatar_default).displayImageWithCacheable(photos.get(index), imgPhoto);
	}
}
