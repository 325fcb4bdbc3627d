/*
 * A visitor entry listed in UserDetailP.getVisitors, with uid and avatar as mutable strings.
 */
package com.app.model.protocol.bean;

public class GuestB {

	private String uid;
	private String avatar;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
