/*
 * Post-login process that picks the first screen. start sends a user with sex value 0 and no
 * avatar, or sex value 1 with no avatar and no upload today, to avatar upload. Every other user
 * goes through afterUploadAvatar with -2, which opens the main screen through afterPK when PK was
 * already done today, and batch greeting otherwise. Each goTo closes the screen that was current
 * before it.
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
import com.dallelia.main.activity.UploadavatarActivity;

public class StartProcessImpl extends StartProcess{

	private IAppController appController = null;
	private IUserController userController = null;
	
	public StartProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}
	
	@Override
	public void afterPK(final int status) {
		goTo(MainActivity.class, null);
		//第一次答完题系统默认的不能更新时间
		if(status != -2){
			new Thread(){
				@Override
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
				}
			}.start();
		}
	}

	@Override
	public void afterUploadAvatar(final int status) {
		if(userController.isGotPKToady()){
			afterPK(-2);
		}else{
			goTo(BatchGreetActivity.class, null);
		}
		//第一次答完题系统默认的不能更新时间
		if(status != -2){
			new Thread(){
				@Override
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
					
				}
			}.start();
		}
	}
	
	@Override
	public boolean start() {
		// Sex value 1 also needs no upload today, while sex value 0 needs only a missing avatar;
		// any other value falls to the else branch.
		if(userController.getCurrentLocalUser().getSex() == 1 && !userController.isUploadAvatarToday() && !userController.getCurrentLocalUser().isHasAvatar()){
			goTo(UploadavatarActivity.class, null);
		}else if(userController.getCurrentLocalUser().getSex() == 0&&!userController.getCurrentLocalUser().isHasAvatar()) {
			goTo(UploadavatarActivity.class, null);
		}else{
			//如果头像传过，如果已经pk过了直接进入首页，否则进入batch页面
			afterUploadAvatar(-2);
		}
		return true;
	}
	
	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessStart;
	}
	
	public void goTo(Class<? extends Activity> activity, Form form){
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
	}

}
