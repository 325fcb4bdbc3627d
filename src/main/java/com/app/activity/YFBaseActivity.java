/*
 * Base page for the app. onCreate builds a title bar plus a layout looked up from the class name,
 * registers the page with the app controller as the current one, and listens for connectivity
 * broadcasts. Subclasses hook in through onCreateWidget, addViewAction and onAfterCreate, called
 * in that order after the content exists, so title-bar helpers and findViewById work inside them.
 * Registered widgets get the resume, pause, restart, new-intent and destroy callbacks in
 * registration order. The IView callbacks that presenters use are answered with a progress dialog,
 * toasts and a network-settings dialog.
 */
package com.app.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.form.Form;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 界面基类：标题栏 + 按类名找到的页面布局，组件的注册与生命周期转发，进度框、提示与网络状态
 */
public abstract class YFBaseActivity extends Activity implements IView {
	/**
	 * Set at the start of onCreate, so subclasses can use it from onCreateContent onward.
	 */
	protected IAppController appController;
	private List<BaseWidget> widgets = new ArrayList<BaseWidget>();
	private TextView txtLeft, txtTitle, txtRight;
	private ProgressDialog progressDialog;
	private AlertDialog netDialog;
	/**
	 * Last known connectivity; the receiver compares against it so netisAvailable fires only on a
	 * change from unavailable to available.
	 */
	private boolean netAvailable = true;

	/**
	 * CONNECTIVITY_ACTION can arrive several times; netAvailable is updated after the check, so a
	 * second "available" broadcast does not call netisAvailable again.
	 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean available = appController.isNetAvailable();
			if (available && !netAvailable) {
				netisAvailable();
			}
			netAvailable = available;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appController = ControllerFactory.getAppController();
		// Set before the content is built, so navigation started during creation launches from
		// this page.
		appController.setCurrentActivity(this);
		// Sampled before the receiver is registered, so the first broadcast compares against the
		// state at creation.
		netAvailable = appController.isNetAvailable();
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Content comes first: onCreateWidget, addViewAction and onAfterCreate below all rely on
		// the title bar views and page views being present.
		onCreateContent(savedInstanceState);
		BaseWidget widget = onCreateWidget();
		// A null widget, as PhotoActivity returns, registers nothing.
		if (widget != null) {
			registerWidget(widget);
		}
		addViewAction();
		onAfterCreate(savedInstanceState);
	}

	/**
	 * 页面内容：标题栏加上按类名命名的布局，如 LoginActivity 对应 activity_login
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.yf_title_bar, content, true);
		// Every "Activity" in the simple class name is removed and the rest lowercased:
		// LoginActivity gives activity_login, while UserDetailActivity gives activity_userdetail
		// with no underscore inserted.
		String name = "activity_" + getClass().getSimpleName().replace("Activity", "").toLowerCase();
		int layout = getResources().getIdentifier(name, "layout", getPackageName());
		// getIdentifier returns 0 when no layout has that name; the page is then only the title
		// bar.
		if (layout != 0) {
			View page = getLayoutInflater().inflate(layout, content, false);
			// A height of 0 with weight 1 lets the page fill whatever space the title bar leaves.
			content.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(content);
		txtLeft = (TextView) findViewById(R.id.title_left);
		txtTitle = (TextView) findViewById(R.id.title_text);
		txtRight = (TextView) findViewById(R.id.title_right);
		// Copies the current title into the bar; setTitle calls made before this point reached
		// only super, because txtTitle was still null.
		txtTitle.setText(getTitle());
	}

	protected abstract BaseWidget onCreateWidget();

	protected void addViewAction() {
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
	}

	protected void refreshData() {
	}

	/**
	 * 网络恢复可用
	 */
	protected void netisAvailable() {
		if (netDialog != null) {
			netDialog.dismiss();
		}
	}

