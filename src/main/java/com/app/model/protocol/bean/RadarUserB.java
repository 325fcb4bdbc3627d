/*
 * A nearby user found by the radar. RadarWidget.showNearby loads small_avatar and shows nickname
 * and distance joined by two spaces. It also stores uid as the tag of the clickable row, so that
 * uid is the one greeted on a click. distance is a ready-made string, not a number.
 */
package com.app.model.protocol.bean;

public class RadarUserB {

	private String uid;
	private String nickname;
	private String small_avatar;
	private String distance;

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

	public String getSmall_avatar() {
		return small_avatar;
	}

	public void setSmall_avatar(String small_avatar) {
		this.small_avatar = small_avatar;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
