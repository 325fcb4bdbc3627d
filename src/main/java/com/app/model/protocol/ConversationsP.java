/*
 * Reply with a list of MessageUserB kept in the order received. The list has a getter only and is
 * null when absent.
 */
package com.app.model.protocol;

import java.util.List;
import com.app.model.protocol.bean.MessageUserB;

/**
 * The members I have chat messages with, newest conversation first.
 */
public class ConversationsP extends BaseProtocol {

	private List<MessageUserB> list;

	public List<MessageUserB> getList() {
		return list;
	}
}
