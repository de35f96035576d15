/*
 * Shows a list of saved activity drafts. draftList currently holds one placeholder entry, so
 * exactly one row is shown, and tapping any row opens PublishActivity. The adapter reads draftList
 * directly, so it must be filled before the adapter is set.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.event.PublishActivity;

import java.util.ArrayList;

public class MyHuoDongDraft extends BaseActivity {

    private ArrayList<String> draftList = new ArrayList<>();
    private ListView huodong_draftlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_huo_dong_draft);

        init();
        // Each entry produces one row. The string's value is never read, only the list's size.
        draftList.add("1");
        MyHuodongDardtAdapter myHuodongDardtAdapter = new MyHuodongDardtAdapter();
        huodong_draftlist.setAdapter(myHuodongDardtAdapter);
    }

    private void init() {
        huodong_draftlist = (ListView) findViewById(R.id.huodong_draftlist);
    }

    /**
     * Builds rows from item_huodonglist. Only the row count comes from draftList.
     */
    private class MyHuodongDardtAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return draftList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is provided, so callers get null and 0 for every
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder =null;
            // Reuses recycled rows through the ViewHolder tag and inflates only when no row is
            // available to reuse.
            if (convertView==null){
                convertView =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_huodonglist,null);
                viewHolder = new ViewHolder();
                viewHolder.huodong_item_all = (LinearLayout) convertView.findViewById(R.id.huodong_item_all);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The click listener is set on every bind, so a reused row never keeps a stale
            // handler.
            viewHolder.huodong_item_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(),PublishActivity.class));
                }
            });
            return convertView;
        }
        class ViewHolder{
            LinearLayout huodong_item_all;
        }
    }
}
