/*
 * Base of server replies. error and error_reason have getters only, and error defaults to 0, which
 * equals ErrorNone. So a reply whose error was never filled reads as success.
 */
package com.app.model.protocol;

/**
 * Every server reply: error 0 = success, else error_reason says why.
 */
public class BaseProtocol {

	private int error;
	private String error_reason;

	public enum Error {
		ErrorNone(0);

		private int value;

		Error(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public int getError() {
		return error;
	}

	public String getError_reason() {
		return error_reason;
	}
}
