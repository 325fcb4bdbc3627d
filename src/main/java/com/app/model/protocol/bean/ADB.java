/*
 * An ad entry with id, title, image and url. It extends BaseProtocol, so it also carries the error
 * fields. ADPosition has HOME as its only value, and only title and url have setters.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ADB extends BaseProtocol {

	private String id;
	private String title;
	private String image;
	private String url;

	public enum ADPosition {
		HOME
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
