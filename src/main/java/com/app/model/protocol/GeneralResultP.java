package com.app.model.protocol;

public class GeneralResultP extends BaseProtocol {
	/** the new avatar path, in the reply of an avatar upload */
	private String avatar;

	public String getAvatar() {
		return avatar;
	}
}
