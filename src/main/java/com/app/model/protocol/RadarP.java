/*
 * Reply listing nearby RadarUserB entries in a LinkedList, which is null when absent. The
 * LinkedList type allows cheap removal from either end.
 */
package com.app.model.protocol;

import java.util.LinkedList;
import com.app.model.protocol.bean.RadarUserB;

public class RadarP extends BaseProtocol {

	private LinkedList<RadarUserB> list;

	public LinkedList<RadarUserB> getList() {
		return list;
	}

	public void setList(LinkedList<RadarUserB> list) {
		this.list = list;
	}
}
