/*
 * Shows a narrow dialog-style screen whose title, description and two button labels come from a
 * NotifiesItemB stored in the app controller's temporary data under "payfaild". The window blurs
 * what is behind it and is sized to 80% of the display width. Tapping either button closes it, and
 * the ok button also opens the item's URL in a web view. The back key is swallowed, so only the
 * buttons close it.
 */
package com.dallelia.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.TouchAnimation;
import com.dallelia.main.R;

/**
 * 开通会员失败弹出框
 */
public class DialogActivity extends Activity implements OnClickListener {

	private IAppController appController;
	private TextView title;
	private TextView des;
	private TextView cancel;
	private TextView ok;
	private NotifiesItemB itemB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 模糊背后的内容
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.activity_payfaild);
		buildWindow();

		title = (TextView) findViewById(R.id.tv_payfaild_title);
		des = (TextView) findViewById(R.id.tv_payfaild_des);
		cancel = (TextView) findViewById(R.id.btn_pay_cancel);
		ok = (TextView) findViewById(R.id.btn_pay_ok);
		TouchAnimation.addTouchDrak(cancel);
		TouchAnimation.addTouchDrak(ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		appController = ControllerFactory.getAppController();
		// If nothing is stored under the key, itemB is null and the layout's default texts stay;
		// each field below is also only replaced when its value is non-empty.
		itemB = (NotifiesItemB) appController.getTempData("payfaild", true);
		if (itemB != null) {
			if (!TextUtils.isEmpty(itemB.getTitle()))
				title.setText(itemB.getTitle());
			if (!TextUtils.isEmpty(itemB.getDesc()))
				des.setText(itemB.getDesc());
			if (!TextUtils.isEmpty(itemB.getCancel()))
				cancel.setText(itemB.getCancel());
			if (!TextUtils.isEmpty(itemB.getOk()))
				ok.setText(itemB.getOk());
		}
	}

	/**
	 * Only the width is changed, derived from the display width, e.g. 1080 px × 0.8 = 864 px; the
	 * height keeps whatever the window attributes already hold.
	 */
	private void buildWindow() {
		// 获取Window的特征信息
		WindowManager windowManager = getWindowManager();

		// 屏幕坐标轴
		Display display = windowManager.getDefaultDisplay();
		// 获取该窗口的特征信息
		LayoutParams lp = this.getWindow().getAttributes();

		// 该窗口的宽度为 window的占手机宽度的 0.8
		lp.width = (int) (display.getWidth() * 0.8);
		// 这句话表示把此信息应用到该窗口
		this.getWindow().setAttributes(lp);

	}

	@Override
	public void onClick(View v) {
		// finish() only schedules the close, so the switch below still runs and the ok button's
		// URL is still opened after it.
		finish();
		switch (v.getId()) {
		case R.id.btn_pay_ok:
			if (itemB != null) {
				appController.getFunctionRouter().openWebView(itemB.getUrl());
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back key-down events are consumed, so the dialog cannot be dismissed without choosing
		// one of its buttons.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
