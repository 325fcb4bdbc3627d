/*
 * Draws the radar screen and acts as its IRadarView. The RadarPresenter, created lazily in
 * getPresenter, decides what to show and calls back into showMyAvatar, showNearby and the great*
 * methods. A tap on the nearby row sends the uid stored in the row's tag back to the presenter to
 * greet. Resume and pause go to the presenter, and net failures go to the outer IView given
 * through setWidgetView.
 */
package com.app.radar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.RadarUserB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.dallelia.main.R;

/**
 * 雷达：中间是我的头像，每次扫描显示一个附近的人，点击打招呼
 */
public class RadarWidget extends BaseWidget implements IRadarView, View.OnClickListener {

	/**
	 * Created only in getPresenter. onResume, onPause, onClick and showMyAvatar use it without a
	 * null check, so getPresenter must run first.
	 */
	private RadarPresenter presenter = null;
	/**
	 * The outer view set by setWidgetView; netUnablePrompt forwards to it and needs it set.
	 */
	private IView iview = null;
	/**
	 * One ImagePresenter with the default avatar drawable, made in onCreateContent and shared by
	 * both avatar images.
	 */
	private ImagePresenter imagePresenter = null;

	private CircleImageView imgMyAvatar;
	private View layoutNearby;
	private CircleImageView imgNearby;
	private TextView txtNearby;

	public RadarWidget(Context context) {
		super(context);
	}

	public RadarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.radar_widget);
		imgMyAvatar = (CircleImageView) findViewById(R.id.iv_radar_my_avatar);
		layoutNearby = findViewById(R.id.layout_radar_nearby);
		imgNearby = (CircleImageView) findViewById(R.id.iv_radar_nearby);
		txtNearby = (TextView) findViewById(R.id.txt_radar_nearby);
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	protected void addViewAction() {
		// Only the nearby row takes clicks; the uid it hands over comes from the tag that
		// showNearby sets.
		layoutNearby.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new RadarPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = v;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.onPause();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void showMyAvatar() {
		// When the presenter reports the avatar as not authorized, the default drawable is shown
		// and no URL is loaded.
		if (presenter.isMyAvatarAuth()) {
			imagePresenter.displayImageWithCacheable(presenter.getMyAvatarUrl(), imgMyAvatar);
		} else {
			imgMyAvatar.setImageResource(R.drawable.avatar_default);
		}
	}

	@Override
	public boolean hasView() {
		// isShown is true only while this view and all of its ancestors are visible and attached
		// to a window.
		return isShown();
	}

	@Override
	public void showNearby(RadarUserB user) {
		imagePresenter.displayImageWithCacheable(user.getSmall_avatar(), imgNearby);
		// Example: nickname "A" and distance "300m" give "A  300m", with two spaces between them.
		txtNearby.setText(user.getNickname() + "  " + user.getDistance());
		// Storing the uid as the row's tag ties the next click to this user, and a later
		// showNearby replaces it.
		layoutNearby.setTag(user.getUid());
		layoutNearby.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The tag is the uid String set in showNearby, so the cast holds; before any nearby user
		// is shown, the tag is null.
		presenter.great((String) v.getTag());
	}

	@Override
	public void greatFirst(String message) {
		// An empty or null message falls back to the default success text, and the first-greeting
		// suffix is always appended after it.
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.app_great_success_default);
		}
		toast(message + getString(R.string.app_great_success_first));
	}

	@Override
	public void greatSuccess(String message) {
		// Uses the same fallback as greatFirst but adds no suffix.
		toast(TextUtils.isEmpty(message) ? getString(R.string.app_great_success_default) : message);
	}

	@Override
	public void greatFail(String message) {
		// The failure text is shown as given, with no fallback.
		toast(message);
	}

	private void toast(String text) {
		// A short toast on the widget's own context.
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
