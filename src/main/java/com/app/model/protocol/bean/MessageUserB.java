/*
 * A member in the conversation list of ConversationsP, with profile basics and the last message.
 * Age and height are Integer, so they are null when missing and must be checked before unboxing.
 * last_message has a getter only, while the other fields also have setters.
 */
package com.app.model.protocol.bean;

public class MessageUserB {

	private String uid;
	private String nickname;
	private String avatar;
	/**
	 * Example: if age is missing, getAge returns null, and int a = getAge() then throws
	 * NullPointerException.
	 */
	private Integer age;
	private Integer height;
	private String marriage;
	private String province;
	/** the conversation's last message, in the message page's list */
	private String last_message;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLast_message() {
		return last_message;
	}
}
