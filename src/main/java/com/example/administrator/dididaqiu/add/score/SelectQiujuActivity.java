/*
 * Shows the current user's games in a list and opens the one tapped in QiujuDetail. onCreate sets
 * the image options, binds the back button and calls getData. getData sends one GET request. Its
 * callback replaces mData with the parsed list and attaches a new MyAdapter, which reads mData for
 * every row. The loading dialog that getData opens is closed in both callbacks, and tapping a row
 * passes that row's game id on.
 */
package com.example.administrator.dididaqiu.add.score;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.activity.QiujuDetail;
import com.example.administrator.dididaqiu.bean.YueQiuData;
import com.example.administrator.dididaqiu.view.CircleImageView;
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

public class SelectQiujuActivity extends BaseActivity {

    private ListView listView;
    private DisplayImageOptions options;
    /**
     * Starts empty, so the list has no rows until a reply arrives. getData replaces the whole list
     * instead of adding to it, and MyAdapter reads this field on every call, so it sees the latest
     * list.
     */
    private ArrayList<YueQiuData> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_qiuju);
        // Must run before any row is bound, because getView passes options to the image loader.
        initImageLoader();
        listView = (ListView) findViewById(R.id.selectQiuju_listView);
        findViewById(R.id.select_qiuju_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();
    }
    private void getData(){
        LoadingDialog.showDialog(this,"",true);
        // The user id is appended with & rather than ?, so Contents.SELECT_QIUJU must already end
        // in a query string.
        String url = Contents.SELECT_QIUJU+"&userid="+Base_UserId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
               String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    // getString throws JSONException if the reply has no key field. The catch
                    // below logs it, and the dialog is still dismissed.
                    String key = object.getString("key");
                    Log.i("qiuju",s);
                    // Any key other than the string true leaves the list as it was and shows no
                    // message.
                    if (key.equals("true")){
                        String yueqiu = object.getString("data");
                        // fastjson turns the data array into YueQiuData objects. A fresh adapter
                        // is set each time instead of notifying an old one, since none is attached
                        // before the first success.
                        mData = (ArrayList<YueQiuData>) JSON.parseArray(yueqiu,YueQiuData.class);
                        listView.setAdapter(new MyAdapter());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes whether parsing succeeded, failed or
                // key was not true.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure text from xUtils is appended to the toast message.
                Toast.makeText(SelectQiujuActivity.this,"网络繁忙"+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Images are cached in memory and on disk, decoded as RGB_565 and scaled down by integer
     * factors. The logo drawable is shown while loading, on failure and for an empty URI. Radius 0
     * means the displayer rounds no corners.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Maps each entry of mData to one row, using the position as the item id.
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
            // A row is inflated only when no recycled view is offered. The holder is stored in the
            // view's tag, so recycled rows skip the findViewById lookups.
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_selectqiuju,null);
                holder.img = (CircleImageView) convertView.findViewById(R.id.adapter_selectqiuju_img);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_selectqiuju_name);
                holder.time = (TextView) convertView.findViewById(R.id.adapter_selectqiuju_time);
                holder.whoHost = (TextView) convertView.findViewById(R.id.adapter_selectqiuju_whoHost);
                holder.ground = (TextView) convertView.findViewById(R.id.adapter_selectqiuju_ground);
                holder.number = (TextView) convertView.findViewById(R.id.adapter_selectqiuju_number);
                convertView.setTag(holder);
            }else
                holder = (ViewHolder) convertView.getTag();
            // Declared final so the click listener below captures this row's data.
            final YueQiuData data = mData.get(position);
            ImageLoader.getInstance().displayImage(data.getUserlogo(),holder.img,options);
            holder.name.setText(data.getRealname());
            holder.time.setText(data.getStarttime());
            holder.number.setText("已应邀人数:  "+data.getPlayerNum()+"人");
            holder.ground.setText("球场:  "+data.getCourtname());
            // Set on every bind, replacing the listener from the row's earlier use, so a recycled
            // view opens the game it now shows. The game id and the fixed type value affirmQiuJu
            // are passed as extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectQiujuActivity.this, QiujuDetail.class);
                    intent.putExtra("gameId",data.getGolfgameid());
                    intent.putExtra("type","affirmQiuJu");
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class ViewHolder{
            CircleImageView img;
            TextView name;
            TextView time;
            TextView whoHost;
            TextView ground;
            TextView number;
        }
    }
}