	/**
	 * Widgets are only added, never removed; a widget registered twice gets every callback twice.
	 */
	public void registerWidget(BaseWidget widget) {
		widgets.add(widget);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page takes back the current-page slot on resume, because another page may have taken
		// it while this one was paused.
		appController.setCurrentActivity(this);
		for (BaseWidget widget : widgets) {
			widget.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BaseWidget widget : widgets) {
			widget.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (BaseWidget widget : widgets) {
			widget.onRestart();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes getParam return the form from the newest intent.
		setIntent(intent);
		for (BaseWidget widget : widgets) {
			widget.onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(netReceiver);
		hideProgress();
		for (BaseWidget widget : widgets) {
			widget.onDestroy();
		}
		// The slot is cleared only if it still points here, so a page destroyed after a newer one
		// took over does not clear it.
		if (appController.getCurrentActivity() == this) {
			appController.setCurrentActivity(null);
		}
		super.onDestroy();
	}

	/******************** 标题栏 ********************/
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	public void setLeftPic(int drawable, OnClickListener listener) {
		showPic(txtLeft, drawable, listener);
	}

	public void setRightPic(int drawable, OnClickListener listener) {
		showPic(txtRight, drawable, listener);
	}

	/**
	 * 图片按钮；图片有对应的文字（pic_图片名）时也显示文字
	 */
	private void showPic(TextView button, int drawable, OnClickListener listener) {
		// Looks for a string resource named "pic_" plus the drawable's entry name, e.g. back_arrow
		// gives pic_back_arrow; when there is none (id 0) the button text is cleared.
		int word = getResources().getIdentifier("pic_" + getResources().getResourceEntryName(drawable), "string", getPackageName());
		button.setText(word == 0 ? "" : getString(word));
		button.setBackgroundResource(drawable);
		showButton(button, listener);
	}

	public void showLeftBack(OnClickListener listener) {
		setLeftPic(R.drawable.back_arrow, listener);
	}

	public void showRightRefresh(OnClickListener listener) {
		setRightPic(R.drawable.refresh, listener);
	}

	/**
	 * Unlike the other setters this one leaves the button's current click listener as it is.
	 */
	public void setLeftText(String text) {
		txtLeft.setText(text);
		txtLeft.setVisibility(View.VISIBLE);
	}

	public void setLeftText(String text, OnClickListener listener) {
		txtLeft.setText(text);
		showButton(txtLeft, listener);
	}

	public void setRightText(String text, OnClickListener listener) {
		txtRight.setText(text);
		showButton(txtRight, listener);
	}

	public void setRightBackgroudResourceId(int resId) {
		txtRight.setBackgroundResource(resId);
		txtRight.setVisibility(View.VISIBLE);
	}

	public Drawable getRightBackgroudDrawable() {
		return txtRight.getBackground();
	}

	private void showButton(TextView button, OnClickListener listener) {
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	/******************** 导航 ********************/
	public void goTo(Class<? extends Activity> activity, Form form) {
		appController.goTo(activity, form, false, -1);
	}

	/**
	 * Reads the "form" extra that AppController.goTo puts in the intent; it is null when the page
	 * was started without a form.
	 */
	public Form getParam() {
		return (Form) getIntent().getSerializableExtra("form");
	}

	public void sendBackIntentToService(boolean back) {
		appController.sendBackIntentToService(back);
	}

	public void openNetSetting() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/******************** 提示 ********************/
	public void showProgress(String message, boolean cancelable) {
		// Any earlier dialog is dismissed first, so only one progress dialog is tracked and none
		// is left showing.
		hideProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void showProgress(int resId, boolean cancelable) {
		showProgress(getString(resId), cancelable);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	/******************** IView ********************/
	/**
	 * 只在网络不可用时弹出设置网络的对话框
	 */
	@Override
	public void netUnable() {
		// The network is checked again here, so a call that arrives while connected shows nothing.
		if (appController.isNetAvailable()) {
			return;
		}
		// netDialog holds only the latest dialog, and netisAvailable dismisses that one when the
		// network returns.
		netDialog = new AlertDialog.Builder(this).setTitle(R.string.net_unable_title)
				.setMessage(R.string.net_unable_message)
				.setPositiveButton(R.string.net_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openNetSetting();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void netUnablePrompt() {
		showToast(R.string.net_unable_prompt);
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFail(String error) {
		// Any progress dialog is closed before the error text is shown.
		hideProgress();
		showToast(error);
	}

	@Override
	public void requestDataFinish() {
		hideProgress();
	}
}
