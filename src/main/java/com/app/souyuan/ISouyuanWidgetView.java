/*
 * Result callbacks shared by search views for loading, follow and greet outcomes, profile visits
 * and condition search.
 */
package com.app.souyuan;

import com.app.ui.IView;

public interface ISouyuanWidgetView extends IView{
	void getDataSuccess();

	void getDataFail(String reason);

	void followeSuccess();

	void followeFail(String reason);

	void greetSuccess(String reason);

	void greetFirst(String reason);

	void greetFail(String reason);

	void visite(String uid);

	void conditionSearch();

}
