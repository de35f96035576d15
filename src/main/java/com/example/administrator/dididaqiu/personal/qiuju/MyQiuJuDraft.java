/*
 * Shows the signed-in user's draft matches in a list. onCreate binds the views, builds the image
 * display options and then posts the user id to the draft-match endpoint. When the reply's "key"
 * is the string "true", onSuccess parses the "data" array, copies selected fields into mData and
 * attaches a new adapter. The adapter is built over mData itself, so the activity and the adapter
 * share one list. The back icon closes the activity.
 */
package com.example.administrator.dididaqiu.personal.qiuju;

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
import com.example.administrator.dididaqiu.bean.BiSaiData;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQiuJuDraft extends BaseActivity implements View.OnClickListener {
    private ListView my_qiujudraft_list;
    /**
     * Rows shown in the list. getData only appends to it, so each successful load adds the parsed
     * items after any rows already present.
     */
    private ArrayList<BiSaiData> mData = new ArrayList<>();
    private ImageView MyQiuJuDraft_back;
    /**
     * Display settings passed to every logo load in getView. onCreate calls initImageLoader before
     * getData, so they exist before the reply can create any row.
     */
    private DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qiu_ju_draft);
        // init must run first: the network callback uses my_qiujudraft_list, and the listener set
        // below needs MyQiuJuDraft_back to be non-null.
        init();
        initImageLoader();
        getData();
        MyQiuJuDraft_back.setOnClickListener(this);
    }
    private void getData(){
        // The dialog is closed in both onSuccess and onFailure, so every finished request hides
        // it.
        LoadingDialog.showDialog(this,"",true);
        RequestParams params=new RequestParams();
        // Base_UserId is the user id field inherited from BaseActivity.
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,Contents.MY_BISAI_DRAFT,params,new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The dialog is closed before parsing, so a malformed reply still hides it.
                LoadingDialog.dismissDialog();
                String s=objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    // If "key" or "data" is absent, getString throws a JSONException, which the
                    // catch below handles.
                    String key=object.getString("key");
                    // With any other key value no adapter is set, and the list stays empty.
                    if (key.equals("true")){
                        String string=object.getString("data");
                        // fastjson maps each element of the JSON array onto a BiSaiData by
                        // property name.
                        List<BiSaiData> list= JSON.parseArray(string,BiSaiData.class);
                        // Court name, start and end date, match id, logo and name are copied from
                        // each parsed item into the row kept in mData.
                        for (int i=0;i<list.size();i++){
                            BiSaiData data=new BiSaiData();
                            data.setCourtname(list.get(i).getCourtname());
                            data.setStartdate(list.get(i).getStartdate());
                            data.setEnddate(list.get(i).getEnddate());
                            data.setGolfmatchid(list.get(i).getGolfmatchid());
                            data.setMatchlogo(list.get(i).getMatchlogo());
                            data.setGolfmatchname(list.get(i).getGolfmatchname());
                            mData.add(data);
                        }
                        // A new adapter is created on every successful load and is given the
                        // shared mData list.
                        my_qiujudraft_list.setAdapter(new MyQiuJuDraftAdapter(mData));
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees an empty list and no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure message from the HTTP library is appended to the fixed text of the
                // toast.
                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init(){
        my_qiujudraft_list= (ListView) findViewById(R.id.my_qiujudraft_list);
        MyQiuJuDraft_back= (ImageView) findViewById(R.id.MyQiuJuDraft_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.MyQiuJuDraft_back:
                finish();
                break;
            default:
                break;
        }
    }
    public void initImageLoader() {
        // RGB_565 stores two bytes per pixel with no alpha channel. The logo drawable stands in
        // while an image loads, when it fails, and when the URI is empty.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true) // 图片缓存在手机卡中
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                        // 下载图片时显示的图片
                .showImageOnFail(R.drawable.logo)// 图片加载失败时显示的图片
                .showImageForEmptyUri(R.drawable.logo)// 图片uri为空时显示的图片
                .delayBeforeLoading(0)
                        // 是设置图片下载前的延迟时间，不延迟的话，则为0
                .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                .build();
    }
    private class  MyQiuJuDraftAdapter extends BaseAdapter{
        private ArrayList<BiSaiData> data=new ArrayList<>();

        /**
         * Keeps the list it is given by reference. Here that list is mData, so getCount's
         * mData.size() and the data.get calls read the same list.
         */
        private MyQiuJuDraftAdapter(ArrayList<BiSaiData> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A new row is inflated only when the list has no recycled view. Its child views are
            // looked up once and cached in a ViewHolder on the view's tag, and a recycled row
            // reuses that tag.
            if (convertView==null){
                convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_mybisai,null);
                holder=new ViewHolder();
                holder.bisai_headimg= (CircleImageView) convertView.findViewById(R.id.bisai_headimg);
                holder.bisai_detail= (LinearLayout) convertView.findViewById(R.id.bisai_detail);
                holder.bisai_address= (TextView) convertView.findViewById(R.id.bisai_address);
                holder.bisai_time= (TextView) convertView.findViewById(R.id.bisai_time);
                holder.bisai_zhuangtai= (Button) convertView.findViewById(R.id.bisai_zhuangtai);
                holder.bisai_zhuangtai= (Button) convertView.findViewById(R.id.bisai_zhuangtai);
                holder.bisai_name= (TextView) convertView.findViewById(R.id.bisai_name);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Every field and the logo are bound again on each call, because a recycled row may
            // still show another item's values.
            holder.bisai_address.setText(data.get(position).getCourtname());
            ImageLoader.getInstance().displayImage(data.get(position).getMatchlogo(),holder.bisai_headimg,options);
            holder.bisai_time.setText(data.get(position).getStartdate());
            holder.bisai_name.setText(data.get(position).getGolfmatchname());
            // Every draft row gets the same status text, drawn in 0xffff0000, which is opaque red.
            holder.bisai_zhuangtai.setText("未完成");
            holder.bisai_zhuangtai.setTextColor(0xffff0000);

            return convertView;
        }
        class ViewHolder{
            CircleImageView bisai_headimg;
            LinearLayout bisai_detail;
            TextView bisai_address,bisai_time,bisai_name;
            Button bisai_zhuangtai;
        }
    }
}
