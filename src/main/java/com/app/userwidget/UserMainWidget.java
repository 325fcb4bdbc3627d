/*
 * Builds the user's home page inside a BaseWidget. onCreateContent binds the views, asks the
 * presenter for user data and registers a local broadcast receiver that reloads on the user-detail
 * refresh action. It also attaches the guest avatar grid, or hides the grid if the presenter has
 * no guests. Results come back through userDataChange, which fills in name, balance, badges, the
 * avatar and the counters. Clicks are routed by view id to the presenter's function router.
 * onCreateContent uses presenter directly, so getPresenter must run first; onDestroy unregisters
 * the receiver.
 */
package com.app.userwidget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.userchannelwidget.R;
import com.app.widget.CircleImageView;

/**
 * Serves both as the presenter's view and as the single click listener for every tappable child,
 * so onClick tells sources apart only by id.
 */
public class UserMainWidget extends BaseWidget implements IUserMainView, View.OnClickListener {
	private RelativeLayout layout_who_has_seen_me,//也看过我
			layout_app_store,//应用商城
			layout_credit_authy,
			layout_yfzs,
			my_info,
			my_verfity,
			settings_item,
			request_condition;
	private TextView tv_my_follow, // 我的关注
			tv_sale,   //优惠信息
			tv_my_album, // 我的相册
			txt_user_id,//用户ID
			tv_lookedme, // 谁看过我
			btn_personal_data, // 个人资料
			tv_likeme_num,// 关注我的
			txt_user_toyuanfen,// 遇见缘分
			txt_user_name,//用户昵称
			txt_user_money;//用户余额
	private CircleImageView imgView_user_avatar;// 头像
	private ImageView iv_vip, iv_monthy, iv_honest, iv_mobile, iv_idcard,iv_avatar_state;
	private ProgressBar pgb_user_main_widget_load;
	/**
	 * Host view set through setWidgetView; network, failure, toast and photo calls are forwarded
	 * to it, so it must be set before those calls happen.
	 */
	private IUserMainWidgetView iview = null;
	private UserMainPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private UserMainPhotoAdapter photoAdapter = null;
	/**
	 * Registered at most once in onCreateContent and unregistered in onDestroy if it exists.
	 */
	private RefreshReceiver refreshReceiver = null;
	/**
	 * Grayscale filter built on first use by showMedal and then shared by every unverified medal
	 * icon.
	 */
	private ColorMatrixColorFilter colorFilter = null;
	/**
	 * Indexed by the honest level; userDataChange uses it only for levels 0 to 5.
	 */
	private int[] honestImage = {R.drawable.honest__0,R.drawable.honest__1,R.drawable.honest__2,R.drawable.honest__3,R.drawable.honest__4,R.drawable.honest__5};
	private GridView gV_usercenter_guest;// 浏览过我的
	
	public UserMainWidget(Context context) {
		super(context);
	}

