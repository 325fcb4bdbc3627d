package com.app.message.imageburn;

import com.app.ui.IView;

public interface IImageBurnWidgetView extends IView {
}
