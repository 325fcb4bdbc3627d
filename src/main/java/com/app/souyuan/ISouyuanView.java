/*
 * Screen callbacks for the search list: progress, empty results, greet outcomes, ability checks
 * and list refreshes.
 */
package com.app.souyuan;

import android.view.View;

public interface ISouyuanView extends ISouyuanWidgetView {

	void hiddenProgress();

	void noData();

	void greetFail(String reason, String uid, View v);

	void alreadyGreet();

	void getAbilitiesSuccess();

	void payVip();

	void onAapterDataChanged();

	void showProgress();
}
