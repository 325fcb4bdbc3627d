/*
 * Adds to IView the left title and three greet results the widget forwards to its host.
 */
package com.app.yuanfen;

import com.app.ui.IView;

public interface IYuanFenWidgetView extends IView {
	
	public void setLeftTitle(String leftString);
	
	public void greetFail(String message);
	public void greetSuccess(String message);
	public void greetFirst(String message);
}
