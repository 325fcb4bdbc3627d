/*
 * Adds two calls to the host callbacks: dataChange, which receives a loaded UserDetailP, and
 * addVipListener.
 */
package com.app.details;

import com.app.model.protocol.UserDetailP;

/**
 * DetailsPresenter's view: the host callbacks of IDetailsWidgetView plus the loaded user.
 */
public interface IDetailsView extends IDetailsWidgetView {

	public void dataChange(UserDetailP user);

	public void addVipListener();
}
