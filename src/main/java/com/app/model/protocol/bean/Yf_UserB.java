/*
 * Basic user for the question replies: uid and nickname can be set, while avatar_url is read-only.
 * Yf_YuanFensP and Yf_AnswerData use it.
 */
package com.app.model.protocol.bean;

public class Yf_UserB {

	private String uid;
	private String nickname;
	private String avatar_url;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
