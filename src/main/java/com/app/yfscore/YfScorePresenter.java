/*
 * Holds the data for the score screen and passes user actions on to the view and to the user
 * controller. getData takes a Yf_YuanFensP from the app controller's temp data under yf_yuanfens,
 * keeps the entries that have a result, and hands them to the view. getotherUser and getCount read
 * that same object, so getData must run first. answerQuestion and sendQuestion send requests whose
 * callbacks store their results in temp data and tell the view which screen to show next.
 */
package com.app.yfscore;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.YfScoreP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.Yf_UserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class YfScorePresenter extends Presenter {
	/**
	 * The same list instance is handed to the view on each getData call, and entries are only ever
	 * added to it.
	 */
	private List<Yf_YuanFensB> data = new ArrayList<Yf_YuanFensB>();
	private IYfScoreView iview;
	private IUserController controller;
	Yf_YuanFensP yuanFensP;
	private RequestDataCallback<YfScoreP> callback;
	private YfScoreP scoreP;
	private UserDetailP usDetailP;

	public YfScorePresenter(IYfScoreView iview) {
		this.iview = iview;
		controller = ControllerFactory.getUserController();
		// The current user is read once here and returned as is by getCurrentUser.
		usDetailP = controller.getCurrentLocalUser();
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

	/** 获取数据 */
	public void getData() {
		yuanFensP = (Yf_YuanFensP) getAppController().getTempData(
				"yf_yuanfens", true);
		if (yuanFensP != null) {
			List<Yf_YuanFensB> list = yuanFensP.getYuanfens();
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					// Entries without a result are dropped, so the view's list can be shorter than
					// the response.
					if (list.get(i).getResult() != null) {
						data.add(list.get(i));
					}
				}
			}
			
			iview.dataSuccess(data);
		}

	}

	/** 回答问题 */
	public void answerQuestion(String uid, String qid) {

		// Sends the other user's uid from the loaded data together with the given qid.
		controller.yf_yuanfensShow(getotherUser().getUid(), qid,
				new RequestDataCallback<Yf_YuanFensP>() {

					@Override
					public void dataCallback(Yf_YuanFensP obj) {
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								List<Yf_YuanFensB> lst = obj.getYuanfens();
								for (Yf_YuanFensB yf_YuanFensB : lst) {
									// Only entries answered by the current user are handled. With
									// a result, the whole response replaces yf_yuanfens and the
									// score screen is shown; without one, the entry is stored as
									// yf_question for answering. Each matching entry triggers its
									// own view call.
									if (yf_YuanFensB.getAnswer_uid().equals(
											controller.getCurrentLocalUser()
													.getUid())) {
										if (yf_YuanFensB.getResult() != null) {
											getAppController().setTempData(
													"yf_yuanfens", obj);
											iview.showYfScore();
										} else {
											getAppController().setTempData(
													"yf_question",
													yf_YuanFensB);
											iview.answerQuesiton();
										}
									}

								}

							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}

					}
				});

	}

	/** 邀请对方回答问题 */
	public void sendQuestion(String uid) {

		controller.yf_invateAnswerQuestion(getotherUser().getUid(),
				new RequestDataCallback<Yf_InvateQuetionP>() {

					@Override
					public void dataCallback(Yf_InvateQuetionP obj) {
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								if(obj.getResults()!=null&&obj.getResults()!=null){
									getAppController().setTempData(
											"yf_setquestions", obj);
									iview.setYfQuestion();
								}
								
							} else if (obj.getError() == -2) {
								iview.toFeeGuide();
							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}

					}
				});
		// Runs as soon as the request is sent, before the callback above fires.
		iview.sendQuestion();
	}

	/** 发送私信 */
	public void mail() {
		iview.sendmail();
	}

	/** 查看答案 */
	public void checkAnswers() {
		iview.checkAnswers();
	}

	public UserDetailP getCurrentUser() {
		return usDetailP;
	}

	public YfScoreP getScoreP() {
		return scoreP;
	}

	public int getCount() {
		// Counts the same entries that getData keeps, those with a non-null result, and needs
		// yuanFensP to be set.
		List<Yf_YuanFensB> list = yuanFensP.getYuanfens();
		
		int count = 0;
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getResult() != null) {
					count++;
				}
			}
			return count;
		}
			
		return 0;
	}

	public Yf_UserB getotherUser() {
		return yuanFensP.getUser();
	}

}
