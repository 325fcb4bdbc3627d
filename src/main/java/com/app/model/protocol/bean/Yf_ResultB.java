/*
 * Outcome of a question: an int score, a desc text that can be replaced, and a YfActionsB with the
 * follow-up flags, null when absent.
 */
package com.app.model.protocol.bean;

public class Yf_ResultB {

	private int score;
	private String desc;
	private YfActionsB actions;

	public int getScore() {
		return score;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public YfActionsB getActions() {
		return actions;
	}
}
