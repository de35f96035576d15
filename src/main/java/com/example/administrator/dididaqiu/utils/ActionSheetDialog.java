/*
 * Builds a bottom-anchored menu of text rows with a separate cancel row beneath them. builder()
 * creates the dialog and the row container, so it must run before setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show, which all use them. Each addSheetItem appends a
 * row numbered in the order it was added, and tapping any row, cancel included, closes the dialog.
 */
package com.example.administrator.dididaqiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;

/**
 * 仿 iOS 底部弹出的操作菜单：new ActionSheetDialog(context).builder().addSheetItem(...).show()
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout sheetLayout;
	/**
	 * Number of rows added so far; also the source of the number each row reports.
	 */
	private int itemCount;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = DensityUtil.dipTopx(context, 8);
		root.setPadding(pad, pad, pad, pad);

		sheetLayout = new LinearLayout(context);
		sheetLayout.setOrientation(LinearLayout.VERTICAL);
		sheetLayout.setBackgroundColor(Color.WHITE);
		// Items go into sheetLayout, which sits above the cancel row, so items added later still
		// appear above cancel.
		root.addView(sheetLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = createItem("取消", Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipTopx(context, 45));
		lp.topMargin = pad;
		root.addView(cancel, lp);

		dialog = new Dialog(context, R.style.LePayCommonDialog);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			// Pinned to the bottom-left with zero offsets and full width, so the sheet spans the
			// bottom edge of the screen.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = 0;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一个条目，点击后关闭菜单并回调 onClick(which)，which 从 1 开始
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Captured per row so each click reports its own number, for example the third row added
		// reports 3.
		final int which = ++itemCount;
		// A 1px divider goes before every item except the first, so n items get n-1 lines.
		if (which > 1) {
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#DDDDDD"));
			sheetLayout.addView(line, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView item = createItem(strItem,
				Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still lets the row close the menu.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		sheetLayout.addView(item, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipTopx(context, 45)));
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView createItem(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
