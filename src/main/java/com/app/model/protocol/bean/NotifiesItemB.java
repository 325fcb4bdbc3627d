/*
 * Text for a dialog or notice: a title, a desc, labels for the cancel and ok choices, and a url.
 * SoftVersionP and GeneralResultP reuse it. cancel and ok have getters only; the other fields also
 * have setters.
 */
package com.app.model.protocol.bean;

public class NotifiesItemB {

	private String title;
	private String desc;
	private String cancel;
	private String ok;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCancel() {
		return cancel;
	}

	public String getOk() {
		return ok;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
