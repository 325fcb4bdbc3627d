/*
 * Backs a settings screen with two actions. Logging out calls exit on a user controller that is
 * fetched once in the constructor, and then routes to the login page. The update check first tells
 * the view it has started, then asks the app controller for version data. When the reply arrives,
 * it ends the view's progress state and, if the data passes validation, passes the result on to
 * toUpdate.
 */
package com.app.usersettingwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

public class UserSettingPresenter extends Presenter{
	private IUserController userController = null;
	private IUserSettingView iview = null;
	public UserSettingPresenter(IUserSettingView iview){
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

	public IFunctionRouter getFunctionRouter(){
		return getAppController().getFunctionRouter();
	}
	
	public void clearLoginData(){
		userController.exit();
		// Routing to login comes only after the controller's exit call returns, so the login page
		// opens after logout work is done.
		getAppController().getFunctionRouter().login();
	}
	
	public void checkUpdate() {
		iview.startCheckUpdate();
		getAppController().checkUpdate(new RequestDataCallback<SoftVersionP>() {
			
			@Override
			public void dataCallback(SoftVersionP obj) {
				// Finish is signalled before validation, so the view's progress state ends even
				// when checkCallbackData rejects the reply.
				iview.requestDataFinish();
				if(checkCallbackData(obj, false)){
					// A null or empty softs list makes the view receive null instead of the reply,
					// so toUpdate can tell that nothing was listed.
					if (obj.getSofts()!=null&&obj.getSofts().size()>0) {
						iview.toUpdate(getAppController(), obj);
					}else {
						iview.toUpdate(getAppController(), null);
					}
					
				}
			}
		});
	}
}
