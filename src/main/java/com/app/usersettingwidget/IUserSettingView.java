/*
 * Callbacks from the settings presenter: the start of an update check, then its result together
 * with the app controller used for routing.
 */
package com.app.usersettingwidget;

import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

public interface IUserSettingView extends IView {
	void startCheckUpdate();

	/** softVersion为null表示已是最新版本 */
	void toUpdate(IAppController appController, SoftVersionP softVersion);
}
