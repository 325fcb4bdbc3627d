/*
 * Browser page that loads the "url" intent extra, with a back control that finishes it. Links
 * containing "/pay/" are taken over: everything after that marker goes to the user controller's
 * pay call, and the WebView does not load the link. A reply with a notice is stored as temp data
 * under "payfaild" and DialogActivity is opened to show it. Otherwise a toast shows request_fail
 * or the server's reason.
 */
package com.dallelia.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 网页：加载extra "url"
 */
public class WebViewActivity extends YFBaseActivity {
	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(R.drawable.back_arrow, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 购买链接交给应用：开通失败时弹出开通失败框
				int i = url.indexOf("/pay/");
				if (i < 0) {
					// Returning false lets the WebView load every other link itself.
					return false;
				}
				// i + 5 skips the five characters of "/pay/"; for example, a/pay/vip3 sends vip3.
				ControllerFactory.getUserController().pay(url.substring(i + 5), new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP obj) {
						if (obj == null || obj.getNotice() == null) {
							showToast(obj == null ? getString(R.string.request_fail) : obj.getError_reason());
						} else {
							ControllerFactory.getAppController().setTempData("payfaild", obj.getNotice());
							startActivity(new Intent(WebViewActivity.this, DialogActivity.class));
						}
					}
				});
				// Returning true keeps the WebView from navigating to the pay link.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
