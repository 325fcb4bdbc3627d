/*
 * Contract for the local user and all server requests about users. Every request method is
 * asynchronous and reports through a RequestDataCallback on the main thread; a null result means
 * no readable reply came back. Methods that take a prev page ask for the page after it. Local
 * state such as the current user, the saved users, the login flag and the daily greet and upload
 * marks is read synchronously.
 */
package com.app.controller;

import java.util.List;

import com.app.model.bean.SearchB;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.ConversationsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.ImageBurnP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.ADB;

public interface IUserController {

	/**
	 * Never null; the same object as RuntimeData.getInstance().getSelfData().
	 */
	UserDetailP getCurrentLocalUser();

	/**
	 * Writes the current user and moves it to the front of the saved list.
	 */
	void saveCurrentLocalUser();

	/**
	 * Most recent first; an empty list when nothing has been saved.
	 */
	List<UserDetailP> getLocalUsers();

	boolean isLogin();

	/**
	 * Logs out and turns auto-login off; the saved user stays.
	 */
	void exit();

	/**
	 * True only for a uid that the current local user greeted today.
	 */
	boolean isGreetToday(String uid);

	boolean isGotPKToady();

	boolean isUploadAvatarToday();

	/**
	 * account: uid or mobile. Success: saved as the local user, logged in, auto-login on.
	 */
	void login(String account, String password, RequestDataCallback<UserDetailP> callback);

	/**
	 * Success logs in as the new user, the same way login does.
	 */
	void register(int sex, int age, String nickname, RequestDataCallback<UserDetailP> callback);

	void findPassword(String mobile, RequestDataCallback<GeneralResultP> callback);

	void bindMobile(String mobile, RequestDataCallback<GeneralResultP> callback);

	/**
	 * path is a local file that is sent base64-encoded; a file that cannot be read gives the
	 * callback null without a request.
	 */
	void uploadAvatar(String path, RequestDataCallback<GeneralResultP> callback);

	void editNickName(String nickname, RequestDataCallback<GeneralResultP> callback);

	/** buys the billing section's service; a refusal carries the pay-failed notice */
	void pay(String section, RequestDataCallback<GeneralResultP> callback);

	/**
	 * Loads my own details into the local user.
	 */
	void getUserDetails(RequestDataCallback<Boolean> callback);

	/**
	 * Details of another user; the local user is not changed.
	 */
	void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback);

	void nextRandomUser(RequestDataCallback<UserDetailP> callback);

	/**
	 * On success the uid is recorded as greeted today.
	 */
	void greet(String uid, String from, RequestDataCallback<GreetP> callback);

	void followUser(String uid, RequestDataCallback<GeneralResultP> callback);

	void blackUser(String uid, RequestDataCallback<GeneralResultP> callback);

	void report(String uid, String reason, RequestDataCallback<GeneralResultP> callback);

	/**
	 * prev null asks for the first page; the area is the self data's re_province.
	 */
	void getUsersNextPage(UsersP prev, RequestDataCallback<UsersP> callback);

	void getSearchUsersNextPage(UsersP prev, SearchB search, RequestDataCallback<UsersP> callback);

	void getUserOnline(UsersP prev, RequestDataCallback<UsersP> callback);

	void getAbilities(RequestDataCallback<AbilitiesB> callback);

	/**
	 * Pages are counted by the controller; a null prev starts again at page 1.
	 */
	void getNearby(RadarP prev, RequestDataCallback<RadarP> callback);

	void getVisitors(UsersP prev, RequestDataCallback<UsersP> callback);

	void getGreets(UsersP prev, RequestDataCallback<UsersP> callback);

	void getMessages(String uid, RequestDataCallback<ChatP> callback);

	/** the members I have chat messages with, newest conversation first */
	void getConversations(RequestDataCallback<ConversationsP> callback);

	void sendMessage(String uid, String content, RequestDataCallback<ChatP> callback);

	void getImageBurn(String id, RequestDataCallback<ImageBurnP> callback);

	/**
	 * The position is sent by its enum constant name.
	 */
	void getAD(ADB.ADPosition position, RequestDataCallback<ADB> callback);

	void getQuestion(RequestDataCallback<Yf_YuanFensP> callback);

	void setMyQuestion(String qid, String answer, RequestDataCallback<GeneralResultP> callback);

	void yf_yuanfensShow(String uid, String qid, RequestDataCallback<Yf_YuanFensP> callback);

	void yf_answerQuestion(String uid, String qid, String answer, RequestDataCallback<Yf_YuanFensP> callback);

	/**
	 * error -2: the caller may not invite.
	 */
	void yf_invateAnswerQuestion(String uid, RequestDataCallback<Yf_InvateQuetionP> callback);
}
