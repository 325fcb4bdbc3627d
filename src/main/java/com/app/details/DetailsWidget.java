/*
 * Shows another user's detail profile: views are looked up once, DetailsPresenter loads the data,
 * and dataChange fills the labels, badges, photo grid and contact lines from a UserDetailP. Button
 * and row clicks go to the presenter. The presenter's results, such as greet, follow, black,
 * failures and network state, come back through the IDetailsView callbacks, and most of them are
 * passed on to the IDetailsWidgetView host given to setWidgetView. The presenter and
 * imagePresenter stay null until getPresenter runs, so it has to run before onAfterCreate, any
 * click or dataChange. The host must be set before any callback is forwarded.
 */
package com.app.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogBuilder;
import com.example.detailswidget.R;

public class DetailsWidget extends BaseWidget implements IDetailsView,
		View.OnClickListener {

	/**
	 * Created lazily in getPresenter together with imagePresenter; every click, load and fill path
	 * below dereferences it without a null check.
	 */
	private DetailsPresenter presenter = null;
	private ImagePresenter imagePresenter = null;
	/**
	 * Host view, cast from the IView given to setWidgetView; the forwarding callbacks call it
	 * directly, so setWidgetView must run first.
	 */
	private IDetailsWidgetView iview = null;

	private Button btnNext = null;
	private Button btnGreet = null;
	private Button btnFollow = null;
	private Button btnChat = null;
	private Button btnBlack = null;
	private Button btnReport = null;
	private CircleImageView imgAvatar = null;

	private GridView gdvPhotos = null;
	private View viewPhotos = null;
	private ScrollView scrollView = null;

	private TextView txtMonologue = null;
	private TextView txtAge = null;
	private TextView txtTall = null;
	private TextView txtQQ = null;
	private TextView txtUserName = null;
	private TextView txtPhone = null;
	private TextView txtProvince = null;
	private TextView txtOnlineState = null;
	private TextView txtDistance = null;

	private TextView txtJob = null;
	private TextView txtDegree = null;
	private TextView txtIncome = null;
	private TextView txtHouse = null;
	private TextView txtMarry = null;
	private TextView txtStar = null;
	private TextView txtBlood = null;
	private TextView txtNatrue = null;
	private TextView txtInterest = null;

	private TextView txtGlamour = null;
	private TextView txtLongDistance = null;
	private TextView txtSexBeforMarry = null;
	private TextView txtLiveWithParents = null;

	private TextView txtRequestAddress = null;
	private TextView txtRequestAge = null;
	private TextView txtRequestHeight = null;
	private TextView txtRequestDegree = null;
	private TextView txtRequestIncome = null;

	private ImageView imgLever;
	private View imgPhone;
	private View imgIdentify;
	private View imageVIP;
	private View imageSaysomehing;
	private View image_distance;

	/**
	 * Built on the first dataChange that carries albums and kept afterwards, so the grid keeps one
	 * adapter whose items are replaced.
	 */
	private DetailPhotoAdapter photoAdapter = null;
	/**
	 * QQ and phone rows; dataChange gives them this widget as click listener only while the viewer
	 * cannot see online state.
	 */
	private View layout_qq;
	private View layout_cellphone;

	/**
	 * All three constructors defer to BaseWidget; the child views are looked up later, in
	 * onCreateContent.
	 */
	public DetailsWidget(Context context) {
		super(context);
	}

	public DetailsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		// Comes before the lookups below, which expect the views of details_widget to be present.
		loadLayout(R.layout.details_widget);
		layout_qq = findViewById(R.id.layout_qq);
		layout_cellphone = findViewById(R.id.layout_cellphone);
		// 个人信息
		txtMonologue = (TextView) findViewById(R.id.txt_details_monologue); // 独白
		txtAge = (TextView) findViewById(R.id.txt_age); // 年龄
		txtTall = (TextView) findViewById(R.id.txt_tall); // 身高
		txtJob = (TextView) findViewById(R.id.txt_job); // 职业
		txtDegree = (TextView) findViewById(R.id.txt_degree); // 学历
		txtUserName = (TextView) findViewById(R.id.txt_user_name);
		txtQQ = (TextView) findViewById(R.id.txt_qq); // qq
		txtPhone = (TextView) findViewById(R.id.txt_phone); // 电话
		txtIncome = (TextView) findViewById(R.id.txt_income); // 收入
		txtHouse = (TextView) findViewById(R.id.txt_house); // 住房
		txtMarry = (TextView) findViewById(R.id.txt_marry); // 婚姻状况
		txtStar = (TextView) findViewById(R.id.txt_star); // 星座
		txtBlood = (TextView) findViewById(R.id.txt_blood); // 血型
		txtNatrue = (TextView) findViewById(R.id.txt_narure); // 个性
		txtInterest = (TextView) findViewById(R.id.txt_interest); // 爱好
		txtGlamour = (TextView) findViewById(R.id.txt_glamour); // 地位
		
		txtProvince = (TextView) findViewById(R.id.txt_province); // 省市
		image_distance = findViewById(R.id.image_distance); 
		txtDistance = (TextView) findViewById(R.id.txt_distance); // 距离
		// 三包
		txtLongDistance = (TextView) findViewById(R.id.txt_long_distance_relationship);
		txtSexBeforMarry = (TextView) findViewById(R.id.txt_sex_before_marry); // 婚前性行为
		txtLiveWithParents = (TextView) findViewById(R.id.txt_livewithparent_after_marry); // 婚后与父母同住
		// 他的要求
		txtRequestAddress = (TextView) findViewById(R.id.txt_request_condition_address); // 所在地
		txtRequestAge = (TextView) findViewById(R.id.txt_request_condition_ranger_age); // 年龄范围
		txtRequestHeight = (TextView) findViewById(R.id.txt_request_condition_height); // 身高要求
		txtRequestDegree = (TextView) findViewById(R.id.txt_request_condition_lowdegree); // 学历底线
		txtRequestIncome = (TextView) findViewById(R.id.txt_request_condition_income); // 收入底线

		imageVIP = findViewById(R.id.image_vip);
		imageSaysomehing = findViewById(R.id.image_saysomehing);
		imgLever = (ImageView) findViewById(R.id.img_lever);
		imgPhone = findViewById(R.id.img_phone);
		imgIdentify = findViewById(R.id.img_identify);

		txtOnlineState = (TextView) findViewById(R.id.txt_onlinestate); // 在线状态

		btnNext = (Button) findViewById(R.id.btn_detail_next);
		btnGreet = (Button) findViewById(R.id.btn_detail_greet);
		btnChat = (Button) findViewById(R.id.btn_detail_chat);
		btnFollow = (Button) findViewById(R.id.btn_detail_follow);

		imgAvatar = (CircleImageView) findViewById(R.id.imgview_user_avatar);
		// White ring of width 5 drawn around the round avatar.
		imgAvatar.setBorder(Color.WHITE, 5);

		scrollView = (ScrollView) findViewById(R.id.scrollview_details);

		viewPhotos = findViewById(R.id.layout_details_photos_block);
		gdvPhotos = (GridView) findViewById(R.id.gdv_details_photos);

	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IDetailsWidgetView; any other IView makes this cast throw
		// ClassCastException.
		this.iview = (IDetailsWidgetView) iview;
	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public boolean isNetAvailable() {
		// Answered by the presenter, so it needs getPresenter to have run.
		return presenter.isNetAvailable();
	}

	/**
	 * 点击小黑屋的时候调用
	 */
	public void blackPerson() {
		presenter.black();
	}

	public void reportPerson() {
		presenter.report();
	}

	@Override
	protected void onAfterCreate() {
		// The host's parameter form decides whether anything is loaded; with a null form no
		// request is made.
		UIDForm uid = getParamForm();
		if (uid != null) {
			// A true status hides the next button; the data is still requested below.
			if (uid.isStatus()) {
				btnNext.setVisibility(View.GONE);
			}
			presenter.getData();
		}
		// When the presenter reports isCan_ViewConstact, the QQ and phone texts lose any click
		// listener; otherwise their listeners stay as they are.
		if(presenter.isCan_ViewConstact()){
			txtQQ.setOnClickListener(null);
			txtPhone.setOnClickListener(null);
		}
	}

	@Override
	protected void addViewAction() {
		// Only the four action buttons are wired here; the online state, QQ and phone rows and the
		// avatar get their listeners in dataChange.
		btnNext.setOnClickListener(this);
		btnGreet.setOnClickListener(this);
		btnFollow.setOnClickListener(this);
		btnChat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the buttons and the rows, which are told apart by view id.
		if (v.getId() == R.id.btn_detail_next) {
			presenter.next();
			// closeJubaoLahei runs on the host right after the next profile is requested, not when
			// the new data arrives.
			closeJubaoLahei();
		} else if (v.getId() == R.id.btn_detail_greet) {
			presenter.greet();
			// The button shows the greeted state at once, before the presenter reports back.
			// greetFail makes it a greet button again, only when the presenter says no greet exists.
			changeGreetButtonStatus(true);
		} else if (v.getId() == R.id.btn_detail_follow) {
			presenter.follow();
		} else if (v.getId() == R.id.btn_detail_chat) {

			presenter.chat();
		}
		else if (v.getId() == R.id.txt_onlinestate) {
			// Checked again at click time, so the pay dialog opens only while isCanViewOnline is
			// false.
			if (!presenter.isCanViewOnline()) {
				DialogBuilder.Instance().showPayVip(getContext(),
						R.string.nearby_pay_online_details);
			}
		}else if (v.getId() == R.id.layout_qq
				|| v.getId() == R.id.layout_cellphone) {
			// Both the QQ row and the phone row call vipMemberDes on the function router.
			presenter.getAppController().getFunctionRouter().vipMemberDes();
		}
	}

	@Override
	public Presenter getPresenter() {
		// The first call builds both presenters; later calls return the same DetailsPresenter, so
		// imagePresenter is also built once, with avatar_default.
		if (presenter == null) {
			presenter = new DetailsPresenter(this);
			imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
		// Network callbacks go straight to the host and leave this widget's views unchanged.
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void report(String uid) {
		iview.report(uid);
	}

	@Override
	public void dataChange(final UserDetailP user) {
		// The title comes from the nickname; txtUserName gets the same value further down.
		this.setTitleName(user.getNickname());
		// 显示打招呼按钮
		if (presenter.isGreat(user.getUid())) {
			// changeGreetButtonStatus(true) already disables the button, so this branch ends
			// disabled; the else branch sets clickable itself because
			// changeGreetButtonStatus(false) leaves clickability alone.
			changeGreetButtonStatus(true);
			btnGreet.setClickable(false);
		} else {
			changeGreetButtonStatus(false);
			btnGreet.setClickable(true);
		}

		if (presenter.isCanViewOnline()) {// 可见哪些条目的信息可见
			// Listeners are removed when online state is visible and set otherwise, so each
			// dataChange makes them match the current permission, and onClick then sends these
			// rows to the pay dialog or to vipMemberDes.
			txtOnlineState.setOnClickListener(null);
			layout_qq.setOnClickListener(null);
			layout_cellphone.setOnClickListener(null);
		} else {
			txtOnlineState.setOnClickListener(this);
			layout_qq.setOnClickListener(this);
			layout_cellphone.setOnClickListener(this);
		}

		// A new listener is made on each dataChange and captures this user, so a click on the
		// avatar opens the most recently shown profile.
		imgAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lookAvatar(user);
			}
		});

		// Chat and greet never show together: a user who can be messaged shows chat only,
		// otherwise greet shows with its label worked out again.
		if (user.isCan_message()) {
			btnChat.setVisibility(View.VISIBLE);
			btnGreet.setVisibility(View.GONE);
		} else {
			btnChat.setVisibility(View.GONE);
			btnGreet.setVisibility(View.VISIBLE);
			// Only the label is set again here; clickability stays as it was set at the top of
			// this method.
			if (presenter.isGreat(user.getUid())) {
				changeGreetButtonStatus(true);
			} else {
				changeGreetButtonStatus(false);
			}
		}
		changeFollowButtonStatus(user.isFollowed());// 是否已经关注
		txtUserName.setText(user.getNickname());

		// Resets to the default drawable before the image presenter is asked to show the avatar
		// URL, so the placeholder stays unless that presenter replaces it.
		imgAvatar.setImageResource(R.drawable.avatar_default);
		imagePresenter.displayImageWithCacheable(user.getAvatar(), imgAvatar);
		// 初始化信息
		initInfo(user);
		// Each init method writes only its own views, so the order of these calls does not change
		// what is shown.
		initPhotos(user);
		txtMonologue.setText(user.getMonologue());
		// 个人细节
		initDetail(user);
		// 联系方式
		initConactWay(user);
		// 交友条件
		initConditions(user);
	}

	
	private void initInfo(UserDetailP user) {
		// When the viewer cannot see online state, the text from the layout is left as it is. A
		// status of STATUS_ONLINE shows online, anything else offline.
		if (presenter.isCanViewOnline()) {
			txtOnlineState
					.setText((user.isOnline_status() == UserDetailP.ONLINE_STATUS.STATUS_ONLINE
							.getVale()) ? R.string.details_widget_user_online
							: R.string.details_widget_user_offline);
		}

		StringBuffer sbuBuffer = new StringBuffer();
		// 用户名
		sbuBuffer.append("<big><font color='black'>");
		sbuBuffer.append(user.getNickname());
		sbuBuffer.append("</font></big><br/>");
		// The honesty value picks one of six badges, LEVEL_0 to LEVEL_5; any other value leaves
		// imgLever with the drawable it already had.
		if (user.getHonest() == UserDetailP.HONEST.LEVEL_0.getValue()) {
			imgLever.setImageResource(R.drawable.honest_0);
		} else if (user.getHonest() == UserDetailP.HONEST.LEVEL_1.getValue()) {
			imgLever.setImageResource(R.drawable.honest_1);
		} else if (user.getHonest() == UserDetailP.HONEST.LEVEL_2.getValue()) {
			imgLever.setImageResource(R.drawable.honest_2);
		} else if (user.getHonest() == UserDetailP.HONEST.LEVEL_3.getValue()) {
			imgLever.setImageResource(R.drawable.honest_3);
		} else if (user.getHonest() == UserDetailP.HONEST.LEVEL_4.getValue()) {
			imgLever.setImageResource(R.drawable.honest_4);
		} else if (user.getHonest() == UserDetailP.HONEST.LEVEL_5.getValue()) {
			imgLever.setImageResource(R.drawable.honest_5);
		}
		 // Each badge is shown or set to GONE by its own flag; GONE also frees the space the badge
		 // would take.
		 imageSaysomehing.setVisibility(user.getMonthly() ? View.VISIBLE : View.GONE);
		 imageVIP.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);//vip
		 imgIdentify.setVisibility(user.getidCard_auth_status() ? View.VISIBLE : View.GONE);//身份证验证
		 imgPhone.setVisibility(user.getMobile_auth_status() ? View.VISIBLE : View.GONE);//手机认证
		 		//row 2
		sbuBuffer.append("<br/>");
		
		// Example: age 25 becomes "25" followed by the details_widget_age string, and height 170
		// becomes "170cm".
		txtAge.setText(new StringBuilder(String.valueOf(user.getAge()))
				.append(getString(R.string.details_widget_age)).toString());
		txtTall.setText(new StringBuilder(String.valueOf(user.getHeight()))
				.append("cm").toString());

		// The education label is a fixed literal here, not a string resource.
		txtDegree.setText("学历: "+user.getEducation());
		
		// An empty or null distance hides the distance icon; a distance shows it again.
		if(!TextUtils.isEmpty(user.getDistance())){
			txtDistance.setText(user.getDistance());
			image_distance.setVisibility(View.VISIBLE);
		}else{
			image_distance.setVisibility(View.GONE);
		}
		 
		sbuBuffer.append("<br/>");
		sbuBuffer.append(" ");
		sbuBuffer.append(getString(R.string.details_widget_user_status));
		// This uses isCan_ViewOnline, a different presenter check from the isCanViewOnline used at
		// the top of this method.
		if (presenter.isCan_ViewOnline()) {
			if (user.isOnline_status() == UserDetailP.ONLINE_STATUS.STATUS_ONLINE
					.getVale()) {
				sbuBuffer.append(getString(R.string.details_widget_user_online));
			} else {
				sbuBuffer.append(getString(R.string.details_widget_user_offline));
			}
		} else {
			sbuBuffer.append(getString(R.string.details_widget_vip_visiable));
		}
	}

	/**
	 * Each detail line is a resource label followed by the raw value; a null value is appended as
	 * the text "null".
	 */
	private void initDetail(UserDetailP user) {
		StringBuffer temp = new StringBuffer();
		txtStar.setText(new StringBuilder(
				getString(R.string.details_widget_user_constellation))
				.append(user.getConstellation()).toString());
		txtBlood.setText(new StringBuilder(
				getString(R.string.details_widget_user_blood)).append(
				user.getBlood_type()).toString());
		// getCity must not be null, since equals is called on it. An empty city shows the province
		// alone; otherwise both are shown, e.g. Hubei and Wuhan give "Hubei:Wuhan".
		if (!user.getCity().equals("")) {
			txtProvince.setText(new StringBuilder(String.valueOf(user.getProvince()))
					.append(":").append(user.getCity()).toString());
		} else {
			txtProvince.setText(user.getProvince());
		}

		txtHouse.setText(new StringBuilder(
				getString(R.string.details_widget_user_house)).append(
				user.getHouse()).toString());
		txtMarry.setText(new StringBuilder(
				getString(R.string.details_widget_user_marriage)).append(
				user.getMarriage()).toString());
		txtGlamour.setText(new StringBuilder(
				getString(R.string.details_widget_user_charm_position)).append(
				user.getCharm_position()).toString());
		txtInterest.setText(new StringBuilder(
				getString(R.string.details_widget_user_interests)).append(
				user.getInterests()).toString());
		txtNatrue.setText(new StringBuilder(
				getString(R.string.details_widget_user_personalities)).append(
				user.getPersonalities()).toString());
		txtLongDistance
				.setText(new StringBuilder(
						getString(R.string.details_widget_user_will_long_distance))
						.append(user.getWill_long_distance()).toString());
		txtSexBeforMarry.setText(new StringBuilder(
				getString(R.string.details_widget_user_will_premarital_sex))
				.append(user.getWill_premarital_sex()).toString());
		txtLiveWithParents.setText(new StringBuilder(
				getString(R.string.details_widget_user_Will_parent)).append(
				user.getWill_parent()).toString());
		// 职业
		temp.setLength(0);

		// Occupation and income use the same label-plus-value pattern as the lines above.
		txtJob.setText(new StringBuilder(
				getString(R.string.details_widget_user_occupation)).append(
				user.getOccupation()).toString());
		txtIncome.setText(new StringBuilder(
				getString(R.string.details_widget_income)).append(
				user.getIncome()).toString());
	}

	/**
	 * contact way
	 * 
	 * @param user
	 */
	private void initConactWay(UserDetailP user) {
		StringBuffer temp = new StringBuffer();
		// Non-empty QQ and mobile values on the user object are overwritten with a placeholder
		// string: the secret text when isCan_ViewOnline holds, the hidden text otherwise. Empty
		// values stay empty. Because the UserDetailP itself is changed, the real values are gone
		// for any later reader of this object.
		if (presenter.isCan_ViewOnline()) {
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_secret));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_secret));
			}
		} else {
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_hidden));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_hidden));
			}
		}

		Spanned spdHtml;
		// Label and value are parsed as HTML, so any markup in the label string or the value is
		// rendered rather than shown as text.
		spdHtml = Html.fromHtml(new StringBuilder(
				getString(R.string.details_widget_user_qq)).append(
				user.getQq()).toString());
		txtQQ.setText(spdHtml);
		spdHtml = Html.fromHtml(new StringBuilder(
				getString(R.string.details_widget_user_mobile)).append(
				user.getMobile()).toString());
		txtPhone.setText(spdHtml);
	}

	/**
	 * 他的要求：住所 年龄范围 身高要求 学历底线 收入底线
	 * 
	 * @param user
	 */
	private void initConditions(UserDetailP user) {
		// Each requirement line is a label plus the wanted values. Ranges join min and max with a
		// hyphen, e.g. heights 160 and 175 give "160-175", and the address joins province and city
		// with a space.
		StringBuffer temp = new StringBuffer();
		// 住所
		txtRequestAddress.setText(new StringBuilder(
				getString(R.string.details_widget_dwell))
				.append(user.getRe_province()).append(" ")
				.append(user.getRe_city()).toString());
		// 身高
		txtRequestHeight.setText(new StringBuilder(
				getString(R.string.details_widget_height)).append(
				user.getRe_min_height()).append("-")
				.append(user.getRe_max_height()).toString());
		// 收入底线
		txtRequestIncome.setText(new StringBuilder(
				getString(R.string.details_widget_income)).append(
				user.getRe_income()).toString());

		temp.setLength(0);
		// 年龄范围
		txtRequestAge
				.setText(new StringBuilder(
						getString(R.string.details_widget_age_range))
						.append(user.getRe_min_age()).append("-")
						.append(user.getRe_max_age()).toString());
		// 学历底线
		txtRequestDegree.setText(new StringBuilder(
				getString(R.string.details_widget_education)).append(
				user.getRe_education()).toString());
	}

	// 表情
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The source must be a decimal resource id, the form addHtmlImg writes; a non-numeric
			// source throws NumberFormatException and an unknown id makes getDrawable throw.
			int rId = Integer.parseInt(source);
			Drawable drawable = getContext().getResources().getDrawable(rId);
			// A drawable's bounds start empty, so without this the image would take no space and
			// show nothing.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Appends an img element whose src attribute is the decimal resource id, followed by a space;
	 * imageGetterDrawable reads that id back with Integer.parseInt.
	 */
	private void addHtmlImg(StringBuffer html, int idRsc) {
		html.append("<img src='");
		html.append(idRsc);
		html.append("'/> ");
		return;
	}

	private void initPhotos(UserDetailP user) {
		// A null or empty album list hides the whole photo block and returns before the adapter is
		// touched.
		if (user.getAlbums() == null || user.getAlbums().size() == 0) {
			viewPhotos.setVisibility(View.GONE);
			return;
		} else {
			viewPhotos.setVisibility(View.VISIBLE);
			// The adapter is created once, with the presenter, and attached to the grid; later
			// calls only swap its data.
			if (photoAdapter == null) {
				photoAdapter = new DetailPhotoAdapter(getContext(), presenter);
				gdvPhotos.setAdapter(photoAdapter);
			}
			photoAdapter.setItemData(user.getAlbums());
			StringBuffer temp = new StringBuffer();
			// The title is the resource title followed by the adapter's item count in red, e.g. 4
			// photos give the title then a red 4, parsed into a Spanned.
			temp.append(getString(R.string.details_widget_photos_title));
			temp.append("<font color='red'>");
			temp.append(photoAdapter.getCount());
			temp.append("</font>");
			Spanned txtTitleSpanned = Html.fromHtml(temp.toString());
		}
	}

	/**
	 * change greet button status, if you has greeted him then you can not greet
	 * him any more.
	 * 
	 * @param isGreet
	 * 
	 */
	private void changeGreetButtonStatus(boolean isGreet) {

		// The greeted state disables the button. The greet state only resets the label and leaves
		// clickability to the caller, which is why dataChange and greetFail call
		// setClickable(true) themselves.
		if (isGreet) {
			btnGreet.setText(R.string.details_widget_greeted);
			btnGreet.setClickable(false);
		} else {
			btnGreet.setText(R.string.details_widget_greet);
		}
	}

	/**
	 * 
	 *            if you has follow him, then the status of follow button is
	 *            follow.
	 */
	private void changeFollowButtonStatus(boolean isFollow) {
		// Only the label changes; the follow button stays clickable in both states.
		if (isFollow) {
			btnFollow.setText(R.string.details_widget_followed);
		} else {
			btnFollow.setText(R.string.details_widget_follow);
		}
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void nickName(String nickName) {
		iview.nickName(nickName);
	}

	@Override
	public void toMorePhotos(PhotoForm form) {
		iview.toMorePhotos(form);
	}

	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFail(String errorMsg) {
		iview.greetFail(errorMsg);
		// This uses the no-argument isGreat, unlike the uid form in dataChange.
		if (!presenter.isGreat()) {
			changeGreetButtonStatus(false);
			btnGreet.setClickable(true);
		}
	}

	@Override
	public void followSuccess(String msg) {
		iview.followSuccess(msg);
		// The label flips to followed only here; followFail leaves it unchanged.
		changeFollowButtonStatus(true);
	}

	@Override
	public void followFail(String errorMsg) {
		iview.followFail(errorMsg);

	}

	@Override
	public void blackSuccess(String msg) {
		iview.blackSuccess(msg);
	}

	@Override
	public void blackFail(String errorMsg) {
		iview.blackFail(errorMsg);
	}

	@Override
	public void requestDataFinish() {
		// Scrolls back to the top before telling the host, so a newly loaded profile starts at its
		// header.
		scrollView.scrollTo(0, 0);
		iview.requestDataFinish();
	}

	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}

	public void back() {
		// Back is handled by the presenter, not by the host.
		presenter.back();
	}

	@Override
	public void addVipListener() {
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Reloads through the presenter without the null check on the parameter form or the status
		// check that onAfterCreate makes.
		presenter.getData();
	}

	@Override
	public void lookAvatar(UserDetailP user) {
		iview.lookAvatar(user);
	}

	@Override
	public void closeJubaoLahei() {
		iview.closeJubaoLahei();
	}

	@Override
	public void setTitleName(String userName) {
		iview.setTitleName(userName);
	}
}
