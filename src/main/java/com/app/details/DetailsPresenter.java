/*
 * Presenter for a user-details page: it loads a profile by uid, or a random next one, through the
 * user controller and passes results to the view. One lazily built callback per request kind turns
 * each response into a success or failure call on the view. Each successful load replaces the
 * cached profile and its view-permission flags. The follow, greet, block, report, chat and photo
 * actions all act on that cached profile, so they need a completed load first.
 */
package com.app.details;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.IView;
import com.app.util.MLog;

/**
 * 用户详情
 *
 */
public class DetailsPresenter extends Presenter {

    /**
     * Last profile loaded with no error; stays null until the first such load, and the user
     * actions guard on it or dereference it.
     */
    private UserDetailP currUser = null;

    private IDetailsView iview = null;
    private IUserController userController = null;

    /**
     * Static, so every DetailsPresenter shares it and it keeps its last value when a later param
     * form has no uid; next() does not update it even though it replaces currUser.
     */
    public static String uid = "";
    private RequestDataCallback<UserDetailP> detailCallback = null;
    private RequestDataCallback<GreetP> greetCallback = null;
    private RequestDataCallback<GeneralResultP> followCallback = null;
    private RequestDataCallback<GeneralResultP> blackCallback = null;
    /**
     * Set when no page is behind this one (no current activity, or the current one, the details
     * page itself, is the root of its task); back() then opens the main activity instead of
     * finishing.
     */
    private boolean singleStart = false;
    private boolean canViewOnline;
    /**
     * Copied from each successful load and false before any load; isCan_ViewConstact() reads it.
     */
    private boolean isCan_view_constact = false;
    private boolean isCan_view_online = false;

