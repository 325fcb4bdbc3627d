/*
 * Hosts the login widget and serves as its view. It shows progress while a login request runs,
 * toasts server or network errors, and opens registration or password recovery. It also supplies
 * the StartProcess used after login, and on the back key it notifies the service and ends the
 * screen.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.login.ILoginWidgetView;
import com.app.login.LoginWidget;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;
import com.dallelia.main.process.StartProcessImpl;

/**
 * 登录界面
 *
 */
public class LoginActivity extends YFBaseActivity implements ILoginWidgetView {

	private LoginWidget loginWidget = null;
	
	
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.login_title);
		netUnable();
	}
	

	@Override
	protected void addViewAction() {
		super.addViewAction();
		
	}


	@Override
	protected BaseWidget onCreateWidget() {
		loginWidget = (LoginWidget)findViewById(R.id.widget_login);
		// Here start receives the activity before setWidgetView attaches it as the view.
		loginWidget.start(LoginActivity.this);
		loginWidget.setWidgetView(this);
		return loginWidget;
	}
	
	

	
	/**************** 用户反馈/异常  *****************/
	@Override
	public void startRequestData() {
		this.showProgress(getResString(R.string.login_being), true);
	}
	@Override
	public void loginFail(String error) {
		
		/*错误信息*/
		this.hideProgress();
		// Both loginFail variants hide the progress first; this one shows the error text it is
		// given, the other a fixed network-failure string.
		this.showToast(error);
	}
	/**
	 * 网络异常时，接受，像服务器交互可能中断了
	 */
	@Override
	public void loginFail() {
		/*网络异常*/
		this.hideProgress();
		this.showToast(R.string.login_err_fail);
	}
	
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		this.hideProgress();
	}
	
	
	
	
	
	
	
	/************** 业务处理/控制器部分 *********************/
	@Override
	public void toRegister() {
		// Login is finished after opening registration, so backing out of registration does not
		// return here; toFindPassword, by contrast, leaves this screen beneath the new one.
		this.goTo(RegisterActivity.class, null);
		this.finish();
		
	}
	@Override
	public void toFindPassword() {
		this.goTo(ForgotPassWordActivity.class, null);
	}
	
	/*进入首页的引导类*/
	@Override
	public StartProcess getStartProcess() {
		// A new StartProcessImpl is created on every call.
		return new StartProcessImpl();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    boolean back = false;  
	    // A back key-down calls sendBackIntentToService(true), finishes and returns true; every
	    // other key goes to the default handler.
	    if ((event.getAction() == KeyEvent.ACTION_DOWN)  
	            && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) { 
	    	sendBackIntentToService(true);
	        finish();  
	        back = true;
	    } else {
	        back = super.onKeyDown(keyCode, event);  
	    }  
	  
	    return back;  
	}
	
	
	

	
}
