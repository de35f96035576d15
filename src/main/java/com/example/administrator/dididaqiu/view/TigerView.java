/*
 * A floating image whose position can be pinned. startKeepPosition or moveTiger records bounds and
 * sets keepPosition, and from then on layout ignores the bounds the parent passes in and reapplies
 * the recorded ones.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 首页可拖动的悬浮图标：拖动后的位置在父布局重新布局时保持不变
 */
public class TigerView extends ImageView {

	private boolean keepPosition;
	/**
	 * The pinned bounds; they are only read by layout once keepPosition is true.
	 */
	private int mLeft, mTop, mRight, mBottom;

	public TigerView(Context context) {
		super(context);
	}

	public TigerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始拖动时调用：记住当前位置，之后的布局都使用记住的位置 */
	public void startKeepPosition() {
		mLeft = getLeft();
		mTop = getTop();
		mRight = getRight();
		mBottom = getBottom();
		keepPosition = true;
	}

	/** 移动到指定位置并保持 */
	public void moveTiger(int l, int t, int r, int b) {
		mLeft = l;
		mTop = t;
		mRight = r;
		mBottom = b;
		keepPosition = true;
		super.layout(l, t, r, b);
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// Once pinned, every later layout pass reuses the stored bounds, so a parent relayout
		// cannot move the view back.
		if (keepPosition) {
			super.layout(mLeft, mTop, mRight, mBottom);
		} else {
			super.layout(l, t, r, b);
		}
	}
}
