/*
 * Callbacks for the forgot-password screen: server success, server failure and an empty mobile
 * field, each with a message to show.
 */
package com.app.findpassword;

import com.app.ui.IView;

public interface IForgotPasswordView extends IView {

	/** The server accepted the mobile; msg is its message. */
	void success(String msg);

	void faild(String msg);

	void phoneEmpty(String msg);
}
