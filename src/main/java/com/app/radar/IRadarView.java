/*
 * Callbacks a radar presenter drives: the three great* methods report a greeting's outcome, and
 * showMyAvatar and showNearby update the display.
 */
package com.app.radar;

import com.app.model.protocol.bean.RadarUserB;
import com.app.ui.IView;

public interface IRadarView extends IView {

	void greatFirst(String message);

	void greatSuccess(String message);

	void greatFail(String message);

	void showMyAvatar();

	/** Whether the radar is on screen to show a nearby user. */
	boolean hasView();

	void showNearby(RadarUserB user);
}
