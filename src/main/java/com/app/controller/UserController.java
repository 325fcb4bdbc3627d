/*
 * Keeps the local user and sends the server requests about users. The constructor loads the saved
 * "current" JSON from the "yf_user" preferences into RuntimeData, so getCurrentLocalUser is never
 * null. Every request goes through AppController.post. Calls that change the local user wrap the
 * caller's callback: when the reply's error is ErrorNone they apply the change, save it and
 * broadcast the detail-refresh action, then pass the reply on unchanged. The login flag and the
 * daily greet marks live in the same preferences, and setCurrentLocalUser merges device-only
 * fields from an earlier copy with the same uid.
 */
package com.app.controller;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.app.model.RuntimeData;
import com.app.model.bean.SearchB;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.BaseProtocol;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The local user (saved on the device as JSON, with the list of users saved here) and the
 * server requests about users.
 */
public class UserController implements IUserController {

	private AppController appController;
	/**
	 * Keys used: current (user JSON), users (JSON list, newest first), login, greet_day and
	 * greet_uids.
	 */
	private SharedPreferences preferences;
	private Gson gson = new Gson();
	/**
	 * Last page asked for nearby users; only getNearby changes it.
	 */
	private int nearbyPage = 0;

	public UserController(AppController appController) {
		this.appController = appController;
		preferences = appController.getContext().getSharedPreferences("yf_user", Context.MODE_PRIVATE);
		// getString gives null when nothing is saved; Gson then yields null and a fresh empty user
		// is used instead.
		UserDetailP user = gson.fromJson(preferences.getString("current", null), UserDetailP.class);
		RuntimeData.getInstance().setSelfData(user == null ? new UserDetailP() : user);
	}

	@Override
	public UserDetailP getCurrentLocalUser() {
		return RuntimeData.getInstance().getSelfData();
	}

	@Override
	public synchronized void saveCurrentLocalUser() {
		UserDetailP user = getCurrentLocalUser();
		List<UserDetailP> users = getLocalUsers();
		// A user without a uid is still saved as current but is never added to the list.
		if (!TextUtils.isEmpty(user.getUid())) {
			// Walks backwards so a removal does not skip the next entry; every older copy with the
			// same uid is removed, e.g. [A,B,A] with A saved again gives [A,B].
			for (int i = users.size() - 1; i >= 0; i--) {
				if (user.getUid().equals(users.get(i).getUid())) {
					users.remove(i);
				}
			}
			users.add(0, user);
		}
		// commit writes synchronously, so the data is stored when this returns.
		preferences.edit().putString("current", gson.toJson(user)).putString("users", gson.toJson(users)).commit();
	}

	@Override
	public List<UserDetailP> getLocalUsers() {
		// The "[]" default gives an empty list rather than null when nothing has been saved.
		return gson.fromJson(preferences.getString("users", "[]"), new TypeToken<ArrayList<UserDetailP>>() {
		}.getType());
	}

	@Override
	public boolean isLogin() {
		return preferences.getBoolean("login", false);
	}

	@Override
	public void exit() {
		// Only the flags change; current and users stay, so the account remains in the saved list.
		preferences.edit().putBoolean("login", false).commit();
		appController.setAutoLogin(false);
	}

	@Override
	public boolean isGreetToday(String uid) {
		// Marks from an earlier day do not count: if greet_day holds yesterday, this returns false
		// even when the key is in the set.
		return today().equals(preferences.getString("greet_day", ""))
				&& preferences.getStringSet("greet_uids", new HashSet<String>()).contains(greetKey(uid));
	}

	@Override
	public boolean isGotPKToady() {
		// isToday treats a time of 0 as never.
		return isToday(getCurrentLocalUser().getLastGotPKTime());
	}

	@Override
	public boolean isUploadAvatarToday() {
		return isToday(getCurrentLocalUser().getLastUploadAvatarTime());
	}