    public DetailsPresenter(IDetailsView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        // Runs before the task-root check, so a uid passed in the param form is already stored
        // when the presenter is built.
        getUid();
        if (getAppController().getCurrentActivity() == null
                || getAppController().getCurrentActivity().isTaskRoot()) {
            singleStart = true;
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 得到参数uid
     */
    private void getUid() {
        UIDForm form = iview.getParamForm();
        // A null form or empty uid leaves the previous static value in place rather than clearing
        // it.
        if (form != null && !TextUtils.isEmpty(form.getUid())) {
            uid = form.getUid();
        }
    }

    /**
     * 今天是否已向该用户打过招呼
     */
    public boolean isGreat(String uidGreet) {
        return userController.isGreetToday(uidGreet);
    }

    /**
     * 今天是否已向当前用户打过招呼
     */
    public boolean isGreat() {
        // Reads currUser with no null check, so call it only after a successful load.
        return userController.isGreetToday(currUser.getUid());
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Re-reads the param form first, so a uid that changed since construction is used; with no
        // uid at all, no request is made and the view gets no start call.
        getUid();
        if (!TextUtils.isEmpty(uid)) {
            iview.startRequestData();
            initDetailCallback();
            userController.getUserDetails(uid, detailCallback);
        }
    }

    public boolean selfIsVip() {
        // Asks about the signed-in local user, not the profile on display.
        return userController.getCurrentLocalUser().isVip();
    }

    /**
     * 初始化获取用户数据的回调
     */
    private void initDetailCallback() {
        // Built once and reused by both getData() and next(), so both flows update the view the
        // same way.
        if (detailCallback == null) {
            detailCallback = new RequestDataCallback<UserDetailP>() {
                @Override
                public void dataCallback(UserDetailP obj) {
                    // Called before any checks, so the view leaves its loading state even when the
                    // response is rejected or carries an error.
                    iview.requestDataFinish();
                    // The detail flow passes true here, while the block, follow and greet
                    // callbacks pass false.
                    if (checkCallbackData(obj, true)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            // isCanViewOnline and isCan_ViewOnline report the same value after a
                            // load.
                            canViewOnline = obj.isCan_view_online();
                            MLog.e("kqhofhajdshfkahsd", obj.isCan_view_online()+"");
                            // Replaced only on success; on error the earlier profile and flags
                            // stay in effect for the other actions.
                            currUser = obj;
                            isCan_view_constact = obj.isCan_view_contact();
                            isCan_view_online = obj.isCan_view_online();
                            iview.dataChange(obj);
                        } else {
                            iview.requestDataFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    /**
     * 举报
     */
    public void report() {
        // With no loaded profile or an empty uid, nothing happens and the view is not told.
        if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
            iview.report(currUser.getUid());
        }
    }

    /**
     * 拉黑
     */
    public void black() {
        if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
            initBlackCallback();
            userController.blackUser(currUser.getUid(), blackCallback);
        }
    }

    public boolean isCanViewOnline() {
        return canViewOnline;
    }

    /**
     * 初始化拉黑回调
     */
    private void initBlackCallback() {
        if (blackCallback == null) {
            blackCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    // A rejected response gives neither blackSuccess nor blackFail.
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            iview.blackSuccess(obj.getError_reason());
                        } else {
                            iview.blackFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    /**
     * 添加关注
     */
    public void follow() {
        if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
            initFollowCallback();
            userController.followUser(currUser.getUid(), followCallback);
        }
    }

    /**
     * 进行聊天
     */
    public void chat() {
        // Unlike the other actions, this checks only for null, not for an empty uid.
        if (currUser != null) {
            MessageUserB chatUser = new MessageUserB();
            chatUser.setAge(currUser.getAge());
            chatUser.setAvatar(currUser.getAvatar());
            chatUser.setHeight(currUser.getHeight());
            chatUser.setMarriage(currUser.getMarriage());
            chatUser.setNickname(currUser.getNickname());
            chatUser.setProvince(currUser.getProvince());
            chatUser.setUid(currUser.getUid());
            // The chat summary is stored under the same uid that the routing form carries, which
            // links the stored entry to the chat request.
            getAppController().setTempData(chatUser.getUid(), chatUser);
            UIDForm chatForm = new UIDForm();
            chatForm.setUid(currUser.getUid());
            getAppController().getFunctionRouter().chatWith(chatForm);
        }
    }

    /**
     * 初始化关注回调
     */
    private void initFollowCallback() {
        if (followCallback == null) {
            followCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            iview.followSuccess(obj.getError_reason());
                        } else {
                            iview.followFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    /**
     * 下一个
     */
    public void next() {
        // Needs no uid; the controller picks the user, and the shared detail callback makes that
        // user the new currUser.
        iview.startRequestData();
        initDetailCallback();
        userController.nextRandomUser(detailCallback);
    }

    /**
     * 打招呼
     */
    public void greet() {
        if (currUser != null && !TextUtils.isEmpty(currUser.getUid())) {
            initGreetCallback();
            // Sends an empty string as the second argument, with the target uid taken from the
            // loaded profile.
            userController.greet(currUser.getUid(), "", greetCallback);
        }
    }

    /**
     * 初始化打招呼回调
     */
    private void initGreetCallback() {
        if (greetCallback == null) {
            greetCallback = new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            iview.greetSuccess(obj.getError_reason());
                        } else {
                            iview.greetFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * 去更多照片页面
     */
    public void toMorePhotos(int index) {
        // Stores the current albums under the user's uid before the form is built; it is skipped
        // if no profile is loaded, yet the lines below still read currUser directly.
        setTempData();
        PhotoForm photoForm = new PhotoForm();
        photoForm.setCurrIndex(0);
        photoForm.setNickName(currUser.getNickname());
        photoForm.setUid(currUser.getUid());
        // The caller's index replaces the 0 set above, so the photo page starts at the chosen
        // photo, for example index 2 for the third one.
        photoForm.setCurrIndex(index);
        iview.toMorePhotos(photoForm);
    }

    /**
     * 设置临时数据
     */
    private void setTempData() {
        if (currUser != null) {
            getAppController().setTempData(currUser.getUid(), currUser.getAlbums());
        }
    }

    /**
     * 返回
     */
    public void back() {
        if (singleStart) {
            // Opens the main activity instead of finishing, so the user is not left with an empty
            // back stack.
            getAppController().getFunctionRouter().mainActivity();
        } else {
            iview.finish();
        }
    }

    /**
     * Returns false until a profile has loaded, then the contact permission from the latest
     * successful response.
     */
    public boolean isCan_ViewConstact() {
        return isCan_view_constact;
    }
    public  boolean isCan_ViewOnline() {
        return isCan_view_online;
    }
}
