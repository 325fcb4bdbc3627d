/*
 * Loads received greetings page by page and sends a greeting back, reporting every step to an
 * IGreetMessageView. getFirstPage and getNextPage both go through getData, which hands the last
 * successful page, or null for the first page, to the user controller and keeps the reply in
 * users. getNextPage reads that kept page to decide whether another request is needed. Every reply
 * is screened by checkCallbackData before its error code is read.
 */
package com.app.message.greet;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

/**
 * 收到的招呼，分页读取；回打招呼。
 */
public class GreetMessagePresenter extends Presenter {
	private IGreetMessageView iview;
	private IUserController controller;
	/**
	 * The last page that came back with error 0; null until the first success, and a failed reply
	 * leaves it unchanged.
	 */
	private UsersP users = null;

	public GreetMessagePresenter(IGreetMessageView iview) {
		this.iview = iview;
		controller = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void getFirstPage() {
		getData(null);
	}

	/** 最后一页之后提示已经到底部 */
	public void getNextPage() {
		// Example: with current_page 3 and total_pages 3 the view is told it is at the end and no
		// request goes out; while users is null a request is always made.
		if (users != null && users.getCurrent_page() >= users.getTotal_pages()) {
			iview.alreadyLast();
		} else {
			getData(users);
		}
	}

	private void getData(UsersP prev) {
		iview.startRequestData();
		controller.getGreets(prev, new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP obj) {
				// Called before the reply is checked, so the loading state also ends on a failed
				// or rejected reply.
				iview.requestDataFinish();
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						users = obj;
						iview.dataSuccess(obj);
					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}

	/** 回打招呼 */
	public void greet(String uid) {
		controller.greet(uid, "greet", new RequestDataCallback<GreetP>() {

			@Override
			public void dataCallback(GreetP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// On success the view gets the reply's error_reason text as its message.
						iview.greetSuccess(obj.getError_reason());
					} else {
						iview.greetFail(obj.getError_reason());
					}
				}
			}
		});
	}
}
