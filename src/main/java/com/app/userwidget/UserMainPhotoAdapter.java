/*
 * Fills a grid with avatars of guests held by the presenter. The cell count is capped at five
 * unless the user is VIP. Each cell reads its guest by position from the presenter and shows a
 * default avatar until the real one loads. The fifth cell carries a more label when there are more
 * than five guests. Every cell click goes to the presenter's showMoreGuest.
 */
package com.app.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.TouchAnimation;
import com.app.userchannelwidget.R;
import com.app.widget.CircleImageView;

public class UserMainPhotoAdapter extends BaseAdapter implements View.OnClickListener{
	private UserMainPresenter presenter;
	private LayoutInflater inflater = null;
	private ImagePresenter imagePresenter = null;
	public UserMainPhotoAdapter(Context context, UserMainPresenter presenter, ImagePresenter imgPresenter){
		this.presenter = presenter;
		this.imagePresenter = imgPresenter;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Example: with 8 guests, a non-VIP gets 5 cells and a VIP gets 8; with 3 guests, either
		// gets 3.
		return presenter.isVip() || presenter.getGuestCount() <= 5 ? presenter.getGuestCount() : 5;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Guests come from the presenter rather than getItem here. A null guest skips all binding
		// and returns convertView unchanged.
		GuestB currGuest = (GuestB) presenter.getItem(position);
		if(currGuest != null){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.visitor_photos_item, null);
			}
			CircleImageView cimgGuestAvatar = ViewHolder.get(convertView, R.id.img_details_photos_photo);
			TouchAnimation.addTouchDrak(cimgGuestAvatar);
			TextView txt_watch_more = ViewHolder.get(convertView, R.id.txt_user_photo_more);
			// Index 4 is the fifth cell, the last one a capped list shows; with more than five
			// guests it drops the uid tag and shows the more label.
			if (position == 4 && presenter.getGuestCount() > 5) {
				cimgGuestAvatar.setTag(null);
				txt_watch_more.setVisibility(View.VISIBLE);
			} else {
				cimgGuestAvatar.setTag(currGuest.getUid());
				txt_watch_more.setVisibility(View.GONE);
			}
			cimgGuestAvatar.setOnClickListener(this);
			// 先显示默认头像，再加载图片
			cimgGuestAvatar.setImageResource(R.drawable.avatar_default);
			imagePresenter.displayImageWithCacheable(currGuest.getAvatar(), cimgGuestAvatar);
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		v.getTag();
		// The click ignores the view's tag, so every cell opens the same full guest list.
		presenter.showMoreGuest();
	}
}
