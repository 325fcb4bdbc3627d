/*
 * Entry points that open the screen for each app function; the implementation decides between a
 * native page and a web page, so callers only pick the function.
 */
package com.app.controller;

import com.app.model.form.UIDForm;

public interface IFunctionRouter {

	void openWebView(String url);

	void userDetails(UIDForm form);

	void chatWith(UIDForm form);

	void mainActivity();

	void vipMemberDes();

	void login();

	void seeMeList();

	void conditionFriend();

	void profileEidt();

	void openUserAppAlbum();

	void systemSetting();

	void creditPage();

	void messageMonth();

	void productPage();

	void bindMobilePhone();

	void authIDCard();

	void yuanfen();

	void toSetMatchQuestions();

	void redBean();

	void followedMe();

	void toMyAttention();
}
