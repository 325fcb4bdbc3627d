/*
 * Base for presenters: it keeps the context given to onCreate and reports missing callback data to
 * the view returned by getIView, choosing between the network-settings dialog, a network toast and
 * a request-failed message.
 */
package com.app.activity.persenter;

import android.content.Context;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 业务处理基类
 */
public abstract class Presenter {
	protected Context context;

	public void onCreate(Context context) {
		this.context = context;
	}

	public void onDestroy() {
	}

	public abstract IView getIView();

	public IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	public boolean isNetAvailable() {
		return getAppController().isNetAvailable();
	}

	/**
	 * 检查回调数据：有数据返回true；没有数据时告诉界面原因并返回false
	 * @param pageData 是否是页面数据（页面数据在网络不可用时提示设置网络）
	 */
	protected boolean checkCallbackData(Object obj, boolean pageData) {
		// Any non-null object counts as data here; an error code inside it is not checked.
		if (obj != null) {
			return true;
		}
		// A null result with no network shows the settings dialog for page data and only a toast
		// for other data; a null result while online is reported as a request failure.
		if (!isNetAvailable()) {
			if (pageData) {
				getIView().netUnable();
			} else {
				getIView().netUnablePrompt();
			}
		} else {
			getIView().requestDataFail(getAppController().getContext().getString(R.string.request_fail));
		}
		return false;
	}
}
