/*
 * Host callbacks for the login widget: failure with or without a server reason, navigation to
 * register or to password recovery, and the StartProcess to run after login.
 */
package com.app.login;

import com.app.model.StartProcess;
import com.app.ui.IView;

public interface ILoginWidgetView extends IView {

	/** The server refused the login; error is its reason. */
	void loginFail(String error);

	/** No reply from the server. */
	void loginFail();

	void toRegister();

	void toFindPassword();

	/** The process started after a successful login. */
	StartProcess getStartProcess();
}
