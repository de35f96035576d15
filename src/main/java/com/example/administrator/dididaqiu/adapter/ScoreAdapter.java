/*
 * Turns a list of score records into grid cells, each showing one record's number. A null list
 * counts as empty, and cells are reused through a holder kept in the view tag.
 */
package com.example.administrator.dididaqiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.GerenJifenData;

import java.util.ArrayList;

/**
 * 个人资料页的积分格子，每格显示一次成绩的杆数
 */
public class ScoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GerenJifenData> datas;

	public ScoreAdapter(Context context, ArrayList<GerenJifenData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid can be bound before scores load.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public GerenJifenData getItem(int position) {
		// Unchecked; the grid only asks for positions below getCount.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when records are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The parent is null here, so layout params on the cell root are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_geren_score, null);
			holder.text = (TextView) convertView.findViewById(R.id.geren_score_num);
			convertView.setTag(holder);
		} else {
			// On reuse the holder comes back from the tag instead of a new lookup.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(getItem(position).getNum());
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
