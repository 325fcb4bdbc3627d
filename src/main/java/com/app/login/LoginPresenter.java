/*
 * Logs in through IUserController and reads the users saved on the device so the form can be
 * prefilled. A reply with ErrorNone stores the host's StartProcess in the app controller and
 * starts it. A null reply means the server did not answer, and any other code means the login was
 * refused, with its reason.
 */
package com.app.login;

import java.util.List;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class LoginPresenter extends Presenter {

	private ILoginWidgetView iview = null;
	private IUserController userController = null;

	public LoginPresenter(ILoginWidgetView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	/** The last user saved on this device (the list is newest first), or null. */
	public UserDetailP getLastLocalUser() {
		List<UserDetailP> users = userController.getLocalUsers();
		// Index 0 is the newest saved user. An empty list gives null, so callers must check the
		// result.
		return users.isEmpty() ? null : users.get(0);
	}

	public void login(String account, String password) {
		iview.startRequestData();
		userController.login(account, password, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (obj == null) {
					iview.loginFail();
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFinish();
					StartProcess process = iview.getStartProcess();
					// The process is registered with the app controller before start, so it is
					// already set while start runs.
					getAppController().setStartProcess(process);
					process.start();
				} else {
					iview.loginFail(obj.getError_reason());
				}
			}
		});
	}
}
