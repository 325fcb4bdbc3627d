/*
 * Callbacks the personal-center presenter uses to refresh the user's data and counters, report
 * avatar upload results, and ask the screen to open related pages such as album, settings, VIP or
 * another user's details.
 */
package com.app.userwidget;

import com.app.model.protocol.UserDetailP;

/**
 * 个人中心界面
 */
public interface IUserMainView extends IUserMainWidgetView {
	void userDataChange(UserDetailP currUser);

	void getDataSuccess(UserDetailP currUser);

	void toMoreGuest();

	void toCondition();

	void toUserInfo();

	void toAlbum();

	void toSetting();

	void toCredit();

	void toMonthly();

	void toVIP();

	void toBindMobile();

	void toAuthIDCard();

	void toUserDetails(String uid);

	void toMyAttention();

	void toRequestFriend();

	void uploadAvatarFail(String message);

	void uploadAvatarWaitCheck(String message);

	void setInfoPercent(int percent);

	void setAlumbNum(int num);

	void setLookedMeNum(int num);

	void setConcernedMeNum(int num);

	void setMyAttention(int num);

	void showJoinVIP();
}
