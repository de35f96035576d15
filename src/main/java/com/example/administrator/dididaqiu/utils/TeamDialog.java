/*
 * A dialog that shows one group's members in a grid of four cells. showDialog picks the group by
 * index from a ZuData list, builds an adapter over that group's RenData members and forwards cell
 * clicks to the caller's listener. Empty slots show a placeholder name, so the grid always has
 * four cells.
 */
package com.example.administrator.dididaqiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.RenData;
import com.example.administrator.dididaqiu.bean.ZuData;

import java.util.ArrayList;
import java.util.List;

public class TeamDialog extends Dialog{
	private GridView mGv;
	private Context mContext;
	public TeamDialog(Context context) {
		super(context);
		mContext=context;
		setContentView(R.layout.team_view);
		mGv=(GridView) findViewById(R.id.gridView1);
	}
	/**
	 * index must be a valid position in data, or get throws before the dialog is shown.
	 */
	public void showDialog(ArrayList<ZuData> data,int index,AdapterView.OnItemClickListener oic){
		GroupAdapter adapter=new GroupAdapter(mContext, data.get(index).getGroupmember());
		mGv.setAdapter(adapter);
		mGv.setOnItemClickListener(oic);
		show();
	}
	/**
	 * Caches the three child views of a recycled grid cell.
	 */
	private class ViewHolder{
		LinearLayout mTeam;
		LinearLayout mTeamMembers;
		TextView mName;
	}
	
	private class GroupAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		private List<RenData> datas;
		private Context mContext;
		
		public GroupAdapter(Context context, List<RenData> datas) {
			this.mContext = context;
			this.datas = datas;
			mInflater = LayoutInflater.from(mContext);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Always four cells, whatever the member count. With two members, cells 2 and 3 show
			// the placeholder, and members beyond the fourth are not shown.
			return 4;
		}
		
		@Override
		public RenData getItem(int position) {
			// Returns null for slots past the end of the member list, or when the list is null,
			// instead of throwing.
			return datas==null||datas.size()<position+1?null:datas.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				convertView = mInflater.inflate(R.layout.view_group_item, null);
				holder = new ViewHolder();
				holder.mName=(TextView) convertView.findViewById(R.id.tv_name);
				holder.mTeam = (LinearLayout) convertView.findViewById(R.id.ll_team);
				holder.mTeamMembers = (LinearLayout) convertView.findViewById(R.id.ll_team_members);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is reset on every bind because a recycled cell may carry settings from an
			// earlier use.
			holder.mTeam.setVisibility(View.GONE);
			holder.mTeamMembers.setVisibility(View.VISIBLE);
			// "无" is the text shown for a slot with no member.
			String realname="无";
			if (getItem(position)!=null) {
				realname=getItem(position).getRealname();
			}
			holder.mName.setText(realname);
			return convertView;
		}
	}

}