	public UserMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String message) {
		iview.requestDataFail(message);
		// Hides the spinner that startRequestData showed, as requestDataFinish does on success.
		pgb_user_main_widget_load.setVisibility(View.GONE);
	}

	@Override
	public void requestDataFinish() {
		pgb_user_main_widget_load.setVisibility(View.GONE);
	}

	@Override
	public void startRequestData() {
		pgb_user_main_widget_load.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_main_layout);
		tv_my_follow = (TextView) findViewById(R.id.tv_myfollowed_num);
		layout_who_has_seen_me = (RelativeLayout) findViewById(R.id.layout_who_has_seen_me);
		layout_app_store = (RelativeLayout) findViewById(R.id.layout_app_store);
		layout_yfzs = (RelativeLayout) findViewById(R.id.layout_yfzs);
		tv_my_album = (TextView) findViewById(R.id.tv_my_album);
		txt_user_toyuanfen = (TextView) findViewById(R.id.txt_user_toyuanfen);
		tv_lookedme = (TextView) findViewById(R.id.tv_user_looked_me_num);
		tv_likeme_num = (TextView) findViewById(R.id.tv_likeme_num);
		btn_personal_data = (TextView) findViewById(R.id.btn_personal_data);
		tv_sale = (TextView) findViewById(R.id.tv_sale_info);
		
		gV_usercenter_guest = (GridView) findViewById(R.id.gridview_usercenter_guest);
		// 称号
		iv_honest = (ImageView) findViewById(R.id.iv_honest_level);
		iv_mobile = (ImageView) findViewById(R.id.iv_mobile_state);
		iv_idcard = (ImageView) findViewById(R.id.iv_idcard_state);
		iv_vip = (ImageView) findViewById(R.id.imageView_vip_opened);
		iv_monthy = (ImageView) findViewById(R.id.imageView_monthly_opened);
		iv_avatar_state = (ImageView) findViewById(R.id.imgview_user_avatar_state);

		// 外环
		imgView_user_avatar = (CircleImageView) findViewById(R.id.imgview_user_avatar);
		imgView_user_avatar.setBorder(Color.WHITE, 2);
		my_info = (RelativeLayout) findViewById(R.id.layout_my_info);
		//我的鉴定
		my_verfity = (RelativeLayout) findViewById(R.id.layout_my_verfity);
		//信用认证
		layout_credit_authy = (RelativeLayout)findViewById(R.id.layout_credit_authy);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_user_money = (TextView) findViewById(R.id.txt_user_money);
		txt_user_id = (TextView) findViewById(R.id.txt_user_id);
		// 设置
		settings_item = (RelativeLayout) findViewById(R.id.layout_settings_item);
		//征友条件
		request_condition = (RelativeLayout) findViewById(R.id.layout_request_condition);
		pgb_user_main_widget_load = (ProgressBar) findViewById(R.id.pgb_user_main_widget_load);
		// Built before the adapter, which receives it, and before any userDataChange call that
		// loads the avatar with it.
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);

		// Starts the data request through presenter; the result arrives later in userDataChange.
		refresh();
		// The null guard keeps a repeated onCreateContent from registering a second receiver for
		// the same action.
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(presenter.getAppController().getUserDetailRefreshAction());
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
			lbm.registerReceiver(refreshReceiver,filter);
		}
		// The count reflects the presenter's guests at this moment; if it is zero, the grid stays
		// hidden with no adapter until userDataChange or setLookedMeNum show it.
		photoAdapter = new UserMainPhotoAdapter(getContext(), presenter, imgPresenter);
		if(photoAdapter.getCount() <= 0){
			gV_usercenter_guest.setVisibility(View.GONE);
		}else{
			gV_usercenter_guest.setVisibility(View.VISIBLE);
			gV_usercenter_guest.setAdapter(photoAdapter);
		}
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		layout_who_has_seen_me.setOnClickListener(this);
		layout_app_store.setOnClickListener(this);
		layout_credit_authy.setOnClickListener(this);
		txt_user_toyuanfen.setOnClickListener(this);
		layout_yfzs.setOnClickListener(this);
		// 谁看过我
		tv_lookedme.setOnClickListener(this);

		tv_my_album.setOnClickListener(this);
		// 我关注的

		tv_my_follow.setOnClickListener(this);
		btn_personal_data.setOnClickListener(this);
		my_info.setOnClickListener(this);
		my_verfity.setOnClickListener(this);
		settings_item.setOnClickListener(this);
		request_condition.setOnClickListener(this);
		imgView_user_avatar.setOnClickListener(this);
		findViewById(R.id.btn_usercenter_medal_monthly).setOnClickListener(this);
		findViewById(R.id.btn_usercenter_medal_member).setOnClickListener(this);
		findViewById(R.id.btn_usercenter_beanCoin).setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily; onCreateContent and the click handlers read the field directly and rely
		// on this having run first.
		if (presenter == null) {
			presenter = new UserMainPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserMainWidgetView) iview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void userDataChange(UserDetailP currUser) {
		// A null detail leaves every view as it was.
		if (currUser != null) {
			// 浏览过我的头像
			if (currUser.getTotal_visitors() > 0) {
				// Setting the adapter again after the notify also covers a grid that was hidden
				// with no adapter at creation.
				photoAdapter.notifyDataSetChanged();
				gV_usercenter_guest.setVisibility(View.VISIBLE);
				gV_usercenter_guest.setAdapter(photoAdapter);
			}
			// 用户昵称
			txt_user_name.setText(currUser.getNickname());
			//用户ID 
			txt_user_id.setText(getResources().getString(R.string.txt_user_id)+currUser.getUid());
			// 用户余额
			int money = currUser.getMoney();
			txt_user_money.setText(money + "");
			//优惠信息
			tv_sale.setText(currUser.getDiscount_text());
			// 完整度
			int integrity = currUser.getIntegrity();
			// Example: integrity 80 shows the personal-data label followed by 80%.
			btn_personal_data.setText(getResources().getString(R.string.txt_user_personal_data)+integrity+"%");
			// 头像
			if(currUser.getAvatar_auth()==0){
				imgPresenter.displayImageWithCacheable(currUser.getAvatar(), imgView_user_avatar);
				iv_avatar_state.setVisibility(View.VISIBLE);
				iv_avatar_state.setImageResource(R.drawable.avatar_auth_0_yf);
			}else if(currUser.getAvatar_auth()==1){
				iv_avatar_state.setVisibility(View.GONE);
				imgPresenter.displayImageWithNoCache(currUser.getAvatar(), imgView_user_avatar);
			}else if(currUser.getAvatar_auth()==2){
				iv_avatar_state.setVisibility(View.VISIBLE);
				iv_avatar_state.setImageResource(R.drawable.avatar_auth_2_yf);
				if (currUser.getSex() == 1) {
					imgView_user_avatar.setImageResource(R.drawable.user_avatar_boy_default);
				} else {
					imgView_user_avatar.setImageResource(R.drawable.user_avatar_girl_default);
				}
			}else{
				iv_avatar_state.setVisibility(View.GONE);
				if (currUser.getSex() == 1) {
					imgView_user_avatar.setImageResource(R.drawable.user_avatar_boy_default);
				} else {
					imgView_user_avatar.setImageResource(R.drawable.user_avatar_girl_default);
				}
			}
			//诚信
			if(currUser.getHonest() > -1 && currUser.getHonest() < honestImage.length){
				// The bounds check keeps the index within 0..5; any other level leaves the
				// previous icon in place.
				iv_honest.setImageResource(honestImage[currUser.getHonest()]);
			}
			// 身份验证
			showMedal(iv_idcard,currUser.isIdcard_auth_status());
			// 手机认证
			showMedal(iv_mobile,currUser.getMobile_auth_status());

			// VIP
			if (currUser.isVip()) {
				iv_vip.setVisibility(View.VISIBLE);
			} else {
				iv_vip.setVisibility(View.GONE);
			}
			// 包月
			if (currUser.getMonthly()) {
				iv_monthy.setVisibility(View.VISIBLE);
			} else {
				iv_monthy.setVisibility(View.GONE);
			}

			// These setters also format and cap the counters, and setLookedMeNum hides the grid
			// when visitors are 0, overriding the show above.
			setAlumbNum(currUser.getTotal_albums());
			setLookedMeNum(currUser.getTotal_visitors());
			setMyAttention(currUser.getTotal_follows());
			setConcernedMeNum(currUser.getTotal_followers());
		}
	}
	public void refresh(){
		presenter.getUserData();
	}

	/**
	 * 调节认证状态
	 * @param view
	 * @param show
	 */
	public void showMedal(ImageView view, boolean show){
		// A verified medal gets full color by clearing the filter; an unverified one stays visible
		// but is drawn in grayscale (saturation 0).
		if(show){
			view.setColorFilter(null);
		}else{
			if(colorFilter == null){
				ColorMatrix cMatrix = new ColorMatrix();  
				cMatrix.setSaturation(0);  
				colorFilter = new ColorMatrixColorFilter(cMatrix);
			}
			view.setColorFilter(colorFilter);
		}
	}
	
	@Override
	public void toMoreGuest() {
		presenter.getFunctionRouter().seeMeList();
	}

	@Override
	public void toCondition() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void toUserInfo() {
		presenter.getFunctionRouter().profileEidt();
	}

	@Override
	public void toAlbum() {
		presenter.getFunctionRouter().openUserAppAlbum();
	}

	@Override
	public void toSetting() {
		presenter.getFunctionRouter().systemSetting();
	}

	@Override
	public void toCredit() {
		presenter.getFunctionRouter().creditPage();
	}

	@Override
	public void toMonthly() {
		presenter.getFunctionRouter().messageMonth();
	}

	/**
	 * Not an interface method; the verify row in onClick calls it.
	 */
	public void toPowerCenter() {
		presenter.getFunctionRouter().productPage();
	}

	@Override
	public void toVIP() {
		presenter.getFunctionRouter().vipMemberDes();
	}

	@Override
	public void toBindMobile() {
		presenter.getFunctionRouter().bindMobilePhone();
	}

	@Override
	public void toAuthIDCard() {
		presenter.getFunctionRouter().authIDCard();
	}

	@Override
	public void toUserDetails(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		iview.takePicture(callback);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 个人资料
		if (R.id.layout_my_info == id || R.id.btn_personal_data == id) {
			toUserInfo();
		} else if (R.id.tv_my_album == id) {// 我的相册
			toAlbum();
		}else if (R.id.txt_user_toyuanfen == id ) {// 遇见缘分
			presenter.getAppController().getFunctionRouter().yuanfen();
		} else if (R.id.layout_my_verfity == id) {// 我的鉴定(开通功能)
			toPowerCenter();
		} else if (R.id.layout_settings_item == id) {// 设置
			toSetting();
		} else if (R.id.layout_request_condition == id) {// 征友条件
			toRequestFriend();
		} else if (R.id.layout_credit_authy == id) {// 信用认证
			toCredit();
		} else if (R.id.layout_yfzs == id) {// 题目设置
			presenter.getAppController().getFunctionRouter().toSetMatchQuestions();
		} else if (R.id.imgview_user_avatar == id) {// 头像
			// takePicture hands back a file path. The widget shows it at once with the auth-0
			// badge, then decodes the file only to check that it is a readable bitmap. That bitmap
			// is recycled straight away and the path is uploaded; a path that fails to decode is
			// shown but not uploaded.
			iview.takePicture(new RequestDataCallback<String>() {
				@Override
				public void dataCallback(String obj) {
					Uri uri = Uri.parse(obj);
					imgView_user_avatar.setImageURI(uri);
					iv_avatar_state.setVisibility(View.VISIBLE);
					iv_avatar_state.setImageResource(R.drawable.avatar_auth_0_yf);
					Bitmap bit= BitmapFactory.decodeFile(obj);
					if(bit!=null){
						if(!bit.isRecycled()){
							bit.recycle();
						}
						presenter.uploadAva(obj,null);
					}
				}
			});
		} else if (R.id.btn_usercenter_medal_monthly == id) {// 包月标示
			toMonthly();
		} else if (R.id.btn_usercenter_medal_member == id) {// VIP 标识
			toVIP();
		} else if (R.id.btn_usercenter_beanCoin == id) {// 红豆币 标识
			presenter.getFunctionRouter().redBean();
		} else if (R.id.layout_who_has_seen_me == id) {// 也看过我
			presenter.getFunctionRouter().followedMe();
		} else if (R.id.layout_app_store == id) {// 应用商城
			presenter.getFunctionRouter().openWebView("/appstore");
		} else if (R.id.tv_myfollowed_num == id) {// 我关心的
			presenter.getFunctionRouter().toMyAttention();
		} else if (R.id.tv_user_looked_me_num == id) {// 谁看过我
			// The visitor count text goes through the presenter, whereas toMoreGuest calls the
			// router directly.
			presenter.showMoreGuest();
		}
	}

	@Override
	public void uploadAvatarFail(String message) {
		showToast(message);
	}
	
	@Override
	public void uploadAvatarWaitCheck(String message) {
		showToast(message);
	}
	
	@Override
	public void showToast(String message) {
		iview.showToast(message);
	}

	@Override
	public void setInfoPercent(int percent) {
	}

	@Override
	public void setAlumbNum(int num) {
		tv_my_album.setText(String.format(getString(R.string.txt_user_my_albums), num));
	}

	@Override
	public void setLookedMeNum(int num) {
		// Counts above 99 show as 99; for example, 150 visitors displays 99.
		if(num>99)
			num=99;
		tv_lookedme.setText(String.format(getString(R.string.txt_user_looked_me_num), num));
		// The grid is shown for any positive count and hidden only at zero.
		gV_usercenter_guest.setVisibility(View.VISIBLE);
		if(num==0){
			gV_usercenter_guest.setVisibility(View.GONE);
		}
	}

	@Override
	public void toMyAttention() {
		presenter.getAppController().getFunctionRouter().toMyAttention();
	}

	@Override
	public void setConcernedMeNum(int num) {
		// Same cap as the visitor count, but shown as a bare number with no format string.
		if(num>99) num=99;
		tv_likeme_num.setText(num+"");
	}

	@Override
	public void setMyAttention(int num) {
		tv_my_follow.setText(String.format(getString(R.string.txt_user_my_follow_num),num));
	}

	@Override
	public void toRequestFriend() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void getDataSuccess(UserDetailP currUser) {

	}
	
	/**
	 * 
	 * 提示购买VIP
	 */
	@Override
	public void showJoinVIP() {
		// Built fresh on each call using the dialog style; both buttons dismiss it, and the update
		// button first opens the VIP page.
		final Dialog dialog = new android.app.Dialog(getContext(), R.style.dialog);
		dialog.setContentView(R.layout.dialog_buy_vip);
		Button btn_ignore = (Button) dialog.findViewById(R.id.btn_dialog_buy_vip_ignore);
		Button btn_update = (Button) dialog.findViewById(R.id.btn_dialog_buy_vip_update);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_buy_vip_title);
		TextView txtFeature = (TextView) dialog.findViewById(R.id.txt_dialog_buy_vip_feature);
		txtTitle.setText(R.string.widget_user_main_buy_vip_title);
		txtFeature.setText(R.string.widget_user_main_buy_vip_content);
		// 忽略
		btn_ignore.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});

		// 更新
		btn_update.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v){
				toVIP();
				dialog.dismiss();
			}
		});
		// Sizing happens after show so that the attributes read below belong to the displayed
		// window.
		dialog.show();

		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		display.getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Portrait gets 90% of the screen width, landscape 50%; for example, 1080 px portrait
		// gives 972 and 1920 px landscape gives 960.
		if (height > width) {
			lp.width = (int) (width * 0.9);
		} else {
			lp.width = (int) (width * 0.5);
		}
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * @description  刷新数据
	 *
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		// Only the user-detail refresh action reloads the data, matching the single action the
		// filter registered in onCreateContent.
		if (intent.getAction().equals(presenter.getAppController().getUserDetailRefreshAction())) {
			refresh();
		}
		}
	} 
}
