/*
 * Hosts the forgot-password widget under a titled bar whose back arrow finishes the screen, and
 * shows the widget's results as toasts.
 */
package com.dallelia.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.app.activity.YFBaseActivity;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.findpassword.IForgotPasswordView;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 忘记密码
 */
public class ForgotPassWordActivity extends YFBaseActivity implements IForgotPasswordView {
    
   private ForgotPassWordWidget forgotPassWordWidget = null;

   @Override
   protected BaseWidget onCreateWidget() {
       setTitle(getResString(R.string.forgot_title));
       forgotPassWordWidget = (ForgotPassWordWidget)findViewById(R.id.widget_forgot_password);
       setLeftPic(R.drawable.back_arrow, new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    });
       forgotPassWordWidget.setWidgetView(this);
       forgotPassWordWidget.start();
       return forgotPassWordWidget;
   }

/*************************  异常处理  *********************/
    @Override
    public void success(String msg) {
        // Success and failure messages are toasted only when non-empty, so the widget can report
        // an outcome silently by passing null or "".
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
    @Override
    public void faild(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
    @Override
    public void phoneEmpty(String msg) {
        // Unlike the two handlers above, this one shows the message without any emptiness check.
        showToast(msg);
    }
}
