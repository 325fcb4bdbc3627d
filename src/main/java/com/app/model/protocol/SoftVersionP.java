/*
 * Reply listing newer versions as NotifiesItemB entries, reusing that type's title, desc and url.
 * The list is null when absent and has no setter.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.NotifiesItemB;

/**
 * Versions newer than the app: title = version name, desc = notes, url = download page.
 */
public class SoftVersionP extends BaseProtocol {

	private List<NotifiesItemB> softs;

	public List<NotifiesItemB> getSofts() {
		return softs;
	}
}
