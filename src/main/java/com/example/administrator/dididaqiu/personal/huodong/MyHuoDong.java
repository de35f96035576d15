/*
 * Lists the activities linked to the signed-in user and lets the user open the drafts or a single
 * activity. onCreate looks up the views, builds the image options, starts the fetch and wires the
 * back and drafts buttons. The fetch parses the response's "list" array into HuodonglistData and
 * installs a new HuodongListAdapter. Each row shows a thumbnail, title, time and address and marks
 * the user's own activities. Tapping a row starts HuodongDetail with the id, creator flag and page
 * URL that screen reads.
 */
package com.example.administrator.dididaqiu.personal.huodong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.MyHuoDongDraft;
import com.example.administrator.dididaqiu.bean.HuodonglistData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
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

public class MyHuoDong extends BaseActivity implements View.OnClickListener{

    private ImageView my_huodong_back;
    private ListView huodong_list;
    /**
     * Parsed activities; the whole list is replaced on each successful fetch.
     */
    private ArrayList<HuodonglistData> mdata=new ArrayList<>();
    /**
     * Replaced by a new adapter with each successful load rather than updated in place.
     */
    private HuodongListAdapter huodongListAdapter;
    private DisplayImageOptions options;
    private TextView my_draft_huodong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_huo_dong);
        init();
        initImageLoader();
        getdata();
        my_huodong_back.setOnClickListener(this);
        my_draft_huodong.setOnClickListener(this);

    }

    private void getdata() {
        LoadingDialog.showDialog(this,"",true);
        // Base_UserId comes from BaseActivity and is appended directly to the base URL, with no
        // separator added here.
        String path=Contents.MY_HUODONG+Base_UserId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    // A "key" other than "true" is treated as an empty result and toasts "暂无数据"
                    // (no data); a JSON parse error only prints the trace.
                    if (object.getString("key").equals("true")){
                        String hdlist=object.getString("list");
                        mdata=(ArrayList<HuodonglistData>)JSON.parseArray(hdlist,HuodonglistData.class);
                        huodongListAdapter=new HuodongListAdapter(mdata);
                        huodong_list.setAdapter(huodongListAdapter);

                    }else {
                        Toast.makeText(getApplicationContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the library's message after "网络繁忙" (network busy), then
                // closes the dialog.
                Toast.makeText(getApplicationContext(),"网络繁忙 "+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });

    }

    private void init() {
        my_huodong_back=(ImageView)findViewById(R.id.my_huodong_back);
        huodong_list=(ListView)findViewById(R.id.huodong_list);
        my_draft_huodong=(TextView)findViewById(R.id.my_draft_huodong);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_huodong_back:
                finish();
                break;
            // Opens the drafts screen; the list here is fetched only in onCreate, so it is not
            // reloaded when the user comes back.
            case R.id.my_draft_huodong:
                Intent intent=new Intent(getApplicationContext(), MyHuoDongDraft.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Thumbnail options: cached in memory and on disk, decoded as RGB_565 and downsampled by
     * whole-number factors, with default_head shown while loading, on error and for empty URLs.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }




    /**
     * Adapter over the list given at construction; new data arrives as a new adapter, never by
     * swapping this list.
     */
    private class HuodongListAdapter extends BaseAdapter{
    private ArrayList<HuodonglistData> data=new ArrayList<>();
        private HuodongListAdapter(ArrayList<HuodonglistData> data){
            this.data=data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row: inflate and cache the children in
            // a ViewHolder on the tag; otherwise reuse the holder.
            if (convertView==null){
                convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_huodonglist,null);
                holder=new ViewHolder();
                holder.huodong_item_all=(LinearLayout)convertView.findViewById(R.id.huodong_item_all);
                holder.huodong_name=(TextView)convertView.findViewById(R.id.huodong_name);
                holder.huodong_time=(TextView)convertView.findViewById(R.id.huodong_time);
                holder.huodong_logo=(ImageView)convertView.findViewById(R.id.huodong_logo);
                holder.huodong_address=(TextView)convertView.findViewById(R.id.huodong_address);
                holder.huodong_zhuangtai=(Button)convertView.findViewById(R.id.huodong_zhuangtai);
                // The button's text from the layout is saved once, at inflation, so a row recycled
                // from a "created by me" item can be set back to it.
                holder.zhuangtaiDefault=holder.huodong_zhuangtai.getText();
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(data.get(position).getThumb(),holder.huodong_logo,options);
            holder.huodong_name.setText(data.get(position).getTitle());
            // Time and address carry label prefixes; for example, an address value "X" is shown as
            // "地址：X".
            holder.huodong_time.setText("时间："+data.get(position).getActive_time());
            holder.huodong_address.setText("地址："+data.get(position).getAddress());
            // Any creator flag other than "0" labels the row "我创建" (created by me); "0" restores
            // the saved default text.
            if (!data.get(position).getIscreater().equals("0")){
                holder.huodong_zhuangtai.setText("我创建");

            }else {
                holder.huodong_zhuangtai.setText(holder.zhuangtaiDefault);
            }
// Set again on every bind so a recycled row opens its current item; the three extra keys match the
// ones HuodongDetail reads in onCreate.
holder.huodong_item_all.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent=new Intent(getApplicationContext(), HuodongDetail.class);
        intent.putExtra("huodongID",data.get(position).getId());
        intent.putExtra("iscreater",data.get(position).getIscreater());
        intent.putExtra("url",data.get(position).getUrl());
        startActivity(intent);
    }
});

            return convertView;
        }
        /**
         * Cached child views of one row plus the status button's original text, kept on the row's
         * tag.
         */
        class ViewHolder{
            TextView huodong_name;
            TextView huodong_time;
            TextView huodong_address;
            ImageView huodong_logo;
            Button huodong_zhuangtai;
            CharSequence zhuangtaiDefault;
            LinearLayout huodong_item_all;

        }
    }
}