	@Override
	public void login(String account, final String password, final RequestDataCallback<UserDetailP> callback) {
		appController.post("login", UserDetailP.class, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				// Only a reply with ErrorNone logs in; failures and null replies still reach the
				// caller.
				if (isSuccess(obj)) {
					// The typed password is put on the reply so that the saved user carries it.
					obj.setPassword(password);
					loggedIn(obj);
				}
				// The caller runs after the local state is updated, so it already sees the new
				// user.
				callback.dataCallback(obj);
			}
		}, "account", account, "password", password);
	}

	@Override
	public void register(int sex, int age, String nickname, final RequestDataCallback<UserDetailP> callback) {
		appController.post("register", UserDetailP.class, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (isSuccess(obj)) {
					loggedIn(obj);
				}
				callback.dataCallback(obj);
			}
		}, "sex", String.valueOf(sex), "age", String.valueOf(age), "nickname", nickname);
	}

	@Override
	public void findPassword(String mobile, RequestDataCallback<GeneralResultP> callback) {
		appController.post("findPassword", GeneralResultP.class, callback, "mobile", mobile);
	}

	@Override
	public void bindMobile(final String mobile, final RequestDataCallback<GeneralResultP> callback) {
		appController.post("bindMobile", GeneralResultP.class, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (isSuccess(obj)) {
					// Only the local field changes here; detailsChanged then saves it and
					// broadcasts.
					getCurrentLocalUser().setMobile(mobile);
					detailsChanged();
				}
				callback.dataCallback(obj);
			}
		}, "mobile", mobile);
	}

	@Override
	public void uploadAvatar(String path, final RequestDataCallback<GeneralResultP> callback) {
		String image;
		try {
			// NO_WRAP gives a single line with no breaks, so the value fits one form field.
			image = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (Exception e) {
			// An unreadable file ends like a failed request: the callback gets null on the main
			// thread and nothing is sent.
			appController.deliver(callback, null);
			return;
		}
		appController.post("uploadAvatar", GeneralResultP.class, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (isSuccess(obj)) {
					getCurrentLocalUser().setHasAvatar(true);
					// avatar_auth goes back to 0 with the new image, and both the big and the
					// small avatar take the URL from the reply.
					getCurrentLocalUser().setAvatar_auth(0);
					getCurrentLocalUser().setAvatar(obj.getAvatar());
					getCurrentLocalUser().setBig_avatar(obj.getAvatar());
					detailsChanged();
				}
				callback.dataCallback(obj);
			}
		}, "image", image);
	}

	@Override
	public void editNickName(final String nickname, final RequestDataCallback<GeneralResultP> callback) {
		appController.post("editNickName", GeneralResultP.class, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (isSuccess(obj)) {
					getCurrentLocalUser().setNickname(nickname);
					detailsChanged();
				}
				callback.dataCallback(obj);
			}
		}, "nickname", nickname);
	}

	@Override
	public void getUserDetails(final RequestDataCallback<Boolean> callback) {
		appController.post("getUserDetails", UserDetailP.class, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (isSuccess(obj)) {
					setCurrentLocalUser(obj);
					detailsChanged();
				}
				// Three outcomes: null for no reply, false for an error code, true when the local
				// user was replaced.
				callback.dataCallback(obj == null ? null : isSuccess(obj));
			}
		}, "uid", "");
	}

	@Override
	public void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback) {
		appController.post("getUserDetails", UserDetailP.class, callback, "uid", uid);
	}

	@Override
	public void nextRandomUser(RequestDataCallback<UserDetailP> callback) {
		appController.post("nextRandomUser", UserDetailP.class, callback);
	}

	@Override
	public void greet(final String uid, String from, final RequestDataCallback<GreetP> callback) {
		appController.post("greet", GreetP.class, new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (isSuccess(obj)) {
					Set<String> uids = new HashSet<String>();
					// The set returned by getStringSet must not be changed in place, so its
					// entries are copied into a new set; on a new day the copy is skipped and
					// earlier greets are dropped.
					if (today().equals(preferences.getString("greet_day", ""))) {
						uids.addAll(preferences.getStringSet("greet_uids", uids));
					}
					uids.add(greetKey(uid));
					// Day and set are written in one commit, so isGreetToday never sees a new day
					// paired with an old set.
					preferences.edit().putString("greet_day", today()).putStringSet("greet_uids", uids).commit();
				}
				callback.dataCallback(obj);
			}
		}, "uid", uid, "from", from);
	}

	@Override
	public void followUser(String uid, RequestDataCallback<GeneralResultP> callback) {
		appController.post("followUser", GeneralResultP.class, callback, "uid", uid);
	}

	@Override
	public void pay(String section, RequestDataCallback<GeneralResultP> callback) {
		appController.post("pay", GeneralResultP.class, callback, "section", section);
	}

	@Override
	public void blackUser(String uid, RequestDataCallback<GeneralResultP> callback) {
		appController.post("blackUser", GeneralResultP.class, callback, "uid", uid);
	}

	@Override
	public void report(String uid, String reason, RequestDataCallback<GeneralResultP> callback) {
		appController.post("report", GeneralResultP.class, callback, "uid", uid, "reason", reason);
	}

	@Override
	public void getUsersNextPage(UsersP prev, RequestDataCallback<UsersP> callback) {
		// page(prev) gives current_page plus 1, or 1 when prev is null.
		appController.post("getUsersNextPage", UsersP.class, callback, "page", page(prev), "province",
				getCurrentLocalUser().getRe_province());
	}

	@Override
	public void getSearchUsersNextPage(UsersP prev, SearchB search, RequestDataCallback<UsersP> callback) {
		// Numbers are sent as decimal strings; null text fields are sent as empty values by post.
		appController.post("getSearchUsersNextPage", UsersP.class, callback, "page", page(prev),
				"fields", search.getFields(), "minAge", String.valueOf(search.getMinAge()),
				"maxAge", String.valueOf(search.getMaxAge()), "minHeight", String.valueOf(search.getMinHeight()),
				"maxHeight", String.valueOf(search.getMaxHeight()), "minIncome", String.valueOf(search.getMinIncome()),
				"province", search.getProvince(), "min_education", search.getMin_education());
	}

	@Override
	public void getUserOnline(UsersP prev, RequestDataCallback<UsersP> callback) {
		appController.post("getUserOnline", UsersP.class, callback, "page", page(prev));
	}

	@Override
	public void getAbilities(RequestDataCallback<AbilitiesB> callback) {
		appController.post("getAbilities", AbilitiesB.class, callback);
	}

	/**
	 * RadarP carries no page number: the pages are counted here, from 1 again when prev is null.
	 */
	@Override
	public void getNearby(RadarP prev, RequestDataCallback<RadarP> callback) {
		// e.g. calls with null, then a page, then a page ask for pages 1, 2 and 3; the count is
		// shared by every caller of this controller.
		nearbyPage = prev == null ? 1 : nearbyPage + 1;
		appController.post("getNearby", RadarP.class, callback, "page", String.valueOf(nearbyPage));
	}

	@Override
	public void getVisitors(UsersP prev, RequestDataCallback<UsersP> callback) {
		appController.post("getVisitors", UsersP.class, callback, "page", page(prev));
	}

	@Override
	public void getGreets(UsersP prev, RequestDataCallback<UsersP> callback) {
		appController.post("getGreets", UsersP.class, callback, "page", page(prev));
	}

	@Override
	public void getMessages(String uid, RequestDataCallback<ChatP> callback) {
		appController.post("getMessages", ChatP.class, callback, "uid", uid);
	}

	@Override
	public void getConversations(RequestDataCallback<ConversationsP> callback) {
		appController.post("getConversations", ConversationsP.class, callback);
	}

	@Override
	public void sendMessage(String uid, String content, RequestDataCallback<ChatP> callback) {
		appController.post("sendMessage", ChatP.class, callback, "uid", uid, "content", content);
	}

	@Override
	public void getImageBurn(String id, RequestDataCallback<ImageBurnP> callback) {
		appController.post("getImageBurn", ImageBurnP.class, callback, "id", id);
	}

	@Override
	public void getAD(ADB.ADPosition position, RequestDataCallback<ADB> callback) {
		// name() sends the constant's identifier, so renaming an ADPosition constant changes what
		// the server receives.
		appController.post("getAD", ADB.class, callback, "position", position.name());
	}

	@Override
	public void getQuestion(RequestDataCallback<Yf_YuanFensP> callback) {
		appController.post("getQuestion", Yf_YuanFensP.class, callback);
	}

	@Override
	public void setMyQuestion(String qid, String answer, RequestDataCallback<GeneralResultP> callback) {
		appController.post("setMyQuestion", GeneralResultP.class, callback, "qid", qid, "answer", answer);
	}

	@Override
	public void yf_yuanfensShow(String uid, String qid, RequestDataCallback<Yf_YuanFensP> callback) {
		appController.post("yf_yuanfensShow", Yf_YuanFensP.class, callback, "uid", uid, "qid", qid);
	}

	@Override
	public void yf_answerQuestion(String uid, String qid, String answer, RequestDataCallback<Yf_YuanFensP> callback) {
		appController.post("yf_answerQuestion", Yf_YuanFensP.class, callback, "uid", uid, "qid", qid, "answer", answer);
	}

	@Override
	public void yf_invateAnswerQuestion(String uid, RequestDataCallback<Yf_InvateQuetionP> callback) {
		appController.post("yf_invateAnswerQuestion", Yf_InvateQuetionP.class, callback, "uid", uid);
	}

	private static boolean isSuccess(BaseProtocol obj) {
		// Null counts as failure, so callers can test this without checking for null first.
		return obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue();
	}

	private static String page(UsersP prev) {
		// e.g. a prev on page 3 asks for "4".
		return String.valueOf(prev == null ? 1 : prev.getCurrent_page() + 1);
	}

	private static String today() {
		// yyyyMMdd in the default time zone; a new SimpleDateFormat is made on each call because
		// the class is not thread-safe.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static boolean isToday(long time) {
		// 0 means the event never happened; any other time is compared by local calendar day.
		return time != 0 && new SimpleDateFormat("yyyyMMdd").format(new Date(time)).equals(today());
	}

	/**
	 * Greets are kept per local user: "me/uid".
	 */
	private String greetKey(String uid) {
		// e.g. me "12" greeting "34" stores "12/34", so each account on the device has its own
		// marks.
		return getCurrentLocalUser().getUid() + "/" + uid;
	}

	private void loggedIn(UserDetailP user) {
		setCurrentLocalUser(user);
		// The login flag and auto-login are set only after the user has been saved.
		preferences.edit().putBoolean("login", true).commit();
		appController.setAutoLogin(true);
	}

	/**
	 * Makes user the current local user, keeping the password and the device-only times saved
	 * for the same uid, and saves it.
	 */
	private void setCurrentLocalUser(UserDetailP user) {
		UserDetailP old = null;
		// If the saved list holds more than one entry with the uid, the last one wins.
		for (UserDetailP saved : getLocalUsers()) {
			if (saved.getUid() != null && saved.getUid().equals(user.getUid())) {
				old = saved;
			}
		}
		// The in-memory current user takes precedence over the saved list when it has the same
		// uid.
		if (getCurrentLocalUser().getUid() != null && getCurrentLocalUser().getUid().equals(user.getUid())) {
			old = getCurrentLocalUser();
		}
		if (old != null) {
			// A password already on the new object is kept; only an empty one is filled from old.
			if (TextUtils.isEmpty(user.getPassword())) {
				user.setPassword(old.getPassword());
			}
			// These times always come from old, replacing the values in the new object: after an
			// avatar upload today, getUserDetails keeps that time and isUploadAvatarToday stays
			// true.
			user.setLastGotPKTime(old.getLastGotPKTime());
			user.setLastUploadAvatarTime(old.getLastUploadAvatarTime());
			user.setLastEditNickNameTime(old.getLastEditNickNameTime());
		}
		// RuntimeData is set before saving because saveCurrentLocalUser reads the user from there.
		RuntimeData.getInstance().setSelfData(user);
		saveCurrentLocalUser();
	}

	private void detailsChanged() {
		saveCurrentLocalUser();
		// Sent through LocalBroadcastManager, so only receivers in this app registered for
		// getUserDetailRefreshAction get it.
		LocalBroadcastManager.getInstance(appController.getContext()).sendBroadcast(
				new Intent(appController.getUserDetailRefreshAction()));
	}
}
