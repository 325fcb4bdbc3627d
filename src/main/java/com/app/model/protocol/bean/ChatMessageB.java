package com.app.model.protocol.bean;

public class ChatMessageB {

	private String from_uid;
	private String content;

	public String getFrom_uid() {
		return from_uid;
	}

	public String getContent() {
		return content;
	}
}
