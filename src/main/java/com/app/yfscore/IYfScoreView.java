/*
 * Adds delivery of the score list and the VIP prompt to the match-score row actions.
 */
package com.app.yfscore;

import com.app.model.protocol.bean.Yf_YuanFensB;

import java.util.List;

public interface IYfScoreView extends IYfScorewidgetView {

	void dataSuccess(List<Yf_YuanFensB> list);

	/** 不能邀请时，引导开通VIP */
	void toFeeGuide();
}
