/*
 * Reply carrying one results string on top of the error fields; it has a getter only and is null
 * when absent.
 */
package com.app.model.protocol;

public class Yf_InvateQuetionP extends BaseProtocol {

	private String results;

	public String getResults() {
		return results;
	}
}
