/*
 * Profile of one user as sent by the server, also used by RuntimeData to hold the local user. Many
 * fields have setters, but many others have getters only, so code holding the object cannot change
 * them. Counts and flags default to 0 and false, while age and height are Integer and stay null
 * when missing. getCity is the only getter that turns null into an empty string.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.GuestB;

/**
 * A user's details; for the local user also the password and the last*Time fields, which are kept on the device only.
 */
public class UserDetailP extends BaseProtocol {

	private String uid;
	private String password;
	private String nickname;
	private String avatar;
	private String big_avatar;
	private int avatar_auth;
	private int sex;
	/**
	 * Integer rather than int, so a missing age or height stays null instead of 0. Unboxing a null
	 * into an int throws NullPointerException, so check first.
	 */
	private Integer age;
	private Integer height;
	private String marriage;
	private String province;
	private String city;
	private String re_province;
	private String re_city;
	/**
	 * All re_* fields are Strings, even the heights, ages and income, so numeric use needs parsing
	 * and a null check. Only re_province has a setter.
	 */
	private String re_min_height;
	private String re_max_height;
	private String re_income;
	private String re_min_age;
	private String re_max_age;
	private String re_education;
	private String education;
	private String distance;
	private String monologue;
	private String constellation;
	private String blood_type;
	private String house;
	private String charm_position;
	private String interests;
	private String personalities;
	private String will_long_distance;
	private String will_premarital_sex;
	private String will_parent;
	private String occupation;
	private String income;
	private String qq;
	private String mobile;
	/**
	 * albums has a getter only and may be null. total_albums is a separate count with its own
	 * setter, and this class does not keep the two in step.
	 */
	private List<String> albums;
	private boolean can_view_online;
	private boolean can_view_contact;
	private boolean can_message;
	private boolean followed;
	private boolean vip;
	private boolean monthly;
	private boolean idcard_auth_status;
	private boolean mobile_auth_status;
	/**
	 * A plain flag with its own setter; it is not derived from avatar or big_avatar.
	 */
	private boolean hasAvatar;
	/**
	 * Read through isOnline_status as an int. ONLINE_STATUS pairs STATUS_ONLINE with the value 1
	 * through getVale.
	 */
	private int online_status;
	/**
	 * HONEST pairs LEVEL_0 to LEVEL_5 with the values 0 to 5, but nothing here keeps honest inside
	 * that range.
	 */
	private int honest;
	private int total_visitors;
	private int money;
	private int integrity;
	private int total_albums;
	private int total_follows;
	private int total_followers;
	private String discount_text;
	private List<GuestB> visitors;
	/**
	 * These three times hold 0 until set and are changed only through their setters.
	 */
	private long lastUploadAvatarTime;
	private long lastGotPKTime;
	private long lastEditNickNameTime;

	public enum HONEST {
		LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5);

		private int value;

		HONEST(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum ONLINE_STATUS {
		STATUS_ONLINE(1);

		private int value;

		ONLINE_STATUS(int value) {
			this.value = value;
		}

		public int getVale() {
			return value;
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public void setAvatar_auth(int avatar_auth) {
		this.avatar_auth = avatar_auth;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	/**
	 * Example: city null gives "", so callers can concatenate without a check; getRe_city and the
	 * other getters still return null.
	 */
	public String getCity() {
		return city == null ? "" : city;
	}

	public String getRe_province() {
		return re_province;
	}

	public void setRe_province(String re_province) {
		this.re_province = re_province;
	}

	public String getRe_city() {
		return re_city;
	}

	public String getRe_min_height() {
		return re_min_height;
	}

	public String getRe_max_height() {
		return re_max_height;
	}

	public String getRe_income() {
		return re_income;
	}

	public String getRe_min_age() {
		return re_min_age;
	}

	public String getRe_max_age() {
		return re_max_age;
	}

	public String getRe_education() {
		return re_education;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMonologue() {
		return monologue;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public String getHouse() {
		return house;
	}

	public String getCharm_position() {
		return charm_position;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getPersonalities() {
		return personalities;
	}

	public void setPersonalities(String personalities) {
		this.personalities = personalities;
	}

	public String getWill_long_distance() {
		return will_long_distance;
	}

	public String getWill_premarital_sex() {
		return will_premarital_sex;
	}

	public String getWill_parent() {
		return will_parent;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public boolean isCan_view_online() {
		return can_view_online;
	}

	public boolean isCan_view_contact() {
		return can_view_contact;
	}

	public boolean isCan_message() {
		return can_message;
	}

	public boolean isFollowed() {
		return followed;
	}

	/**
	 * Changes only this object; no request is made here. setVip below works the same way.
	 */
	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	/**
	 * Returns the monthly flag even though it uses the get prefix.
	 */
	public boolean getMonthly() {
		return monthly;
	}

	public boolean isIdcard_auth_status() {
		return idcard_auth_status;
	}

	/**
	 * Returns the same field as isIdcard_auth_status, so the two are interchangeable.
	 */
	public boolean getidCard_auth_status() {
		return idcard_auth_status;
	}

	public boolean getMobile_auth_status() {
		return mobile_auth_status;
	}

	public boolean isHasAvatar() {
		return hasAvatar;
	}

	public void setHasAvatar(boolean hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	/**
	 * Returns the raw int status, not a boolean; STATUS_ONLINE's value is 1.
	 */
	public int isOnline_status() {
		return online_status;
	}

	public int getHonest() {
		return honest;
	}

	public int getTotal_visitors() {
		return total_visitors;
	}

	public int getMoney() {
		return money;
	}

	public int getIntegrity() {
		return integrity;
	}

	public int getTotal_albums() {
		return total_albums;
	}

	/**
	 * Changing this does not touch albums, so the two can disagree.
	 */
	public void setTotal_albums(int total_albums) {
		this.total_albums = total_albums;
	}

	public int getTotal_follows() {
		return total_follows;
	}

	public int getTotal_followers() {
		return total_followers;
	}

	public String getDiscount_text() {
		return discount_text;
	}

	/**
	 * List of GuestB entries, null when absent; total_visitors is a separate count and is not
	 * derived from this list.
	 */
	public List<GuestB> getVisitors() {
		return visitors;
	}

	public long getLastUploadAvatarTime() {
		return lastUploadAvatarTime;
	}

	public void setLastUploadAvatarTime(long lastUploadAvatarTime) {
		this.lastUploadAvatarTime = lastUploadAvatarTime;
	}

	public long getLastGotPKTime() {
		return lastGotPKTime;
	}

	public void setLastGotPKTime(long lastGotPKTime) {
		this.lastGotPKTime = lastGotPKTime;
	}

	public long getLastEditNickNameTime() {
		return lastEditNickNameTime;
	}

	public void setLastEditNickNameTime(long lastEditNickNameTime) {
		this.lastEditNickNameTime = lastEditNickNameTime;
	}
}
