/*
 * Page parameters holding a uid, a nickname and currIndex. currIndex defaults to 0 and is not
 * checked against any list length.
 */
package com.app.model.form;

public class PhotoForm extends Form {

	private String uid;
	private String nickName;
	private int currIndex;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}
}
