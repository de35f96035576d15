/*
 * An ImageView that clips its drawing to a shape. On each draw it rebuilds a reusable Path as a
 * circle or a rounded rectangle, clips the canvas to it, and lets ImageView paint inside that
 * clip.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角图片：setType(0) 圆形，setType(1) 圆角
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		// Repaints only when the type actually changes; any value other than TYPE_ROUND draws as a
		// circle.
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view with no size yet has nothing to clip, so it draws normally.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		mPath.reset();
		if (type == TYPE_ROUND) {
			// The radius is 10dp turned into pixels, for example 20px at density 2.
			float radius = 10 * getResources().getDisplayMetrics().density;
			mRect.set(0, 0, w, h);
			mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		} else {
			// The circle is centred in the view with half the shorter side as its radius; a 100x60
			// view gets radius 30 at (50, 30).
			mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		}
		// save and restore keep the clip from affecting anything drawn on this canvas afterwards.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
