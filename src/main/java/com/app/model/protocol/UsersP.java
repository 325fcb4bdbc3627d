/*
 * One page of a user list: the entries plus per_page, current_page and total_pages.
 * GreetMessagePresenter passes the last page back to ask for the next one and treats current_page
 * >= total_pages as the end. When both are 0, as in an unfilled page, that check already reports
 * the end.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.UserSimpleB;

public class UsersP extends BaseProtocol {

	private List<UserSimpleB> list;
	private int per_page;
	private int current_page;
	private int total_pages;
	private boolean can_search_online;

	public List<UserSimpleB> getList() {
		return list;
	}

	public void setList(List<UserSimpleB> list) {
		this.list = list;
	}

	public int getPer_page() {
		return per_page;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public boolean isCan_search_online() {
		return can_search_online;
	}

	public void setCan_search_online(boolean can_search_online) {
		this.can_search_online = can_search_online;
	}
}
