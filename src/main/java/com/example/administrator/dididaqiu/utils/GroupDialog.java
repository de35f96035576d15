/*
 * A dialog listing groups as numbered rows "第1组", "第2組" and so on. Each showDialog call rebuilds
 * the rows, attaches a new adapter and hands the caller's click listener the zero-based row
 * position.
 */
package com.example.administrator.dididaqiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;

import java.util.ArrayList;

/**
 * Content view and list are bound once in the constructor and reused across showDialog calls.
 */
public class GroupDialog extends Dialog{
	private ListView mLv;
	private Context mContext;
	private ArrayList<String> item;
	public GroupDialog(Context context) {
		super(context);
		mContext=context;
		setContentView(R.layout.view_group);
		mLv=(ListView) findViewById(R.id.listView1);
	}
	public void showDialog(int length,AdapterView.OnItemClickListener oic){
		// For length 3 this yields 第1组, 第2组, 第3组. A length of zero or less gives an empty list.
		item =  new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			item.add("第"+(i+1)+"组");
		}
		MAdapter adapter=new MAdapter();
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(oic);
		show();
	}
	private class MAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// Guards the case where the list is laid out before showDialog has filled item.
			return item==null?0:item.size();
		}

		@Override
		public String getItem(int position) {
			return item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {
			ViewHodler vh;
			// Recycled rows reuse the TextView cached in the tag instead of calling findViewById
			// again.
			if(v==null){
				v=LayoutInflater.from(mContext).inflate(R.layout.dialog_group_imte, null);
				vh=new ViewHodler();
				vh.tv=(TextView) v.findViewById(R.id.textView1);
				v.setTag(vh);
			}else{
				vh=(ViewHodler) v.getTag();
			}
			vh.tv.setText(getItem(index));
			return v;
		}
		private class ViewHodler{
			TextView tv;
		}

	}

}
