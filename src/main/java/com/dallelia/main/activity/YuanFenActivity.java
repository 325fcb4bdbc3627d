/*
 * Home screen that hosts the matching widget and an advertising widget, and acts as the matching
 * widget's view callback. On creation it registers a connectivity receiver and puts a shaking
 * animation on the right title button, which plays unless the shake screen has been opened before.
 * It then starts both widgets and asks the ad widget for the home-position ad. Losing the network
 * shows an error view; getting it back hides that view and refreshes the matching widget. When the
 * current user's sex value is 1, the left title opens a province picker whose choice updates both
 * the title and the widget.
 */
package com.dallelia.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.yuanfen.IYuanFenWidgetView;
import com.app.yuanfen.YuanfenWidget;
import com.dallelia.main.R;

public class YuanFenActivity extends YFBaseActivity implements
		IYuanFenWidgetView {
	
	private YuanfenWidget yuanfenWidget = null;
	private ADWidget adWidget = null;
	private  AnimationDrawable drawable = null;
	private RefushReceiver refushReceiver = null;
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_title);
		// Hides a visible network-error view and reloads when a connectivity change brings the
		// network back; unregistered in onDestroy.
		refushReceiver = new RefushReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(refushReceiver, filter);
		setRightBackgroudResourceId(R.anim.shake_anim);
		// getRightBackgroudDrawable returns the background set on the previous line, so this cast
		// relies on R.anim.shake_anim being an animation drawable.
		drawable = (AnimationDrawable) getRightBackgroudDrawable();
		drawable.setBounds(0+30,0+30, 0, 0);
		if(drawable != null){
			// The flag is written true when the right button is tapped, so the animation plays
			// only on launches before the user has opened the shake screen once.
			if(!SPManager.getInstance().getBoolean("shake_status")){
				drawable.start();
			}
			
		}
	}

	@Override
	protected BaseWidget onCreateWidget() {
		yuanfenWidget = (YuanfenWidget) findViewById(R.id.widget_yuanfen);
		yuanfenWidget.setWidgetView(this);
		yuanfenWidget.start();
		adWidget = (ADWidget)findViewById(R.id.widget_ad);
		// The ad widget is started here separately; only the matching widget is returned as the
		// screen's main widget.
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.HOME);
		showSelectProvince();
		return yuanfenWidget;
	}

	/**
	 * Shows the chosen province as the left title text; the province picker calls it before
	 * telling the widget.
	 */
	public void provinceChanged(String province) {
		setLeftText(province);
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		yuanfenWidget.refresh();
	}
	
	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		View v = findViewById(R.id.network_error);
        if(v.getVisibility() == View.VISIBLE){
            v.setVisibility(View.GONE);
            yuanfenWidget.refresh();
        }
	}

	public void showSelectProvince() {}

	/**
	 * Lists the province string array; the tapped index reads the same array again to get the
	 * name, which first updates the left title and then tells the widget to switch province.
	 */
	private void selectProvince() {
		new AlertDialog.Builder(this)
				.setTitle(getResString(R.string.app_select_province))
				.setItems(R.array.province,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String[] values = getResources().getStringArray(
										R.array.province);
								String province = values[which];
								provinceChanged(province);
								
								
								yuanfenWidget.changeProvince(province);
							}
						}).show();
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		
		// The right button has empty text and shows the animation background set in onAfterCreate.
		// Tapping opens the shake screen, stores the flag that keeps later launches from
		// animating, and stops the current animation.
		setRightText("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(ShakeActivity.class, null);
				SPManager.getInstance().putBoolean("shake_status", true);
				if(YuanFenActivity.this.drawable != null){
					YuanFenActivity.this.drawable.stop();
				}
				
				
			}
		});
		
	}

	public void getDataSuccess() {
		hideProgress();
	}

	/**
	 * Opens the details screen for the given user id, passed in a UID form.
	 */
	public void visite(String uid) {
        UIDForm uf = new UIDForm();
		uf.setUid(uid);
        goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		View v = findViewById(R.id.network_error);
		v.setVisibility(View.VISIBLE);
		Button btnNetError =  (Button) v.findViewById(R.id.btn_network_error);
		btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
				openNetSetting();
				v.setVisibility(View.GONE);
            }});
	}

	@Override
	public void greetFirst(String message) {
		// A null or empty message falls back to a default string, and the first-greet suffix is
		// always appended.
		if(TextUtils.isEmpty(message)){
			message = getResString(R.string.app_great_success_default);
		}
		message = message + getResString(R.string.app_great_success_first);
		showToast(message);
	}

	public class RefushReceiver extends BroadcastReceiver {
		/** The receiver's filter action. */
		private String action = ConnectivityManager.CONNECTIVITY_ACTION;
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if (intentAction.equals(action)) {
				MLog.e("aa", "aaaa");
				// While offline the error view stays; netisAvailable hides it and reloads.
				if (appController.isNetAvailable()) {
					netisAvailable();
				}
			}
		}
	}

	public void getDataFail(String error) {}

	@Override
	public void setLeftTitle(String leftText) {
		if(ControllerFactory.getUserController().getCurrentLocalUser().getSex() == 1) {
			setLeftText(leftText, new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					selectProvince();
				}
			});
		}
	}

	@Override
	public void greetSuccess(String message) {
		if(TextUtils.isEmpty(message)){
			message = getResString(R.string.app_great_success_default);
		}
		
		showToast(message);
		
		
	}
	
	public void greetFail(String error, String appErrCode, ImageView view) {
		
	}
	
	@Override
	public void greetFail(String error) {

	}


	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress shown here is hidden again by requestDataFinish, getDataSuccess or
		// netUnable.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showSelectProvince();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown, pairing the registration made in onAfterCreate.
		unregisterReceiver(refushReceiver);
		super.onDestroy();
	}
	
}
