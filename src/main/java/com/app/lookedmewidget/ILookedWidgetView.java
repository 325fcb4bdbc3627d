package com.app.lookedmewidget;

import com.app.ui.IView;

/**
 * 谁看过我的宿主
 */
public interface ILookedWidgetView extends IView {
}
