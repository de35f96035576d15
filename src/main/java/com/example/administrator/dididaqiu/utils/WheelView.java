/*
 * A vertical scroll picker that pads its items with offset blank rows at each end and sizes itself
 * to show 2*offset+1 rows. Lifting a finger starts scrollerTask, which polls the scroll position
 * every 50 ms until it stops changing, snaps to the nearest row, stores the padded index and
 * passes that row's text to the listener. Every scroll change recolors the row in the middle slot,
 * and detaching removes any pending poll.
 */
package com.example.administrator.dididaqiu.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各留 offset 个空行，停止滚动后对齐到中间一行并回调。
 * 回调里的 selectedIndex 含 offset（第一个条目为 offset）。
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int CHECK_DELAY = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<>();
	/**
	 * Read by setItems, so setOffset must be called before it to take effect.
	 */
	private int offset = 1;
	private int displayItemCount;
	private int selectedIndex = 1;
	/**
	 * Height of one row, measured once from the first created view and used for snapping,
	 * highlighting and the view's height.
	 */
	private int itemHeight;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Still moving, for example during a fling: remember the new position and check again
			// later.
			if (initialY != newY) {
				initialY = newY;
				postDelayed(this, CHECK_DELAY);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			// With itemHeight 100 and offset 1, a stop at 260 leaves remainder 60, more than half,
			// so it snaps to 300 and selects 4; a stop at 240 snaps to 200 and selects 3.
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder == 0) {
				selectedIndex = divided + offset;
			} else if (remainder > itemHeight / 2) {
				smoothScrollTo(0, initialY - remainder + itemHeight);
				selectedIndex = divided + offset + 1;
			} else {
				smoothScrollTo(0, initialY - remainder);
				selectedIndex = divided + offset;
			}
			onSelectedCallBack();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		// With offset 1, ["a","b"] becomes ["","a","b",""], so scroll position 0 selects index 1,
		// "a".
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		displayItemCount = offset * 2 + 1;
		selectedIndex = offset;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		refreshItemView(getScrollY());
		requestLayout();
	}

	/** position 为不含 offset 的条目下标 */
	public void setSeletion(int position) {
		final int p = position;
		selectedIndex = p + offset;
		post(new Runnable() {
			@Override
			public void run() {
				// Row p sits at scroll position p * itemHeight, which puts it in the middle slot.
				scrollTo(0, p * itemHeight);
				refreshItemView(getScrollY());
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.onWheelViewListener = listener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dipTopx(getContext(), 15);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			// Unspecified specs give the row's natural height, its text plus 15dp of padding above
			// and below.
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	/** 中间一行高亮 */
	private void refreshItemView(int y) {
		int position = offset;
		if (itemHeight > 0) {
			// Uses the same rounding as scrollerTask, so the highlighted row is the one the
			// selection will snap to.
			position = y / itemHeight + offset;
			if (y % itemHeight > itemHeight / 2) {
				position++;
			}
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == position ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
		}
	}

	private void onSelectedCallBack() {
		// The range check skips the callback when a snap lands outside the padded list.
		if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setItems runs, displayItemCount is 0 and normal measuring applies; afterwards the
		// height is forced to exactly the visible rows, for example 3 rows of 100 px give 300.
		if (itemHeight > 0 && displayItemCount > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollerTask);
		super.onDetachedFromWindow();
	}
}
