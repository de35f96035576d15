/*
 * Mirrors the hidden field's text into six bordered cells. Any change to the field, whether typed
 * or made through setPassword or clearPassword, runs afterTextChanged, which redraws all cells
 * from the whole text before notifying the listener. Tapping anywhere on the view moves focus to
 * the hidden field and asks for the soft keyboard.
 */
package com.example.administrator.dididaqiu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位支付密码输入框：一个看不见的 EditText 接收输入，6 个格子显示圆点（或明文）。
 * 每次内容变化回调 onTextChanged(全部内容)，输满 6 位再回调 onInputFinish。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private static final int PASSWORD_LENGTH = 6;
	private static final String DOT = "●";

	private EditText mInputView;
	private TextView[] mCells = new TextView[PASSWORD_LENGTH];
	/**
	 * When true the cells show the typed characters; otherwise each filled cell shows DOT.
	 */
	private boolean mPasswordVisible;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;

		mInputView = new EditText(context);
		// Caps input at six characters, so onInputFinish fires when the sixth character arrives.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		mInputView.setCursorVisible(false);
		mInputView.setBackgroundColor(Color.TRANSPARENT);
		mInputView.setTextColor(Color.TRANSPARENT);
		mInputView.setPadding(0, 0, 0, 0);
		// Numeric password input is the default until setPasswordType is called.
		setPasswordType(PasswordType.NUMBER);
		addView(mInputView, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			cell.setTextColor(Color.BLACK);
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			// Border width is density truncated to an int, about 1dp; each cell takes an equal
			// share of the width (weight 1) and is 45dp tall.
			border.setStroke((int) density, Color.parseColor("#CCCCCC"));
			cell.setBackgroundDrawable(border);
			addView(cell, new LayoutParams(0, (int) (45 * density), 1));
			mCells[i] = cell;
		}

		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				refreshCells(psw);
				if (mListener != null) {
					// 回调里可能调用 clearPassword()，这里只用本次的 psw
					mListener.onTextChanged(psw);
					// onInputFinish fires after onTextChanged and only when all six cells are
					// filled, so deleting one digit and retyping it fires it again.
					if (psw.length() == PASSWORD_LENGTH) {
						mListener.onInputFinish(psw);
					}
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	private void refreshCells(String psw) {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Positions past the text length are blanked, so deleting characters clears their
			// cells.
			if (i < psw.length()) {
				mCells[i].setText(mPasswordVisible ? String.valueOf(psw.charAt(i)) : DOT);
			} else {
				mCells[i].setText("");
			}
		}
	}

	@Override
	public void clearPassword() {
		mInputView.setText("");
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisible);
	}

	@Override
	public void setPasswordType(PasswordType type) {
		// TEXT, TEXTVISIBLE and TEXTWEB map to text password variants; any other type, NUMBER
		// included, gets numeric password input.
		int inputType;
		switch (type) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		mInputView.setInputType(inputType);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mPasswordVisible = visible;
		// Redraws the current text at once, without changing it or firing the listener.
		refreshCells(getPassWord());
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	@Override
	public String getPassWord() {
		return mInputView.getText().toString();
	}

	/** 设置内容（超过 6 位截断），和键盘输入一样触发回调 */
	@Override
	public void setPassword(String password) {
		mInputView.setText(password == null ? "" : password);
	}
}
