/*
 * Shared reply type whose avatar and notice fields are each filled only by the replies that carry
 * them. Both are null otherwise and have getters only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NotifiesItemB;

public class GeneralResultP extends BaseProtocol {
	/** the new avatar path, in the reply of an avatar upload */
	private String avatar;
	/** what the pay-failed dialog shows, in the reply of a refused purchase */
	private NotifiesItemB notice;

	public String getAvatar() {
		return avatar;
	}

	public NotifiesItemB getNotice() {
		return notice;
	}
}
