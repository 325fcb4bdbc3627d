/*
 * Reply pairing a list of Yf_YuanFensB entries with the Yf_UserB they concern. The list has a
 * getter only, and either field is null when missing. user can be replaced through setUser.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.Yf_UserB;
import com.app.model.protocol.bean.Yf_YuanFensB;

/**
 * The question entries between me and user (the other user).
 */
public class Yf_YuanFensP extends BaseProtocol {

	private List<Yf_YuanFensB> yuanfens;
	private Yf_UserB user;

	public List<Yf_YuanFensB> getYuanfens() {
		return yuanfens;
	}

	public Yf_UserB getUser() {
		return user;
	}

	public void setUser(Yf_UserB user) {
		this.user = user;
	}
}
