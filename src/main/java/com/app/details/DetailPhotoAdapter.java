/*
 * Shows photo thumbnails from a list of image URLs: each cell is an ImageView filled through
 * ImagePresenter, with the default avatar as placeholder. Tapping a cell passes its position to
 * DetailsPresenter.toMorePhotos.
 */
package com.app.details;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.dallelia.main.R;

/**
 * 用户详情的相册缩略图，点击打开该位置的照片
 */
public class DetailPhotoAdapter extends BaseAdapter {
	private Context context;
	private DetailsPresenter presenter;
	private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private List<String> photos = new ArrayList<String>();

	public DetailPhotoAdapter(Context context, DetailsPresenter presenter) {
		this.context = context;
		this.presenter = presenter;
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws. It must not be null, since
	 * getCount calls size on it.
	 */
	public void setItemData(List<String> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.details_photos_item, parent, false);
		}
		// The inflated item root is cast straight to ImageView, so the details_photos_item layout
		// must have an ImageView as its root.
		imagePresenter.displayImageWithCacheable(photos.get(position), (ImageView) convertView);
		// The listener is set again on every bind, so a recycled cell opens its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.toMorePhotos(position);
			}
		});
		return convertView;
	}
}
