/*
 * One received chat message: the sender's uid and content, plus image_id or qid when the message
 * refers to a burn image or a question. All fields are read-only and null when absent.
 */
package com.app.model.protocol.bean;

public class ChatMessageB {

	private String from_uid;
	private String content;
	/** a burn-after-reading image's id */
	private String image_id;
	/** a match question's qid */
	private String qid;

	public String getFrom_uid() {
		return from_uid;
	}

	public String getContent() {
		return content;
	}

	public String getImage_id() {
		return image_id;
	}

	public String getQid() {
		return qid;
	}
}
