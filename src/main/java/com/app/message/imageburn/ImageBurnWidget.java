/*
 * Shows a burn-after-reading picture once the widget is built. It reads the UIDForm the hosting
 * YFBaseActivity was opened with, asks the user controller for the image by that uid, and loads
 * the returned URL into img_burn. Progress and failures go to the IImageBurnWidgetView given
 * through setWidgetView, which must be called before onAfterCreate runs. The widget has no
 * presenter of its own.
 */
package com.app.message.imageburn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ImageBurnP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

/**
 * 阅后即焚图片：页面表单的 uid 是消息 id，图片只显示一次，之后服务器拒绝。
 */
public class ImageBurnWidget extends BaseWidget {

	/**
	 * Set only by setWidgetView; onAfterCreate and its callback use it without a null check.
	 */
	private IImageBurnWidgetView iview;
	private ImageView imgBurn;

	public ImageBurnWidget(Context context) {
		super(context);
	}

	public ImageBurnWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageBurnWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.imgburn_widget);
		imgBurn = (ImageView) findViewById(R.id.img_burn);
	}

	@Override
	protected void onAfterCreate() {
		// The context must be a YFBaseActivity whose param is a UIDForm, otherwise one of the
		// casts throws ClassCastException.
		UIDForm form = (UIDForm) ((YFBaseActivity) getContext()).getParam();
		iview.startRequestData();
		ControllerFactory.getUserController().getImageBurn(form.getUid(),
				new RequestDataCallback<ImageBurnP>() {

					@Override
					public void dataCallback(ImageBurnP obj) {
						// A null reply is reported with the app's request_fail string, and a
						// non-zero error with the server's reason.
						if (obj == null) {
							iview.requestDataFail(getString(R.string.request_fail));
						} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							iview.requestDataFail(obj.getError_reason());
						} else {
							// The image goes through the no-cache display path with avatar_default
							// as the default drawable; requestDataFinish is called only on this
							// success branch.
							new ImagePresenter(R.drawable.avatar_default)
									.displayImageWithNoCache(obj.getUrl(), imgBurn);
							iview.requestDataFinish();
						}
					}
				});
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (IImageBurnWidgetView) v;
	}
}
