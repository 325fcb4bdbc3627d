/*
 * Actions a match-score row can request; the widget hands each one to its host screen.
 */
package com.app.yfscore;

import com.app.ui.IView;

public interface IYfScorewidgetView extends IView {

	void answerQuesiton();

	void sendQuestion();

	void sendmail();

	void checkAnswers();

	void setYfQuestion();

	void showYfScore();
}
