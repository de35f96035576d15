/*
 * Adapts a list of team records to list rows showing each team's name. A null list counts as
 * empty, and rows are recycled through a tag-held holder.
 */
package com.example.administrator.dididaqiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.QiuduiData;

import java.util.ArrayList;

/**
 * 个人资料页的球队列表，每行显示球队名称
 */
public class QiuduiAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QiuduiData> datas;

	public QiuduiAdapter(Context context, ArrayList<QiuduiData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before data arrives.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public QiuduiData getItem(int position) {
		// No bounds or null check; the list only asks for positions below getCount.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the row root's layout params, so the list applies
			// its defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qiudui, null);
			holder.text = (TextView) convertView.findViewById(R.id.qiudui_name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, which skips the findViewById lookup.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(getItem(position).getTeamname());
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
