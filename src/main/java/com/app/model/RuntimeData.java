/*
 * Process-wide holder reached through getInstance and created eagerly when the class loads. It
 * keeps the local user's UserDetailP, which starts as an empty object, so getSelfData returns null
 * only after null is set. It also keeps a need_refresh flag that starts false. Nothing here is
 * synchronized.
 */
package com.app.model;

import com.app.model.protocol.UserDetailP;

/**
 * Data of the running app. The self data is the user controller's current local user.
 */
public class RuntimeData {

	private static RuntimeData instance = new RuntimeData();

	private UserDetailP selfData = new UserDetailP();
	private boolean need_refresh = false;

	public static RuntimeData getInstance() {
		return instance;
	}

	public UserDetailP getSelfData() {
		return selfData;
	}

	public void setSelfData(UserDetailP selfData) {
		this.selfData = selfData;
	}

	public boolean isNeed_refresh() {
		return need_refresh;
	}

	public void setNeed_refresh(boolean need_refresh) {
		this.need_refresh = need_refresh;
	}
}
