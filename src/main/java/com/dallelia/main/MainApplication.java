/*
 * Process-wide setup: the controller factory is initialized first, so later code that reaches the
 * app controller, such as SPManager, has a context; then the image loader gets a default
 * configuration.
 */
package com.dallelia.main;

import android.app.Application;

import com.app.controller.ControllerFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ControllerFactory.init(this);
		// 每次启动都以新的应用上下文重新初始化图片加载
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
