/*
 * Opens the screen for each app function. User pages open their own activity through
 * AppController.goTo, without closing the current page or asking for a result. The other functions
 * open WebViewActivity on a "/web/<section>" path that getUrl resolves against the server base.
 * Login is the only start that clears the task.
 */
package com.app.controller;

import android.content.Intent;

import com.app.model.form.UIDForm;
import com.dallelia.main.activity.ChatActivity;
import com.dallelia.main.activity.DetailsActivity;
import com.dallelia.main.activity.LoginActivity;
import com.dallelia.main.activity.LookedMeActivity;
import com.dallelia.main.activity.MainActivity;
import com.dallelia.main.activity.SettingActivity;
import com.dallelia.main.activity.WebViewActivity;
import com.dallelia.main.activity.YuanFenActivity;

/**
 * Opens the page of each app function; functions without a page of their own open the server's
 * web page of their section.
 */
public class FunctionRouter implements IFunctionRouter {

	private AppController appController;

	public FunctionRouter(AppController appController) {
		this.appController = appController;
	}

	@Override
	public void openWebView(String url) {
		Intent intent = new Intent(appController.getContext(), WebViewActivity.class);
		// getUrl makes relative paths absolute, so "/web/vip" from openSection gets the server
		// base while an ad link that is already absolute passes through unchanged.
		intent.putExtra("url", appController.getUrl(url));
		// The package-private startActivity is used instead of goTo because the extra is a url
		// string, not a form.
		appController.startActivity(intent, false, -1);
	}

	private void openSection(String section) {
		// e.g. "vip" becomes "/web/vip", then the server base plus "/web/vip".
		openWebView("/web/" + section);
	}

	@Override
	public void userDetails(UIDForm form) {
		appController.goTo(DetailsActivity.class, form, false, -1);
	}

	@Override
	public void chatWith(UIDForm form) {
		appController.goTo(ChatActivity.class, form, false, -1);
	}

	@Override
	public void mainActivity() {
		appController.goTo(MainActivity.class, null, false, -1);
	}

	@Override
	public void login() {
		// 退出登录后，登录页之后不留任何已登录的页面
		Intent intent = new Intent(appController.getContext(), LoginActivity.class);
		// CLEAR_TASK takes effect only together with NEW_TASK; together they finish every page in
		// the task before the login page shows.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		appController.startActivity(intent, false, -1);
	}

	@Override
	public void seeMeList() {
		appController.goTo(LookedMeActivity.class, null, false, -1);
	}

	@Override
	public void yuanfen() {
		appController.goTo(YuanFenActivity.class, null, false, -1);
	}

	@Override
	public void systemSetting() {
		appController.goTo(SettingActivity.class, null, false, -1);
	}

	@Override
	public void vipMemberDes() {
		openSection("vip");
	}

	@Override
	public void conditionFriend() {
		openSection("condition");
	}

	@Override
	public void profileEidt() {
		openSection("profile");
	}

	@Override
	public void openUserAppAlbum() {
		openSection("album");
	}

	@Override
	public void creditPage() {
		openSection("credit");
	}

	@Override
	public void messageMonth() {
		openSection("monthly");
	}

	@Override
	public void productPage() {
		openSection("product");
	}

	@Override
	public void bindMobilePhone() {
		openSection("bindmobile");
	}

	@Override
	public void authIDCard() {
		openSection("idcard");
	}

	@Override
	public void toSetMatchQuestions() {
		openSection("questions");
	}

	@Override
	public void redBean() {
		openSection("redbean");
	}

	@Override
	public void followedMe() {
		openSection("followedme");
	}

	@Override
	public void toMyAttention() {
		openSection("attention");
	}
}
