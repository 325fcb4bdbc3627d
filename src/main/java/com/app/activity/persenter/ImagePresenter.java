/*
 * Displays images through Universal Image Loader with a default drawable shown while loading, for
 * an empty URL and on failure. Relative paths become server URLs through the app controller's
 * getUrl before loading. The two option sets differ only in memory and disk caching.
 */
package com.app.activity.persenter;

import android.widget.ImageView;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 图片显示：先显示默认图片，再加载网络图片（相对路径加上服务器地址）
 */
public class ImagePresenter {
	private DisplayImageOptions cacheOptions;
	private DisplayImageOptions noCacheOptions;

	public ImagePresenter(int defaultImageRes) {
		// Memory and disk caching let repeat views of the same URL skip the network.
		cacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes)
				.showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
		noCacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes)
				.showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes).build();
	}

	public void displayImageWithCacheable(String url, ImageView imageView) {
		display(url, imageView, cacheOptions);
	}

	public void displayImageWithNoCache(String url, ImageView imageView) {
		display(url, imageView, noCacheOptions);
	}

	public void pauseOnScroll(ListView listView) {
		// With pauseOnScroll false and pauseOnFling true, loading goes on during slow scrolling
		// and pauses only while the list is flinging.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	private void display(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(ControllerFactory.getAppController().getUrl(url), imageView, options);
	}
}
