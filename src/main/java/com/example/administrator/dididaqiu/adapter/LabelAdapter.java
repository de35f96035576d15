/*
 * Shows a list of labels whose status string picks their look: "1" is drawn as selected and "2" as
 * unselected. It keeps an external TextView set to the count of selected labels. When isPersonal
 * is 1, each label toggles between the two statuses on click, refreshes the count and the list,
 * and passes the selected labels to the registered OnLabelClick listener. getSelectLabel computes
 * the selection and also refills the static mInterest list with the selected label ids.
 */
package com.example.administrator.dididaqiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.Label;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<Label> datas;
	private TextView textView;
	/**
	 * Shared by all instances and rebuilt from scratch on every getSelectLabel call, so it holds
	 * only the selection of whichever adapter called last.
	 */
	public static ArrayList<String> mInterest = new ArrayList<String>();
	private OnLabelClick mClick;
	private int isPersonal;

	public interface OnLabelClick {
		void onLabelClick(ArrayList<Label> s);
	}

	public LabelAdapter(Context context, ArrayList<Label> data,
			TextView textView, int isPersonal) {
		this.context = context;
		datas = data;
		this.textView = textView;
		this.isPersonal = isPersonal;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Label getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder vh = null;
		if (convertView == null) {
			vh = new ViewHoder();
			convertView = mInflater.inflate(R.layout.label_view, null);
			vh.mName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}
		final Label data = getItem(position);
		vh.mName.setText(data.getLable());
		if (data.getStatus().equals("1")) {
			vh.mName.setTextColor(Color.WHITE);
			vh.mName.setBackgroundResource(R.drawable.border_select);
		} else if (data.getStatus().equals("2")) {
			vh.mName.setTextColor(0xFFFF4936);
			vh.mName.setBackgroundResource(R.drawable.border);
		}
		// Recounted on every row bind, which also refreshes mInterest.
		textView.setText(getSelectLabel().size() + "");
		// The click listener is attached only when isPersonal is 1; otherwise the labels only
		// display their status.
		if (isPersonal == 1) {
			vh.mName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data.getStatus().equals("1")) {
						data.setStatus("2");
					} else if (data.getStatus().equals("2")) {
						data.setStatus("1");
					}
					textView.setText(getSelectLabel().size() + "");
					LabelAdapter.this.notifyDataSetChanged();
					if (mClick != null) {
						mClick.onLabelClick(getSelectLabel());
					}
				}
			});
		}

		return convertView;
	}

	private class ViewHoder {
		private TextView mName;
	}

	public void setOnLabelClick(OnLabelClick daliyTastListener) {
		mClick = daliyTastListener;
	}

	public ArrayList<Label> getSelectLabel() {
		ArrayList<Label> selectLabel = new ArrayList<Label>();
		// Clearing first and skipping ids already present keeps each selected id once, even when
		// several labels share an id.
		mInterest.clear();
		for (Label bean : datas) {

			if (bean.getStatus().equals("1")) {
				selectLabel.add(bean);
				String s = bean.getId();
				if (!mInterest.contains(s)) {
					mInterest.add(s);
				}
			}
		}
		return selectLabel;
	}
}
