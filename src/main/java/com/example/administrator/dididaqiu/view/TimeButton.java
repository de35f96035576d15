/*
 * A button that runs the caller's click listener and then, if a duration above zero is set,
 * disables itself and shows a countdown. A Runnable posted every second lowers timeLeft and
 * restores the text and enabled state when it reaches zero. Detaching from the window removes any
 * pending tick.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取短信验证码的倒计时按钮。
 * 点击时先执行使用者的 OnClickListener；若此时 setLenght 设置的时长大于 0，
 * 按钮变为不可点，每秒显示“剩余秒数 + textAfter”，结束后恢复 textBefore。
 */
public class TimeButton extends Button implements View.OnClickListener {

	private long lenght;
	private long timeLeft;
	private String textBefore;
	private String textAfter = "";
	private View.OnClickListener mOnClickListener;
	/**
	 * Posts to the main looper, so every tick runs on the UI thread where setText and setEnabled
	 * are allowed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Counts down in whole seconds. A length of 60000 shows 60 at the click, 59 after one
			// second, and at 0 shows textBefore again and re-enables the button.
			timeLeft -= 1000;
			if (timeLeft > 0) {
				setText(timeLeft / 1000 + textAfter);
				mHandler.postDelayed(this, 1000);
			} else {
				setEnabled(true);
				setText(textBefore);
			}
		}
	};

	public TimeButton(Context context) {
		this(context, null);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers the button as its own click handler; the override below keeps callers'
		// listeners separate, and onClick runs them first.
		super.setOnClickListener(this);
	}

	public void setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/** 倒计时时长，毫秒 */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Only a TimeButton goes to the real listener slot; any other listener is stored and
		// called from onClick.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			mOnClickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
		if (lenght > 0) {
			// If textBefore was never set, the current label is captured so it can be restored
			// when the countdown ends.
			if (textBefore == null) {
				textBefore = getText().toString();
			}
			// Removes any pending tick before starting, so two countdowns never run at once.
			mHandler.removeCallbacks(mTick);
			timeLeft = lenght;
			setEnabled(false);
			setText(timeLeft / 1000 + textAfter);
			mHandler.postDelayed(mTick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}
}
