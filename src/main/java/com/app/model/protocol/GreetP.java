/*
 * Reply to a greeting carrying the uid it concerns; GreetMessagePresenter reads only its error
 * fields.
 */
package com.app.model.protocol;

public class GreetP extends BaseProtocol {

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
