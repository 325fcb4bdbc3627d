/*
 * An ImageView that clips its drawing to a rounded rectangle, by default an ellipse filling the
 * view, and optionally strokes a border along the same shape.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形（或圆角）图片，可带边框
 */
public class CircleImageView extends ImageView {
	/**
	 * Path and rect are reused across draws so onDraw allocates nothing.
	 */
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth = 0;
	/** 圆角半径，小于0时为圆形 */
	private float rx = -1, ry = -1;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorder(int color, int width) {
		borderPaint.setColor(color);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(width);
		borderWidth = width;
		invalidate();
	}

	public void setRound(int rx, int ry) {
		this.rx = rx;
		this.ry = ry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// Negative radii mean half the view size: a 100x100 view gets radius 50 on both axes,
		// which makes a circle.
		float radiusX = rx < 0 ? getWidth() / 2f : rx;
		float radiusY = ry < 0 ? getHeight() / 2f : ry;
		clip.reset();
		clip.addRoundRect(rect, radiusX, radiusY, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// The stroke is centered on its path, so insetting by half the width keeps it inside
			// the view: width 4 insets by 2 and the stroke covers pixels 0 to 4; it is drawn after
			// restore, so the clip does not cut it.
			rect.inset(borderWidth / 2f, borderWidth / 2f);
			canvas.drawRoundRect(rect, radiusX, radiusY, borderPaint);
		}
	}
}
