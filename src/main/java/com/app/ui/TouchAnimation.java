/*
 * Gives a view pressed-state feedback by darkening it on touch down and restoring it on up or
 * cancel.
 */
package com.app.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

/**
 * 按下时变暗，松开后恢复
 */
public class TouchAnimation {

	public static void addTouchDrak(View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setDark(v, true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setDark(v, false);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * ImageViews tint their image with a gray multiply filter; other views tint their background,
	 * and a view without a background drops to 60% opacity instead.
	 */
	private static void setDark(View v, boolean dark) {
		if (v instanceof ImageView) {
			if (dark) {
				((ImageView) v).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				((ImageView) v).clearColorFilter();
			}
			return;
		}
		Drawable background = v.getBackground();
		if (background != null) {
			if (dark) {
				background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				background.clearColorFilter();
			}
		} else {
			v.setAlpha(dark ? 0.6f : 1f);
		}
	}
}
