/*
 * Drives registration as a chain of screens: afterRegister opens mobile registration, start and
 * mobile registration lead to the answer screen, answering leads to avatar upload, upload leads to
 * batch greeting, and PK leads to the main screen. Each step opens the next screen and then closes
 * the one that was current before it.
 */
package com.dallelia.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.dallelia.main.activity.BatchGreetActivity;
import com.dallelia.main.activity.MainActivity;
import com.dallelia.main.activity.MobileRegistActivity;
import com.dallelia.main.activity.RegAnswerActivity;
import com.dallelia.main.activity.UploadavatarActivity;

public class RegisterProcessImpl extends StartProcess{

	private IAppController appController = null;
	private IUserController userController = null;
	
	public RegisterProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}
	
	@Override
	public void afterRegister(int type) {
		goTo(MobileRegistActivity.class, null);
	}
	
	public void goTo(Class<? extends Activity> activity, Form form){
		// The current activity is captured before goTo, so the screen that gets finished is the
		// one being left rather than the one just opened.
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
		
	}

	@Override
	public void afterAnswer(int type) {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void afterPK(int type) {
		goTo(MainActivity.class, null);
		// After navigation has started, the PK time is stamped and the user saved off the main
		// thread.
		new Thread(){
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
	}

	@Override
	public void afterUploadAvatar(int type) {
		goTo(BatchGreetActivity.class, null);
	}

	@Override
	public boolean start() {
		goTo(RegAnswerActivity.class, null);
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRegister;
	}

	@Override
	public void afterMobileRegister(int type) {
		goTo(RegAnswerActivity.class, null);
	}
}
