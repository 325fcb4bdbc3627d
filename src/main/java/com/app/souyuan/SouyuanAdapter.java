/*
 * Renders pages of searched users as list rows and routes row clicks back to SouyuanPresenter.
 * PaginationAdapter calls firstPageData and nextPageData, which ask the presenter to load. Once
 * the presenter holds a new UsersP, dataChanged pushes its list into the adapter and then notifies
 * the view. Each row caches its child views in a ViewHolder. A chain of tags (greet container,
 * then greet button, then hi icon, then uid) lets onClick find the user id without a position
 * lookup.
 */
package com.app.souyuan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.util.MLog;
import com.app.widget.CircleImageView;

public class SouyuanAdapter extends PaginationAdapter<UserSimpleB>implements
		View.OnClickListener {
	private SouyuanPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * One buffer is rebuilt by getHtml for every row and read straight back inside the same
	 * synchronized getView call.
	 */
	private StringBuffer sbHtml = new StringBuffer();
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			// Html img sources must be decimal drawable resource ids; a non-numeric src throws
			// NumberFormatException.
			int rId = Integer.parseInt(source);

			Drawable drawable = ctx.getResources().getDrawable(rId);

			// A drawable starts with empty bounds, so without this it would take no space in the
			// text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			return drawable;
		}
	};

	/**
	 * presenter.getUser() must already hold a response; it is null until the first successful
	 * load. A non-empty list is handed over with twice the page size, e.g. per_page 20 gives 40.
	 */
	public void dataChanged() {
		if (presenter.getUser().getList().size() > 0) {
			this.notifyDataSetChanged(presenter.getUser().getList(), presenter
					.getUser().getPer_page() * 2);
		} else {
			// An empty result wipes the adapter's own data so rows from an earlier search
			// disappear.
			clearData();
			this.notifyDataSetChanged();
		}
		// The view is told only after the adapter has its new data.
		presenter.getIview().onAapterDataChanged();
	}

	public SouyuanAdapter(Context context, SouyuanPresenter presenter,
			ListView list) {
		super(list);
		this.ctx = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The default avatar is the placeholder while a remote avatar loads, and image loading
		// pauses while the list scrolls.
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		imgPresenter.pauseOnScroll(list);
		this.presenter = presenter;
	}

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.souyuan_item, parent,
					false);
			holder = new ViewHolder();
			holder.txtInfo = (TextView) convertView
					.findViewById(R.id.txt_souyuan_info);
			holder.txt_user_name = (TextView) convertView
					.findViewById(R.id.txt_username);
			holder.imgAvatar = (CircleImageView) convertView
					.findViewById(R.id.img_souyuan_avatar);
			TouchAnimation.addTouchDrak(holder.imgAvatar);
			holder.imgVip = (ImageView) convertView
					.findViewById(R.id.img_souyuan_vip);
			holder.hiState = (ImageView) convertView
					.findViewById(R.id.imageview_hi_state);
			holder.btnGreet = (TextView) convertView
					.findViewById(R.id.btn_souyuan_greet);
			holder.linearGreet = (LinearLayout) convertView
					.findViewById(R.id.linear_souyuan_greet);
			holder.txt_personalities = (TextView) convertView
					.findViewById(R.id.txt_personalities);
			holder.txt_hobbies = (TextView) convertView
					.findViewById(R.id.txt_hobby);
			holder.txt_photo_num = (TextView) convertView
					.findViewById(R.id.txtview_souyuan_photo_num);
			holder.viewTouch = convertView
					.findViewById(R.id.layout_souyuan_item_touch);
			holder.txt_location = (TextView) convertView
					.findViewById(R.id.txt_location);
			// Row touches go to this adapter, and onClick dispatches by view id.
			holder.viewTouch.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserSimpleB user = get(position);
		holder.txt_location.setText(user.getDistance());

		// The nickname gets its own buffer, while age, height and income reuse sbHtml.
		StringBuffer buf = new StringBuffer();
		getUserName(buf, user);

		getHtml(user);
		Spanned sp = Html.fromHtml(sbHtml.toString(), imageGetterDrawable,
				null);
		holder.txtInfo.setText(sp);
		// The album count gets a 张 suffix, e.g. 5 becomes "5张".
		holder.txt_photo_num.setText(user.getTotal_albums() + "张");
		sp = Html.fromHtml(buf.toString());
		holder.txt_user_name.setText(sp);

		// Reset to the placeholder first so a recycled row does not show the previous user's
		// avatar while the new one loads.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);

		holder.imgAvatar.setRound(10, 10);
		imgPresenter.displayImageWithCacheable(user.getSmall_avatar(),
				holder.imgAvatar);

		if (user.isVip()) {
			holder.imgVip.setVisibility(View.VISIBLE);
		} else {
			holder.imgVip.setVisibility(View.GONE);
		}
		// Tags chain the greet container to the button and the button to the hi icon; onClick
		// walks this chain back to the uid.
		holder.btnGreet.setTag(holder.hiState);
		holder.linearGreet.setTag(holder.btnGreet);

		// The first non-empty comma-separated entry is shown, e.g. ",calm,kind" shows "calm".
		if (user.getPersonalities().length() > 0) {
			if (MLog.debug) {
				MLog.d("XX", "搜缘-个性特征:" + user.getPersonalities());
			}
			user.getPersonalities().indexOf(",");
			holder.txt_personalities.setVisibility(View.VISIBLE);
			String[] strs = user.getPersonalities().split(",");
			for (int j = 0; j < strs.length; j++) {
				if (!TextUtils.isEmpty(strs[j])) {
					holder.txt_personalities.setText(strs[j]);
					break;
				}
			}
		} else {
			// INVISIBLE keeps the label's space, so row layout does not shift between users.
			holder.txt_personalities.setVisibility(View.INVISIBLE);
		}

		if (user.getInterests().length() > 0) {
			holder.txt_hobbies.setVisibility(View.VISIBLE);
			// Only the first interest is shown, e.g. "music,travel" shows "music".
			holder.txt_hobbies.setText(user.getInterests().split(",")[0]);
		} else {
			holder.txt_hobbies.setVisibility(View.INVISIBLE);
		}

		// Greet state is read per uid on every bind, so recycled rows show the right state for
		// their current user.
		boolean isGreat = presenter.isGreatToday(user.getUid());

		changeGreetStatus(isGreat, holder.btnGreet, holder.hiState,
				holder.linearGreet);
		// onClick reads the uid from this tag, so it must be set on each bind.
		holder.hiState.setTag(user.getUid());
		holder.imgAvatar.setTag(position);

		return convertView;
	}

	private class ViewHolder {
		TextView txt_user_name;
		CircleImageView imgAvatar;
		ImageView imgVip;
		TextView btnGreet;
		ImageView hiState;
		TextView txt_hobbies;
		TextView txt_photo_num;
		TextView txt_personalities;
		TextView txtInfo;
		View viewTouch;
		LinearLayout linearGreet;
		private TextView txt_location;
	}

	// 用户名
	private void getUserName(StringBuffer buf, UserSimpleB user) {
		buf.setLength(0);
		buf.append("<font color='");
		if (user.isVip()) {
			buf.append("red");
		} else {
			buf.append("black");
		}
		buf.append("'>");
		buf.append(user.getNickname());
		buf.append("</font>");

	}

	// 年龄，身高，收入
	private void getHtml(UserSimpleB user) {
		// Builds age, height and income into one line, e.g. "25岁  170cm   5000".
		sbHtml.setLength(0);
		sbHtml.append(user.getAge());
		sbHtml.append("岁  ");
		sbHtml.append(user.getHeight());
		sbHtml.append("cm  ");
		sbHtml.append(" " + user.getIncome());
	}

	/***
	 * 主要响应按扭的告白事件
	 */
	@Override
	public void onClick(View v) {
		// The greet is sent and the row is marked as greeted immediately, before the server
		// answers.
		if (v.getId() == R.id.linear_souyuan_greet) {// 告白
			TextView btn = (TextView) v.getTag();
			ImageView hiState = (ImageView) btn.getTag();
			String uid = hiState.getTag().toString();
			presenter.greet(uid, v);
			changeGreetStatus(true, btn, hiState, v);
		} else if (v.getId() == R.id.layout_souyuan_item_touch) {
			ViewHolder holder = (ViewHolder) v.getTag();
			String uid = holder.hiState.getTag().toString();
			presenter.visit(uid);
		}
	}

	/**
	 * Updates the button text, the hi icon and the background of the button's parent together. The
	 * listener on v is registered again each time.
	 */
	public void changeGreetStatus(boolean isGreet, TextView btn,
			ImageView hiState, View v) {
		if (isGreet) {
			btn.setText(R.string.souyuan_greeted);
			hiState.setImageResource(R.drawable.sayhi_souyuan_item_icon_ed);
			((View) btn.getParent())
					.setBackgroundResource(R.drawable.btn_souyuan_item_press);
		} else {
			btn.setText(R.string.souyuan_greet);
			hiState.setImageResource(R.drawable.sayhi_souyuan_item_icon);
			((View) btn.getParent())
					.setBackgroundResource(R.drawable.btn_souyuan_item_default);
		}
		v.setOnClickListener(this);
	}

	// 第一次加载
	@Override
	protected void firstPageData() {
		// PaginationAdapter hook for the initial load.
		presenter.getFirstPage();
	}

	// 下一页加载
	@Override
	protected void nextPageData() {
		// PaginationAdapter hook when the list needs more rows.
		presenter.getNextPage();
	}

}
