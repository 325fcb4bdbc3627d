/*
 * Loads pages of users for the search screen, either by search criteria or as online users, and
 * forwards results, follow and greet outcomes to ISouyuanView. Requests go through
 * IUserController. The users and abilities callbacks are built in the constructor, and the greet
 * callback is built on first use. The last successful UsersP is kept in users and passed back as
 * the paging cursor for the next request. greet records the clicked row view per uid so the greet
 * callback can hand it back on failure, and onDestroy clears that map.
 */
package com.app.souyuan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SearchB;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SouyuanPresenter extends Presenter {

	private IUserController userController = null;
	private UsersP users = null;
	private ISouyuanView iview = null;
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackGreet = null;
	private RequestDataCallback<AbilitiesB> callbackAbility = null;
	/**
	 * Defaults to a blank SearchB with extra fields requested; setSearchCriteria can replace it
	 * wholesale.
	 */
	private SearchB searchCriteria = null;
	private boolean init = false;

	private boolean isOnline = false;
	/**
	 * A users response can only turn this on, while the abilities response can set it either way.
	 */
	private boolean isCanSearchOnline = false;

	/**
	 * Row views keyed by uid for greets still in flight; an entry is removed when its reply
	 * arrives.
	 */
	private HashMap<String, View> greetStatus = null;

	/**
	 * The first three successful greets of this presenter are reported through greetFirst, and
	 * later ones through greetSuccess; the counter is never reset.
	 */
	private final int GreatTimes = 3;
	private int greatTimes = 0;
	private Handler handler;

	public SouyuanPresenter(ISouyuanView iview) {
		this.iview = iview;
		initCallback();
		initAbilitiesCallback();
		userController = ControllerFactory.getUserController();
		searchCriteria = new SearchB();
		searchCriteria.setFields("interests,followed,education");
		// The Handler binds to the constructing thread's Looper, so message 0 delivers
		// requestDataFinish on a later loop pass rather than inside getNextPage.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					iview.requestDataFinish();
				}
			}
		};
	}

	public ISouyuanView getIview() {
		return iview;
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {
		clearViewCache();
	}

	public UsersP getUser() {
		return users;
	}

	public UserDetailP getCurrentUser() {

		return userController.getCurrentLocalUser();
	}

	private void initGreetCallback() {
		if (callbackGreet == null) {
			callbackGreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					if (obj == null) { // 网络不好，返回空数据
						if (isNetAvailable()) {
							iview.greetFail("");
						} else {
							iview.netUnablePrompt();
						}

					} else {
						// The stored view is removed before branching, so the map drops it whether
						// the greet succeeded or failed.
						View v = greetFinish(obj.getUid());
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							if (greatTimes < GreatTimes) {
								greatTimes++;
								iview.greetFirst(obj.getError_reason());
							} else {
								iview.greetSuccess(obj.getError_reason());
							}
						} else {
							iview.greetFail(obj.getError_reason(),
									obj.getUid(), v);
						}
					}
				}
			};
		}
	}

	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP obj) {

				// A null reply with the network up is a generic failure. With the network down, a
				// full-screen netUnable appears only if nothing has loaded yet; otherwise only a
				// prompt appears.
				if (obj == null) { // 网络不好，返回空数据
					if (isNetAvailable()) {
						iview.getDataFail("");
					} else if (users == null) {
						iview.netUnable();
					} else {
						iview.netUnablePrompt();
					}

				} else {
					if (obj.getError() == BaseProtocol.Error.ErrorNone
							.getValue()) {
						// A successful reply replaces the cursor even when its list is empty.
						users = obj;
						if (users.getList() == null
								|| users.getList().size() == 0) {
							iview.noData();
						}
						if (!isCanSearchOnline) {
							isCanSearchOnline = users.isCan_search_online();
						}

						iview.getDataSuccess();
					} else {
						iview.getDataFail(obj.getError_reason());
					}

				}
			}
		};
	}

	/**
	 * @param uid
	 * @return 今天是否已告白过
	 */
	public boolean isGreatToday(String uid) {
		return userController.isGreetToday(uid);
	}

	/**
	 * 加关注
	 * 
	 * @param uid
	 */
	public void follower(String uid, final UserSimpleB user) {
		userController.followUser(uid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP result) {
				if (result == null) {
					if (isNetAvailable()) {
						iview.greetFail("");
					} else {
						iview.netUnablePrompt();
					}

				} else {
					if (result.getError() == BaseProtocol.Error.ErrorNone
							.getValue()) {
						// The passed bean is marked followed so the caller's copy reflects the
						// result.
						user.setFollowed(true);
						iview.followeSuccess();
					} else {
						iview.followeFail(result.getError_reason());
					}
				}
			}
		});
	}

	/**
	 * 告白请求
	 * 
	 * @param uid
	 */
	public void greet(String uid, View v) {
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		// A second greet to the same uid before the reply replaces the stored view.
		greetStatus.put(uid, v);
		userController.greet(uid, "search", callbackGreet);
	}

	public void alreadyGreet() {
		iview.alreadyGreet();
	}

	/**
	 * 获取搜缘的下一页内容
	 */
	public void getNextPage() {
		// The last page was reached when current_page equals total_pages, e.g. 3 of 3. A null
		// users means nothing has loaded yet, so a fetch goes ahead.
		if ((users != null && users.getCurrent_page() == users
				.getTotal_pages())) {
			iview.noData();
			handler.sendEmptyMessage(0);
		} else {
			getData(users);
		}
	}

	/**
	 * 获取搜缘的第一页内容
	 */
	public void getFirstPage() {
		// The progress indicator appears only when no data has been loaded before.
		if (users == null) {
			iview.showProgress();
		}
		getData(null);
	}

	public void setSearchCriteria(SearchB search) {
		searchCriteria = search;
	}

	public void setSearchCriteriaAge(String strAge) {
		// Uses the first two numbers, e.g. "20-30岁" gives min 20 and max 30; a single number
		// leaves max 0.
		int[] arr = getDigits(strAge);
		searchCriteria.setMinAge(arr[0]);
		searchCriteria.setMaxAge(arr[1]);
	}

	public void setSearchCriteriaHeight(String strHeight) {
		int[] arr = getDigits(strHeight);
		// When text precedes the first number, the pair is swapped. For "under 170cm" the digits
		// are [170,0], giving min 0 and max 170. "160-170cm" gives min 160 and max 170.
		if (!strHeight.startsWith(Integer.toString(arr[0]))) {
			int t = arr[0];
			arr[0] = arr[1];
			arr[1] = t;
		}
		searchCriteria.setMinHeight(arr[0]);
		searchCriteria.setMaxHeight(arr[1]);
	}

	public void setSearchCriteriaIncome(int incomeCode) {
		searchCriteria.setMinIncome(incomeCode);
	}

	public void setProvince(String province) {
		searchCriteria.setProvince(province);
	}

	public void setEducation(String education) {
		searchCriteria.setMin_education(education);
	}

	/**
	 * The parameter is the previous page, not the field. The isOnline flag picks between the
	 * criteria search and the online user list.
	 */
	private void getData(UsersP users) {
		iview.startRequestData();
		if (!isOnline) {
			userController.getSearchUsersNextPage(users, searchCriteria,
					callbackUsers);
		} else {
			userController.getUserOnline(users, callbackUsers);
		}

	}

	/**
	 * 获取在线用户的下一页
	 */
	public void getOnlineData() {
		// Same last-page check as getNextPage, but this always fetches online users regardless of
		// isOnline.
		if ((users != null && users.getCurrent_page() == users.getTotal_pages())) {
			iview.noData();
			handler.sendEmptyMessage(0);
		} else {
			iview.startRequestData();
			userController.getUserOnline(users, callbackUsers);
		}
	}

	/**
	 * 设置是否获取在线用户
	 * 
	 * @param whetherOnline
	 *            true-在线用户，false-按条件搜索
	 */
	public void setWhetherOnline(boolean whetherOnline) {
		isOnline = whetherOnline;
	}

	public boolean getWhetherOnline() {
		return isOnline;
	}

	private int[] getDigits(String str) {
		int[] digits = new int[2];
		Pattern p = Pattern.compile("(\\d+)");
		Matcher m = p.matcher(str);
		// Collects at most two digit runs and ignores the rest. A run too large for int makes
		// parseInt throw NumberFormatException.
		for (int i = 0; i < digits.length && m.find(); i++) {
			digits[i] = Integer.parseInt(m.group());
		}
		return digits;
	}

	private View greetFinish(String uid) {
		// Returns null when no view was stored for this uid.
		return greetStatus.remove(uid);
	}

	public void clearViewCache() {
		if (greetStatus != null) {
			greetStatus.clear();
		}
	}

	public void visit(String uid) {
		iview.visite(uid);
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public boolean isCanSearchOnline() {

		return isCanSearchOnline;
	}

	public void initAbilitiesCallback() {
		callbackAbility = new RequestDataCallback<AbilitiesB>() {
			@Override
			public void dataCallback(AbilitiesB obj) {
				// Only replies that pass the base class check are examined.
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						isCanSearchOnline = obj.isCan_search_online();
						if (isCanSearchOnline) {
							// Online search may proceed only when the server grants it; otherwise
							// the view is sent to the VIP purchase flow.
							iview.getAbilitiesSuccess();
						} else {
							iview.payVip();
						}

					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}

			}
		};
	}

	public void searchOnline() {
		userController.getAbilities(callbackAbility);
	}

}
