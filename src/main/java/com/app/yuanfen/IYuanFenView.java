/*
 * Declares what YuanfenPresenter and the card adapter need from the card widget: page results,
 * like and dislike by user id, greet outcomes, province refresh, the click flag and progress
 * display.
 */
package com.app.yuanfen;

import android.content.Context;

import com.app.model.protocol.UsersP;

public interface IYuanFenView extends IYuanFenWidgetView {
    
	void getDataSuccess(UsersP usersP);
	void getDataFail(String errorReason);
    
	void onDislike(String uid);
	void onLike(String uid);
	
	void alreadyGreet();
	
	Context getContext();
	
	
	void refreshProvince(UsersP usersP);
	
	void setWhetherBtnClick(boolean btnClick);
	
    public void showProgress();
    public void hiddenProgress();
}
