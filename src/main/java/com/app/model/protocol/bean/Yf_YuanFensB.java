/*
 * One match question as received, with all fields read-only. options lists the choices as strings.
 * result is a Yf_ResultB with a score, a text and follow-up flags, and it is null when the reply
 * has none. Since answer is null while the question is unanswered, check answer before relying on
 * it.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A match question: answer_uid is the user who answers it, wish the asker's wished answer, answer null while unanswered.
 */
public class Yf_YuanFensB {

	private String qid;
	private String question;
	private List<String> options;
	private String answer_uid;
	private String wish;
	private String answer;
	private Yf_ResultB result;

	public String getQid() {
		return qid;
	}

	public String getQuestion() {
		return question;
	}

	public List<String> getOptions() {
		return options;
	}

	public String getAnswer_uid() {
		return answer_uid;
	}

	public String getWish() {
		return wish;
	}

	public String getAnswer() {
		return answer;
	}

	public Yf_ResultB getResult() {
		return result;
	}
}
