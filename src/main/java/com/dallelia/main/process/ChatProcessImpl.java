/*
 * Start process whose only active step follows a nickname edit. A user with no avatar and no
 * recorded upload time is sent once to the avatar upload screen and the process is cleared;
 * otherwise the current screen closes. After an avatar upload the current screen also just closes.
 * start reports false without navigating, and the registration, answer and PK steps do nothing.
 * Its process type is the male chat one, and it allows messaging.
 */
package com.dallelia.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.dallelia.main.activity.UploadavatarActivity;

public class ChatProcessImpl extends StartProcess {
	private IUserController userController = null;
	private IAppController appController = null;

	public ChatProcessImpl() {
		userController = ControllerFactory.getUserController();
		appController = ControllerFactory.getAppController();
	}

	@Override
	public void afterRegister(int type) {}

	@Override
	public void afterAnswer(int type) {}

	@Override
	public void afterPK(int type) {}

	@Override
	public void afterEditNickName(int status) {
		if(!userController.getCurrentLocalUser().isHasAvatar()&&userController.getCurrentLocalUser().getLastUploadAvatarTime() == 0){
			goTo(UploadavatarActivity.class, null,true);
			appController.setStartProcess(null);
			// Stamping the upload time makes it non-zero, so later nickname edits skip the prompt
			// and just close the current screen.
			userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
		}else{
			appController.getCurrentActivity().finish();
		}
		//更新修改昵称时间
		new Thread(){
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastEditNickNameTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
	}

	@Override
	public void afterUploadAvatar(int type) {
		appController.getCurrentActivity().finish();
	}

	@Override
	public boolean start() {
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessMaleChat;
	}
	

	/**
	 * @param activity
	 * @param form
	 * @param isClose 是否关闭
	 */
	public void goTo(Class<? extends Activity> activity, Form form, boolean isClose) {
		// isClose is forwarded, so the caller decides whether the current screen closes as the new
		// one opens.
		appController.goTo(activity, form, isClose, -1);

	}

	private void saveAvatarTime() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			}
		}.start();
	}
	
	@Override
	public boolean canMessage() {
		return true;
	}

	

}
