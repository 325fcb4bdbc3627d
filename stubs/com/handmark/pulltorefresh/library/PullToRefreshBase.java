package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stands in for chrisbanes Android-PullToRefresh's PullToRefreshBase (served 2.1.1 lacks
 * setRefreshing(Mode)). Only the members SouyuanWidget calls: the refreshable view fills this
 * layout; a drag down at its top (or setRefreshing(PULL_FROM_START)) calls onPullDownToRefresh, a
 * drag up at its end calls onPullUpToRefresh, as the Mode allows, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Unlike the library's Mode, this stub's Mode has no DISABLED or MANUAL_REFRESH_ONLY value.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/**
	 * Only clears the flag; the library also hides its loading view and scrolls the list back.
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	public void setRefreshing(Mode from) {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		if (from == Mode.PULL_FROM_START) {
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}

	/**
	 * A 48 dp drag fires the listener at once, with no loading header or footer drawn, unlike the
	 * library, which shows one while pulling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			float pull = 48 * getResources().getDisplayMetrics().density;
			if (dy > pull && mode != Mode.PULL_FROM_END
					&& !refreshableView.canScrollVertically(-1)) {
				setRefreshing(Mode.PULL_FROM_START);
			} else if (dy < -pull && mode != Mode.PULL_FROM_START
					&& !refreshableView.canScrollVertically(1)) {
				setRefreshing(Mode.PULL_FROM_END);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
