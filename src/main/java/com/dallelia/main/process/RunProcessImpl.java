/*
 * Launch process that decides where the app goes at start. startProcess starts the app service,
 * then checks network, login and auto-login on a worker thread and posts the result to a handler.
 * The handler opens the login screen, hands over to a new start process, or sends an offline or
 * logged-out user to login or registration. The same check runs again after the transition page.
 */
package com.dallelia.main.process;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.dallelia.main.activity.LoginActivity;
import com.dallelia.main.activity.RegisterActivity;

public class RunProcessImpl extends StartProcess{

	private IAppController appController = null;
	private IUserController userController = null;
	private Handler handler = null;
	
	public RunProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
		// The no-argument Handler binds to the Looper of the thread that builds this object, so
		// messages posted by the worker thread are handled there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case MSG_LOGIN://登录Login页面
					goTo(LoginActivity.class, null);
					break;
				case MSG_START://下一个流程
					// The app controller gets the new process before it starts, so later steps
					// reach it through the controller.
					StartProcess startProcess = new StartProcessImpl();
					appController.setStartProcess(startProcess);
					startProcess.start();
					break;
				case MSG_NET_UNABLE:
					netUnable();
					break;
				}
			}
		};
	}
	@Override
	public boolean start() {
		startProcess();
		// Returns false even though the check has begun; its outcome arrives later through the
		// handler.
		return false;
	}
	
	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRun;
	}
	
	public void goTo(Class<? extends Activity> activity, Form form){
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		act.finish();
	}
	
	private final int MSG_LOGIN = 0;
	private final int MSG_START = 1;
	private final int MSG_NET_UNABLE = 2;
	
	private void startProcess(){
        appController.startService();
		new Thread(){
			public void run() {
				Looper.prepare();
				if(appController.isNetAvailable()){
					if(userController.isLogin()){
						if(appController.isAutoLogin()){
							//检查当前用户信息是否为空
							if(RuntimeData.getInstance().getSelfData().getAge() == null){
								userController.getUserDetails(new RequestDataCallback<Boolean>() {
									@Override
									public void dataCallback(Boolean object) {
										handler.sendEmptyMessage(MSG_START);
									}
								});
							}else{
								handler.sendEmptyMessage(MSG_START);
							}
						}else{
							handler.sendEmptyMessage(MSG_LOGIN);
						}
					}else{
						// A user who is not logged in also takes the MSG_NET_UNABLE path, which
						// chooses login or registration from the stored local users.
						handler.sendEmptyMessage(MSG_NET_UNABLE);
					}
				}else{
					handler.sendEmptyMessage(MSG_NET_UNABLE);
				}
			}
		}.start();
	}
	
	
	private void netUnable() {
		// Any stored local user leads to login; an empty list leads to registration.
		if(userController.getLocalUsers().size() > 0){
			goTo(LoginActivity.class, null);
		}else{
			goTo(RegisterActivity.class, null);
		}
	}
	@Override
	public void afterTransitionPage() {
		startProcess();
	}
	
	
	
	
}
