package com.app.model.protocol.bean;

public class YfActionsB {

	private boolean answer_question;
	private boolean send_question;

	public boolean isAnswer_question() {
		return answer_question;
	}

	public void setAnswer_question(boolean answer_question) {
		this.answer_question = answer_question;
	}

	public boolean isSend_question() {
		return send_question;
	}

	public void setSend_question(boolean send_question) {
		this.send_question = send_question;
	}
}
