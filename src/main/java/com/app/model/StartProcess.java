/*
 * Base for a page flow. Subclasses implement start and name their EProcessType, and override only
 * the after* callbacks they need, since every callback here does nothing by default. canMessage
 * returns false unless overridden. The meaning of each status value is left to subclasses and
 * callers.
 */
package com.app.model;

/**
 * A flow of pages (start, register, run, male chat). The app controller keeps the current one;
 * pages report their result through the after* methods.
 */
public abstract class StartProcess {

	public enum EProcessType {
		EProcessStart, EProcessRegister, EProcessRun, EProcessMaleChat
	}

	public abstract boolean start();

	public abstract EProcessType getProcessType();

	public void afterPK(int status) {
	}

	public void afterUploadAvatar(int status) {
	}

	public void afterRegister(int status) {
	}

	public void afterAnswer(int status) {
	}

	public void afterMobileRegister(int status) {
	}

	public void afterEditNickName(int status) {
	}

	public void afterTransitionPage() {
	}

	public boolean canMessage() {
		return false;
	}
}
