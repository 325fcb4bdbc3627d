package com.app.message.greet;

import com.app.ui.IView;

public interface IGreetMessageWidgetView extends IView {

	/** 已经到底部 */
	void alreadyLast();

	void greetFail(String str);

	void greetSuccess(String str);
}
