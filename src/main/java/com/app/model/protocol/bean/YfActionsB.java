/*
 * Two read-only flags, answer_question and send_question, both false unless the reply sets them.
 */
package com.app.model.protocol.bean;

public class YfActionsB {

	private boolean answer_question;
	private boolean send_question;

	public boolean isAnswer_question() {
		return answer_question;
	}

	public boolean isSend_question() {
		return send_question;
	}
}
