/*
 * Reply carrying the URL of a burn-after-reading image, which ImageBurnWidget loads without
 * caching.
 */
package com.app.model.protocol;

public class ImageBurnP extends BaseProtocol {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
