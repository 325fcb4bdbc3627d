/*
 * Holds one shared instance that shows the standard prompt to become a VIP member; the overload
 * without a message uses the default pay_vip_message text.
 */
package com.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.controller.ControllerFactory;
import com.dallelia.main.R;

/**
 * 常用对话框
 */
public class DialogBuilder {
	private static DialogBuilder instance = new DialogBuilder();

	public static DialogBuilder Instance() {
		return instance;
	}

	public void showPayVip(Context context) {
		showPayVip(context, R.string.pay_vip_message);
	}

	/**
	 * 提示开通VIP：取消，或进入VIP介绍页面
	 */
	public void showPayVip(Context context, int msgRes) {
		new AlertDialog.Builder(context).setMessage(msgRes).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.pay_vip_open, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button opens the VIP description through the app
						// controller's router; cancel only dismisses.
						ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
					}
				}).show();
	}
}
