/*
 * Hosts the greeting-message list widget and sets its title. It adds a back button that finishes
 * the screen and a refresh button that asks the widget to reload. The widget calls back when the
 * end of the list is reached and with greeting results, and each is shown as a toast.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.activity.YFBaseActivity;
import com.app.message.GreetMessageWidget;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 打招呼信息界面
 */
public class GreetMessageActivity extends YFBaseActivity implements IGreetMessageWidgetView {

	private GreetMessageWidget widget = null;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.greet_message_title);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (GreetMessageWidget)findViewById(R.id.widget_greet_message);
        // The view is handed in through start itself, with no separate setWidgetView call.
        widget.start(this);
        return widget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        showLeftBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightRefresh(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // widget is only set in onCreateWidget, so this listener relies on that having run
                // before the refresh button is tapped.
                widget.refresh();
            }
        });
    }
    
    /**
    * 已经到底部
    */
    @Override
    public void alreadyLast() {
        showToast(R.string.greet_message_last);
    }
    
    /**
    * 打招呼失败
    * @param str
    */
    @Override
    public void greetFail(String str) {
        // Greeting results are shown as given, with no fallback text for a null or empty string.
        showToast(str);
    }
    @Override
    public void greetSuccess(String str) {
        showToast(str);
    }
    
    
    
    
    
}
