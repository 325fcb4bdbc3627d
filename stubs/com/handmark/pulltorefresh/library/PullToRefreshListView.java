package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stands in for chrisbanes Android-PullToRefresh's PullToRefreshListView (served 2.1.1 lacks
 * getListView()): a ListView inside PullToRefreshBase, with only the members SouyuanWidget calls.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public ListView getListView() {
		return refreshableView;
	}

	public void setShowIndicator(boolean show) {
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}
}
