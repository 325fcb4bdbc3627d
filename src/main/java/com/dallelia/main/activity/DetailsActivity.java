/*
 * Shows another user's profile screen by hosting a DetailsWidget and acting as its view callback.
 * The widget drives loading and actions. It calls back here to set the title, show toasts, open
 * the report, photo and avatar screens, and close the menu. The uid being viewed comes from the
 * param passed by the previous screen and is read through getParamForm. A top-right button toggles
 * two menu entries, report and blacklist. Their shared visibility is held by txtJubao, and a
 * touch, the back key, a menu click or closeJubaoLahei hides both again.
 */
package com.dallelia.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.details.DetailsWidget;
import com.app.details.IDetailsWidgetView;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.dallelia.main.R;

/**
 * 用户详情信息 上个页面要传来 用户 uid
 */
public class DetailsActivity extends YFBaseActivity implements IDetailsWidgetView,OnClickListener{

    /**
     * Assigned in onCreateWidget, while the back button, menu clicks and touches all reach it, so
     * none of those may fire before that method has run.
     */
    private DetailsWidget detailsWidget = null;
    private TextView txtJubao;
    private TextView txtLahei;//拉 到黑名单

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        txtJubao=(TextView)findViewById(R.id.txt_jubao);
        txtLahei=(TextView)findViewById(R.id.txt_lahei);
        showLeftBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsWidget.back();
            }
        });
        //右边 积极的 操作
        setRightPic(R.drawable.more_cao, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // txtJubao's visibility stands for both entries, which every handler in this class
                // shows or hides together, so checking one is enough: visible means both get
                // hidden, otherwise both get shown.
                if (txtJubao.getVisibility()==View.VISIBLE) {
                    txtJubao.setVisibility(View.GONE);
                    txtLahei.setVisibility(View.GONE);
                }else{
                    txtJubao.setVisibility(View.VISIBLE);
                    txtLahei.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 设置标题 填充 数据
     * @param titleName
     */
    @Override
    public void setTitleName(String titleName) {
        setTitle(titleName);
    }

    @Override
    protected void addViewAction() {
        // Both menu entries route to onClick below, which tells them apart by view id.
        txtJubao.setOnClickListener(this);
        txtLahei.setOnClickListener(this);
        super.addViewAction();
    }
    @Override
    protected BaseWidget onCreateWidget() {
        detailsWidget = (DetailsWidget)findViewById(R.id.widget_details);
        detailsWidget.setWidgetView(this);
        detailsWidget.start();
        // Touching the profile widget closes the open menu; returning true reports the touch as
        // handled by this listener.
        detailsWidget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtJubao.setVisibility(View.GONE);
                txtLahei.setVisibility(View.GONE);
                return true;
            }
        });
        return detailsWidget;
    }

    /**
     * 跳到举报secondActivity
     * @param uid 用户的id
     */
    @Override
    public void report(String uid) {
        // The log call sits behind the MLog.debug flag, so the message string is only built when
        // debugging.
        if(MLog.debug){
            MLog.i("Details", "report:"+uid);
        }
        // The uid is wrapped in a UIDForm, the same form type getParamForm expects from its
        // caller, and handed to UserreportActivity through goTo.
        UIDForm user = new UIDForm();
        user.setUid(uid);
        goTo(UserreportActivity.class, user);
    }
    /**二级拒按返回键 返回到 一级界面 当展开是 不退出页面 捕获返回键和 点击事件
     * 当 有 举报 拉黑 时 捕获一个事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the menu is open, back only closes it and returns true so the activity stays; with
        // the menu closed the key falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(txtJubao.getVisibility()==View.VISIBLE)) {
            txtJubao.setVisibility(View.GONE);
            txtLahei.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the activity itself receives also close the menu, but returning false leaves the
        // event reported as not handled.
        txtJubao.setVisibility(View.GONE);
        txtLahei.setVisibility(View.GONE);
        
        return false;
    }
    /**
     * 动态设置标题 昵称
     * nickname;
     */
    @Override
    public void nickName(String nickname) {
        setTitle(nickname);
    }
    /**
     * 跳转到图片 浏览
     * @param form
     */
    @Override
    public void toMorePhotos(PhotoForm form) {
        goTo(PhotoActivity.class, form);
    }  

    /**
    * 打招呼成功
    * @param str
    */
    @Override
    public void greetSuccess(String str) {
        String msg;
        // TextUtils.isEmpty is true for both null and "", so a missing message falls back to the
        // resource text: str null gives details_greet_success, while str "ok" is shown as "ok".
        // The five handlers below repeat this pattern with their own strings.
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_greet_success);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    /**
     * 打招呼失败,社区提示消息
     * @param str
     */
    @Override
    public void greetFail(String str) {
        String msg;
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_greet_fail);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    /**
     * 关注成功
     * @param str
     */
    @Override
    public void followSuccess(String str) {
        String msg;
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_follow_success);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    /**
     * 关注失败,社区提示消息
     * @param str
     */
    @Override
    public void followFail(String str) {
        String msg;
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_follow_fail);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    /**
     * 拉黑成功
     * @param str
     */
    @Override
    public void blackSuccess(String str) {
        String msg;
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_black_success);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    /**
     * 拉黑失败,社区提示消息
     * @param str
     */
    @Override
    public void blackFail(String str) {
        String msg;
        if (TextUtils.isEmpty(str)) {  
            msg = this.getResString(R.string.details_black_fail);
        }else{
            msg=str;
        }
        this.showToast(msg);
    }
    @Override
    public void startRequestData() {
        this.showProgress(R.string.details_loading, true);
    }
    /** 用户传来的UID
     * @return
     */
    @Override
    public UIDForm getParamForm() {
        // The previous screen must pass a UIDForm as the param; any other type makes this cast
        // throw ClassCastException.
        return (UIDForm)this.getParam();
    }
    /**
     * 查看头像
     */
    @Override
    public void lookAvatar(UserDetailP userDetailP) {
        // AvatarActivity gets the nickname under "name" and the big avatar under "img", so the
        // receiving side must read exactly these keys.
        Bundle bundle = new Bundle();
		bundle.putString("name", userDetailP.getNickname());
		bundle.putString("img",userDetailP.getBig_avatar());
		Intent intent = new Intent(this, AvatarActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id to the widget's report or blacklist request, then closes the menu
        // whichever entry was tapped.
        if (v.getId()==R.id.txt_jubao) {//举报请求
            detailsWidget.reportPerson();
        }else if(v.getId()==R.id.txt_lahei){
            detailsWidget.blackPerson();
        }
        txtJubao.setVisibility(View.GONE);
        txtLahei.setVisibility(View.GONE);
        
    }
    @Override
    public void closeJubaoLahei() {
        txtJubao.setVisibility(View.GONE);
        txtLahei.setVisibility(View.GONE);
        
    }
}
