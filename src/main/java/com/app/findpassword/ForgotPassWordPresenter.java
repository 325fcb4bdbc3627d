/*
 * Sends a password-recovery request for a mobile number through the user controller and reports
 * the result to IForgotPasswordView. The progress indicator starts before the call and stops as
 * soon as any reply arrives; then success or faild receives the server's message.
 */
package com.app.findpassword;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

public class ForgotPassWordPresenter extends Presenter {

	private IForgotPasswordView iview = null;

	public ForgotPassWordPresenter(IForgotPasswordView iview) {
		this.iview = iview;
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

	public void findPassword(String mobile) {
		iview.startRequestData();
		ControllerFactory.getUserController().findPassword(mobile, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				// The error code is read only after checkCallbackData accepts obj. ErrorNone goes
				// to success and any other code goes to faild, both with error_reason.
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.success(obj.getError_reason());
					} else {
						iview.faild(obj.getError_reason());
					}
				}
			}
		});
	}
}
