/*
 * Drives a radar screen: a self-reposting Runnable on a Handler ticks every two or three seconds.
 * When the cached nearby-user list is empty, a tick asks the user controller for a new list.
 * Otherwise it takes one user off the list and shows it on the view. onResume starts the ticking
 * and onPause stops it, so the two must be called in pairs. Greeting requests go through the same
 * controller, and a counter decides which view method reports a successful greeting.
 */
package com.app.radar;

import android.content.Context;
import android.os.Handler;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.bean.RadarUserB;
import com.app.ui.IView;

import java.util.Random;

/**
 * 雷达主逻辑
 */
public class RadarPresenter extends Presenter {

    private String url_map = "http://api.map.baidu.com/staticimage?center=116.403874,39.914888&width=540&height=860&zoom=18&dpiType=ph&scale=1";

    private Handler handler = null;
    private Runnable runnable = null;
    private IRadarView iview = null;

    private RadarP radarUsers = null;

    //用户控制器
    private IUserController userController = null;

    //雷达回调
    private RequestDataCallback<RadarP> callbackNearby = null;

    //打招呼回调
    private RequestDataCallback<GreetP> callbackGreat = null;

    public RadarPresenter(IRadarView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Only cancels pending posts; the runnable object is kept, so the next onResume reposts the
     * same instance.
     */
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Each call posts the runnable once more, so a second call without onPause in between starts a
     * second tick chain.
     */
    public void onResume() {
        initTime();
    }

    /**
     * With the flag false, ticks keep running and still fetch when the list is empty, but no user
     * is removed or shown.
     */
    public void setCanScan(boolean b) {
        this.isRadarScan = b;
    }

    /**
     * 初始化雷达扫描回调
     */
    private void initCallbackNearby() {
        // A new callback is built on every fetch. A null result keeps the old list and only
        // prompts when the network is down.
        callbackNearby = new RequestDataCallback<RadarP>() {
            @Override
            public void dataCallback(RadarP obj) {
                if (obj == null) {
                    if (!isNetAvailable()) {
                        iview.netUnablePrompt();
                    }
                } else {
                    radarUsers = obj;
                }
            }
        };
    }


    /**
     * 打招呼次数
     */
    public final int GreatTimes = 3;

    /**
     * 已打招呼次数
     */
    private int greatTimes = 0;

    /**
     * 初始化打招呼回调
     */
    private void initGreatCallback() {
        if (callbackGreat == null) {
            callbackGreat = new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if (RadarPresenter.this.checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            // Example: the first three successful greetings see greatTimes 0, 1
                            // and 2, so they go to greatFirst and the counter reaches 3. From the
                            // fourth on, greatSuccess is called; the counter is never reset here.
                            if (greatTimes < GreatTimes) {
                                greatTimes++;
                                iview.greatFirst(obj.getError_reason());
                            } else {
                                iview.greatSuccess(obj.getError_reason());
                            }
                        } else {
                            iview.greatFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }

    /**
     * 初始化定时
     */
    private void initTime() {
        if (handler == null) {
            // A Handler built with no arguments binds to the calling thread's Looper, so ticks run
            // on the thread that first resumed.
            handler = new Handler();
        }
        if (runnable == null) {
            // Runs only when the runnable is first built, which is on the first resume.
            iview.showMyAvatar();
            runnable = new Runnable() {
                @Override
                public void run() {
                    //请求雷达
                    if (radarUsers == null || radarUsers.getList() == null || radarUsers.getList().size() <= 0) {
                        // The fetch is asynchronous, so its list is consumed on later ticks, not
                        // this one.
                        getNearby();
                    } else {
                        if (isRadarScan && iview.hasView()) {
                            // Removing the user consumes the list, so each fetched user is shown
                            // at most once before the next fetch.
                            RadarUserB radarUserB = radarUsers.getList().removeFirst();
                            if (radarUserB.getSmall_avatar() == null) {
                                // A user without a small avatar is skipped; the next tick takes
                                // the next user.
                            } else {
                                iview.showNearby(radarUserB);
                            }
                        }
                    }
                    // nextInt(2) yields 0 or 1, so the next tick comes 2000 or 3000 ms later.
                    int time = 2 + new Random().nextInt(2);
                    handler.postDelayed(this, time * 1000);
                }
            };
        }
        // The first tick fires 2000 ms after resuming.
        handler.postDelayed(runnable, 2000);
    }

    public boolean isMyAvatarAuth() {
        // True only when avatar_auth is 1 and the avatar path differs from the fixed default
        // small-avatar path.
        return (userController.getCurrentLocalUser().getAvatar_auth() == 1 ? true : false)
                && userController.getCurrentLocalUser().getAvatar().equals("/images/small_avatar.jpg") == false;
    }

    public String getMyAvatarUrl() {
        System.out.println("avatar: "+userController.getCurrentLocalUser().getBig_avatar());
        return userController.getCurrentLocalUser().getBig_avatar();
    }

    /**
     * 获取用户的真实uri
     */
    public String getUrl(String uri) {
        return getAppController().getUrl(uri);
    }

    private void getNearby() {
        initCallbackNearby();
        userController.getNearby(radarUsers, callbackNearby);
    }

    /**
     * 打招呼
     */
    public void great(String uid) {
        initGreatCallback();
        userController.greet(uid, "nearby", callbackGreat);
    }

    @Override
    public IView getIView() {
        return this.iview;
    }

    /**
     * Starts true, so users are shown until setCanScan(false) is called.
     */
    private boolean isRadarScan = true;
}
