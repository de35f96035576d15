/*
 * Feeds a list view whose rows are the string lists GroupUtils.group builds from the caller's flat
 * string list, shown in blocks of five positions. A position whose index is a multiple of five
 * shows a header with a group number and up to four names from its list. Every other position
 * shows only the first string of its list. The constructor reads layout params once from a
 * template inflation and sizes both row sections to an itemWidth square, and updateDatas regroups
 * new input and triggers a redraw.
 */
package com.example.administrator.dididaqiu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.GroupUtils;

import java.util.ArrayList;
import java.util.List;

public class BaomingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * One inner list per adapter position, as returned by GroupUtils.group; updateDatas replaces
	 * it as a whole.
	 */
	private List<List<String>> datas;
	private LinearLayout.LayoutParams params;
	private Context mContext;
	public BaomingAdapter(Context mContext, ArrayList<String> data,
						  int itemWidth) {
		this.mContext = mContext;
		this.datas = GroupUtils.group(data);
		mInflater = LayoutInflater.from(this.mContext);
		//将xml文件定义的宽高传递过来
		View view = mInflater.inflate(
				R.layout.view_group_item,
				null);
		// The template view is inflated only to borrow its ll_team_members LayoutParams; this one
		// object is then applied to both sections of every row, so all rows share the same square
		// size.
		params = (LinearLayout.LayoutParams) view
				.findViewById(R.id.ll_team_members)
				.getLayoutParams();
		params.width = itemWidth;
		params.height = itemWidth;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public List<String> getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void updateDatas(ArrayList<String> datas) {
		this.datas  = GroupUtils.group( datas);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_baoming_item, null);
			holder = new ViewHolder();

			holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTeam =  convertView.findViewById(R.id.ll_team);
			holder.mTeamMembers =  convertView.findViewById(R.id.ll_team_members);
			holder.mTeamName1 = (TextView) convertView.findViewById(R.id.bm_name1);
			holder.mTeamName2 = (TextView) convertView.findViewById(R.id.bm_name2);
			holder.mTeamName3 = (TextView) convertView.findViewById((R.id.bm_name3));
			holder.mTeamName4 = (TextView) convertView.findViewById((R.id.bm_name4));
			holder.bm_dijizu = (TextView) convertView.findViewById(R.id.bm_dijizu);

			holder.mTeam.setLayoutParams(params);
			holder.mTeamMembers.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("ADAPTER  ",String.valueOf(position));
		List<String> data = getItem(position);
		// Positions 0, 5, 10 and so on are headers, and the group number is position/5+1, so
		// position 10 shows group 3; name slots past the list's size read "无".
		if(position %5 == 0){
			holder.mTeam.setVisibility(View.VISIBLE);
			holder.mTeamMembers.setVisibility(View.GONE);
			holder.bm_dijizu.setText("第"+(position/5+1)+"组");
			holder.mTeamName1.setText(data.size()>0?data.get(0):"无");
			holder.mTeamName2.setText(data.size()>1?data.get(1):"无");
			holder.mTeamName3.setText(data.size()>2?data.get(2):"无");
			holder.mTeamName4.setText(data.size()>3?data.get(3):"无");
		}else{
			holder.mTeam.setVisibility(View.GONE);
			holder.mTeamMembers.setVisibility(View.VISIBLE);
			holder.mName.setText(data.get(0));
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView mName;
		View mTeam;
		View mTeamMembers;
		TextView mTeamName1,mTeamName2,mTeamName3,mTeamName4,bm_dijizu;
	}
}
