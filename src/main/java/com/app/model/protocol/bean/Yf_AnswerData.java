/*
 * Pairs one Yf_UserB with one Yf_YuanFensB so both can be passed as one object; both start null.
 */
package com.app.model.protocol.bean;

public class Yf_AnswerData {

	private Yf_UserB user;
	private Yf_YuanFensB yuanFensB;

	public Yf_UserB getUser() {
		return user;
	}

	public void setUser(Yf_UserB user) {
		this.user = user;
	}

	public Yf_YuanFensB getYuanFensB() {
		return yuanFensB;
	}

	public void setYuanFensB(Yf_YuanFensB yuanFensB) {
		this.yuanFensB = yuanFensB;
	}
}
