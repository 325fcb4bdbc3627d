/*
 * Reply carrying one flag, can_search_online, which is false unless the reply sets it.
 */
package com.app.model.protocol;

public class AbilitiesB extends BaseProtocol {

	private boolean can_search_online;

	public boolean isCan_search_online() {
		return can_search_online;
	}

	public void setCan_search_online(boolean can_search_online) {
		this.can_search_online = can_search_online;
	}
}
