/*
 * A vertical letter index. The view's height is split evenly among the 27 entries of LETTERS.
 * Drawing highlights the entry at choose, and touch handling maps the finger's y position to an
 * index, updates choose and the background, redraws, and reports the letter to the listener for
 * every touch event.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧 A-Z 索引条，按下、滑动、抬起时回调手指所在的字母
 */
public class SlideBar extends View {

	public interface OnTouchLetterChangeListener {
		void onTouchLetterChange(MotionEvent event, String letter);
	}

	/** 与 HanZiUtils.getHanZiFirstLetter 的结果一致 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListener listener;
	/**
	 * The index of the highlighted letter; -1 means none is highlighted while no finger is down.
	 */
	private int choose = -1;

	public SlideBar(Context context) {
		this(context, null);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 12sp scaled by the font-size setting, so it follows the user's text
		// scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice, for example 540 / 27 = 20px per row.
		float singleHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#0288CE") : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs vertically within each
			// slice instead of sitting them on the baseline.
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Turns y into a slot. With a height of 540 and y of 100, 100 / 540 * 27 gives 5, which is
		// "F". A height of zero gives index 0.
		int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : 0;
		// Clamps the index because a finger dragged above or below the view produces a y outside
		// the view.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		int action = event.getAction();
		// Lifting or cancelling clears the highlight and the tint, but the listener is still
		// called with the last letter.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
		} else {
			setBackgroundColor(Color.parseColor("#22000000"));
			choose = index;
		}
		invalidate();
		if (listener != null) {
			listener.onTouchLetterChange(event, LETTERS[index]);
		}
		// Always consumes the event, so the later MOVE and UP events keep arriving here.
		return true;
	}
}
