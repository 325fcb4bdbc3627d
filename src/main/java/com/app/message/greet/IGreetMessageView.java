package com.app.message.greet;

import com.app.model.protocol.UsersP;

public interface IGreetMessageView extends IGreetMessageWidgetView {

	void dataSuccess(UsersP users);
}
