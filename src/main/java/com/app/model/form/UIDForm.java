/*
 * Page parameters with one uid and a boolean status that defaults to false. ImageBurnWidget reads
 * the uid as the id of the image it requests.
 */
package com.app.model.form;

public class UIDForm extends Form {

	private String uid;
	private boolean status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
