/*
 * What the personal-center widget needs from its host activity: picking an image and showing toast
 * messages.
 */
package com.app.userwidget;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

/**
 * 个人中心的宿主(Activity)
 */
public interface IUserMainWidgetView extends IView {
	/** 选择图片，把图片文件路径交给callback */
	void takePicture(RequestDataCallback<String> callback);

	void showToast(String message);
}
