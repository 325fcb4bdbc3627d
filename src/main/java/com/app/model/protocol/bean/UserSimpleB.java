/*
 * Short profile of one user as listed in UsersP pages. Unlike UserDetailP, age, height and
 * total_albums are plain ints, so a missing value reads as 0 rather than null. Every field has
 * both a getter and a setter. distance, income, personalities and interests are strings kept as
 * received.
 */
package com.app.model.protocol.bean;

public class UserSimpleB {

	private String uid;
	private String nickname;
	private int sex;
	/**
	 * Because age is an int, an absent value and a real 0 look the same; the same holds for height
	 * and total_albums.
	 */
	private int age;
	private int height;
	private String distance;
	/**
	 * The two avatar URLs are stored separately, and nothing here derives one from the other.
	 */
	private String big_avatar;
	private String small_avatar;
	private String province;
	private int total_albums;
	private boolean vip;
	private String personalities;
	private String interests;
	private String income;
	/**
	 * setFollowed and setVip change only this object; no request is made here.
	 */
	private boolean followed;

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public String getSmall_avatar() {
		return small_avatar;
	}

	public void setSmall_avatar(String small_avatar) {
		this.small_avatar = small_avatar;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getTotal_albums() {
		return total_albums;
	}

	public void setTotal_albums(int total_albums) {
		this.total_albums = total_albums;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public String getPersonalities() {
		return personalities;
	}

	public void setPersonalities(String personalities) {
		this.personalities = personalities;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
