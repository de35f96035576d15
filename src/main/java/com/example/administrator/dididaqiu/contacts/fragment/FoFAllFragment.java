/*
 * Loads and lists the people the current user reaches through friends, with their team, home court
 * and mutual-friend count. onCreateView builds the shared image options, then getData posts the
 * stored user id to Contents.SECOND_CONTACTS. On a "true" reply the "erfriends" array becomes
 * mData and a new MyAdapter is attached. MyAdapter reads mData on every call and binds each row.
 * Tapping a row opens that person's profile, and tapping its mutual-friend area opens
 * SimilarFriendActivity for the same user id.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.SimilarFriendActivity;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FoFAllFragment extends Fragment {
    private ListView listView;
    /**
     * Starts empty and is replaced wholesale by the parsed list on success; MyAdapter reads this
     * field directly, so it always sees the current list.
     */
    private ArrayList<ContactsData> mData=new ArrayList<>();
    /**
     * Filled by initImageLoader and used by both displayImage calls in getView, so it must exist
     * before any row binds.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview,container,false);
        // Options are built before the request starts, so they are ready when the response
        // attaches the adapter and rows bind.
        initImageLoader();
        listView=view.findViewById(R.id.fragment_ListView);
        // The request runs on every view creation, so a recreated view fetches the list again.
        getData();
        return view;
    }

    private void getData() {
        // Whichever callback runs closes this dialog: onSuccess after parsing, onFailure straight
        // away.
        LoadingDialog.showDialog(getActivity(),"",true);
        RequestParams params=new RequestParams();
        // The user id stored through SPUtils goes in the POST body as "userid".
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SECOND_CONTACTS, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result=objectResponseInfo.result.toString();
                Log.i("secondContacts",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Success is the string "true" under "key". If a key is absent, getString
                    // throws JSONException, which skips to the catch and leaves the list and
                    // adapter unchanged.
                    if (jsonObject.getString("key").equals("true")){
                        String erfriends=jsonObject.getString("erfriends");
                        // A fresh list and a fresh adapter replace the old ones, so no
                        // notifyDataSetChanged call is needed.
                        mData= (ArrayList<ContactsData>) JSON.parseArray(erfriends,ContactsData.class);
                        MyAdapter adapter=new MyAdapter();
                        listView.setAdapter(adapter);
                    }else if (getActivity()!=null){
                        Toast.makeText(getActivity(),"暂没数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the dialog also closes when parsing throws.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                if (getActivity()!=null) {
                    Toast.makeText(getActivity(),"网络繁忙 "+s,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Works on the outer mData field rather than its own copy, and uses the row position as the
     * item id.
     */
    private class MyAdapter extends BaseAdapter{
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflation and view lookups happen only for a new row; recycled rows get their holder
            // back from the view's tag.
            if (convertView==null){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.adapter_fof_all,null);
                holder=new ViewHolder();
                holder.fof_img=convertView.findViewById(R.id.adapter_fofall_img);
                holder.fof_name=convertView.findViewById(R.id.adapter_fofall_name);
                holder.fof_label=convertView.findViewById(R.id.adapter_fofall_label);
                holder.fof_homeCourt=convertView.findViewById(R.id.adapter_fofall_homecourt);
                holder.fof_team=convertView.findViewById(R.id.adapter_fofall_team);
                holder.fof_similar_img=convertView.findViewById(R.id.adapter_fofall_similarman_img);
                holder.fof_similar_text=convertView.findViewById(R.id.adapter_fofall_similarman);
                holder.adapter_fofall_similarman_ly=convertView.findViewById(R.id.adapter_fofall_similarman_ly);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Final so the click listeners below capture this row's item. Both listeners are set
            // again on every bind, so a recycled row never keeps the previous user's target.
            final ContactsData data=mData.get(position);
            holder.fof_name.setText(data.getRealname());       //设置名字

            // An empty team name shows a placeholder, for example "" gives "球队: 无" and "Tigers"
            // gives "球队: Tigers"; the home court below follows the same rule.
            if (data.getTeamname().equals("")){
                holder.fof_team.setText("球队: 无");
            }else {
                holder.fof_team.setText("球队: "+data.getTeamname());
            } //设置球队

            if (data.getCourtname().equals("")){
                holder.fof_homeCourt.setText("主场: 无");
            }else {
                holder.fof_homeCourt.setText("主场: "+data.getCourtname());
            } // 设置主场

            // The row avatar comes from getUserlogo and the small mutual-friend avatar from
            // getFriend_userlogo. Both use options, so an empty URI or a failed load shows
            // default_head.
            ImageLoader.getInstance().displayImage(data.getUserlogo(), holder.fof_img, options);
            ImageLoader.getInstance().displayImage(data.getFriend_userlogo(),holder.fof_similar_img,options);
            // A count of 3, for example, shows "共同好友3人".
            holder.fof_similar_text.setText("共同好友"+data.getCount()+"人");
            // A tap anywhere on the row opens the profile screen with the user's id under
            // "userid".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),PersonalInformationActivity.class);
                    intent.putExtra("userid",data.getUserid());
                    startActivity(intent);
                }
            });
            // Passes the same user id, but under "applyid". Because this area has its own
            // listener, taps inside it are handled here and not by the row listener.
            holder.adapter_fofall_similarman_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),SimilarFriendActivity.class);
                    intent.putExtra("applyid",data.getUserid());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Caches one row's views so getView does not repeat findViewById on recycled rows.
         */
        class ViewHolder{
            CircleImageView fof_img;
            TextView fof_name;
            TextView fof_label;
            TextView fof_homeCourt;
            TextView fof_team;
            CircleImageView fof_similar_img;
            TextView fof_similar_text;
            LinearLayout adapter_fofall_similarman_ly;
        }
    }

    /**
     * Builds the single options object shared by all rows. RGB_565 uses 2 bytes per pixel instead
     * of 4, and IN_SAMPLE_INT decodes images downsampled. A radius of 0 means the displayer itself
     * adds no rounding. It must run before getView uses options.
     */
    public void initImageLoader()
    {
        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                //设置图片是否缓存到内存中
                .cacheInMemory(true)
                //设置图片是否缓存到硬盘中
                .cacheOnDisk(true)
                //设置图片是否缓存到disc
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                //设置图片的缩放方式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                //是否在加载图片前重置
                .resetViewBeforeLoading(false)
                //设置正在加载默认图标
                .showImageOnLoading(R.drawable.default_head)
                //设置加载失败默认图标
                .showImageOnFail(R.drawable.default_head)
                //设置空链接默认图标
                .showImageForEmptyUri(R.drawable.default_head)
                //设置开始加载图片前的延迟
                .delayBeforeLoading(0)
                //设计显示图片类型
                .displayer(new RoundedBitmapDisplayer(0))
                //创建显示配置
                .build();
    }
}
