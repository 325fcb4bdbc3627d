/*
 * Reply holding a list of ChatMessageB. The list is null when the reply has none, so check it
 * before iterating.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.ChatMessageB;

public class ChatP extends BaseProtocol {

	private List<ChatMessageB> list;

	public List<ChatMessageB> getList() {
		return list;
	}

	public void setList(List<ChatMessageB> list) {
		this.list = list;
	}
}
