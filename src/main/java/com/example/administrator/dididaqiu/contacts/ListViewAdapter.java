/*
 * Binds a list of ContactsData rows either as teams or as courts, depending on the name string
 * given to the constructor. The "球队" value shows the team logo and name and opens
 * BallTeamSecondActivity on click, while "球场" shows the court logo and name and opens
 * BallGroundDetail. The constructor builds both image option sets up front, so getView can pick
 * one per row without extra setup. The tag value is passed untouched to whichever screen a row
 * opens, and views are recycled through a ViewHolder kept in each row's tag.
 */
package com.example.administrator.dididaqiu.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.BallGroundDetail;
import com.example.administrator.dididaqiu.contacts.activity.BallTeamSecondActivity;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 联系人列表适配器
 */
public class ListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactsData> mData;
    private DisplayImageOptions options_team;
    private DisplayImageOptions options_ground;
    /**
     * Value forwarded as the "tag" extra to each detail screen; the adapter itself never reads it.
     */
    private int tag;

    /**
     * The list is kept by reference, so changes to the caller's list show up after
     * notifyDataSetChanged. initImageLoader must run here because getView reads options_team and
     * options_ground on the very first bind.
     */
    public ListViewAdapter(Context context, ArrayList<ContactsData> mData, String name, int tag){
        this.context = context;
        this.mData = mData;
        this.name = name;
        this.tag = tag;
        initImageLoader();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions; no id from ContactsData is used.
        return position;
    }

    /**
     * Selects the row mode by exact comparison against two literals in getView; any other value
     * binds only the count text and sets no image, title or click handler.
     */
    private String name;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder caches the three
        // child lookups so rebinding skips findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fof_listview,null);
            holder = new ViewHolder();
            holder.img = (CircleImageView) convertView.findViewById(R.id.fof_listview_img);
            holder.name = (TextView) convertView.findViewById(R.id.fof_listview_name);
            holder.num = (TextView) convertView.findViewById(R.id.fof_listview_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactsData data = mData.get(position);
        holder.num.setText(data.getCount());

        if (name.equals("球队")){
            ImageLoader.getInstance().displayImage(data.getTeamlogo(),holder.img,options_team);
            holder.name.setText(data.getTeamname());
            // A fresh listener is set on every bind, replacing the one from the view's previous
            // position, so a recycled row always opens the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,BallTeamSecondActivity.class);
                    intent.putExtra("teamid",data.getTeamid());
                    intent.putExtra("teamName",data.getTeamname());
                    intent.putExtra("tag",tag);
                    context.startActivity(intent);
                }
            });
        }else if (name.equals("球场")){
            ImageLoader.getInstance().displayImage(data.getCourtlogo(),holder.img,options_ground);
            holder.name.setText(data.getCourtname());
            // The holder is copied into a final local so the anonymous listener can reach it; the
            // court name is read from the TextView at click time, which by then holds the
            // getCourtname value set just above for this row.
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,BallGroundDetail.class);
                    intent.putExtra("groundName", holder1.name.getText().toString());
                    intent.putExtra("groundid",data.getCourtid());
                    intent.putExtra("tag",tag);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * 初始化图片加载配置
     */
    public void initImageLoader() {
        // Court images get a 20-pixel corner radius and the court placeholder for loading, failure
        // and empty URIs; RGB_565 uses half the memory per pixel of ARGB_8888, and IN_SAMPLE_INT
        // downsamples by whole-number factors.
        DisplayImageOptions.Builder builder_ground = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_ballground)
                .showImageOnFail(R.drawable.default_ballground)
                .showImageForEmptyUri(R.drawable.default_ballground)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20));
        options_ground = builder_ground.build();

        // Team images use a 1000-pixel corner radius, large enough that typical logo sizes come
        // out fully rounded, with the team placeholder in every fallback case.
        DisplayImageOptions.Builder builder_team = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_ballteam)
                .showImageOnFail(R.drawable.default_ballteam)
                .showImageForEmptyUri(R.drawable.default_ballteam)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(1000));
        options_team = builder_team.build();
    }
    /**
     * Cached child views of one row, stored in the row's tag and reused when the row is recycled.
     */
    class ViewHolder{
        CircleImageView img;
        TextView name;
        TextView num;
    }
}
