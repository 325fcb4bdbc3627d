/*
 * Presenter for the personal center: it loads the current user's details once, reads visitors and
 * VIP state from the locally stored user, and uploads a new avatar. Each request is bracketed by
 * startRequestData and requestDataFinish on the view, and results go back through IUserMainView.
 * All reads go through the user controller's current local user, so they reflect whatever the last
 * load stored.
 */
package com.app.userwidget;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.IView;
import com.dallelia.main.R;

public class UserMainPresenter extends Presenter {
	private IUserMainView iview = null;
	private IUserController userController = null;
	private boolean loaded = false;// 已向服务器取过自己的资料

	public UserMainPresenter(IUserMainView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	/**
	 * 第一次从服务器取自己的资料(存入本地用户)，再显示本地用户。
	 * 之后(本地资料变化的刷新广播)只显示本地用户：取资料本身也会发刷新广播，再请求会循环。
	 */
	public void getUserData() {
		if (loaded) {
			iview.userDataChange(userController.getCurrentLocalUser());
			return;
		}
		// The flag is set before the request, so a call arriving while it is still running takes
		// the local-user branch instead of issuing a second request.
		loaded = true;
		iview.startRequestData();
		userController.getUserDetails(new RequestDataCallback<Boolean>() {
			@Override
			public void dataCallback(Boolean obj) {
				iview.requestDataFinish();
				// The local user is shown even when checkCallbackData rejects the reply, so the
				// screen falls back to what was already stored.
				checkCallbackData(obj, true);
				iview.userDataChange(userController.getCurrentLocalUser());
			}
		});
	}

	private List<GuestB> getGuests() {
		return userController.getCurrentLocalUser().getVisitors();
	}

	public boolean isVip() {
		return userController.getCurrentLocalUser().isVip();
	}

	/** 来访者总数；非VIP只显示前五个，第五个显示“更多” */
	public int getGuestCount() {
		// A null visitor list counts as zero; getItem has no such guard, so it must only be called
		// with a position below this count.
		return getGuests() == null ? 0 : getGuests().size();
	}

	public Object getItem(int position) {
		return getGuests().get(position);
	}

	/** VIP看来访列表，其他人提示开通VIP */
	public void showMoreGuest() {
		if (isVip()) {
			iview.toMoreGuest();
		} else {
			iview.showJoinVIP();
		}
	}

	/**
	 * 上传头像(path的文件)，成功后等待审核
	 * @param bitmap 未使用
	 */
	public void uploadAva(String path, Bitmap bitmap) {
		iview.startRequestData();
		userController.uploadAvatar(path, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				// The branches below run only when checkCallbackData accepts the reply; an error
				// value other than ErrorNone shows the server's reason, or the default failure
				// text when that reason is empty.
				if (checkCallbackData(obj, false)) {
					Context ctx = getAppController().getContext();
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.uploadAvatarWaitCheck(ctx.getString(R.string.user_upload_avatar_wait_check));
					} else {
						iview.uploadAvatarFail(TextUtils.isEmpty(obj.getError_reason()) ? ctx
								.getString(R.string.user_upload_avatar_fail) : obj.getError_reason());
					}
				}
			}
		});
	}
}
