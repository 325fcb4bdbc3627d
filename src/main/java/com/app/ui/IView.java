/*
 * Callbacks a screen receives about network availability and the stages of a data request.
 */
package com.app.ui;

/**
 * 所有界面接口的公共部分：网络状态与请求过程的反馈
 */
public interface IView {

	void netUnable();

	void netUnablePrompt();

	void startRequestData();

	void requestDataFail(String error);

	void requestDataFinish();
}
