/*
 * Lists teams returned by the server for the current user, each with a logo, name, captain and
 * member count, an optional address and a button that opens TeamHomePage for that team. onCreate
 * builds the image options, shows a loading dialog and posts the user id. The reply decides one of
 * three outcomes: a "true" reply fills mData and attaches a new MyAdapter, any other value shows a
 * no-data toast, and a failure shows a network-error toast. The dialog is dismissed on every path
 * through both callbacks. Only the button navigates; tapping elsewhere on a row does nothing.
 */
package com.example.administrator.dididaqiu.trends;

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
import com.example.administrator.dididaqiu.bean.Trends.TeamData;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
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

public class TeamMoreActivity extends BaseActivity {
    private DisplayImageOptions options;
    /**
     * Replaced wholesale by the success callback; MyAdapter reads this field at call time.
     */
    private ArrayList<TeamData>mData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_more);
        findViewById(R.id.team_more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before rows bind because getView passes options to each logo load.
        initImageLoader();
        final ListView listView= (ListView) findViewById(R.id.team_more_listView);
        RequestParams params=new RequestParams();
        // Shown before the request is sent; both callbacks dismiss it.
        LoadingDialog.showDialog(this,"",true);
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_MAY_TEAM, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String str=objectResponseInfo.result.toString();
                Log.i("team",str);
                try {
                    JSONObject object=new JSONObject(str);
                    String bool=object.getString("keys");
                    if (bool.equals("true")){
                        String user=object.getString("user");
                        // The adapter is created after this assignment, so it sees the parsed list
                        // without a separate notify call.
                        mData= (ArrayList<TeamData>) JSON.parseArray(user,TeamData.class);
                        MyAdapter adapter=new MyAdapter();
                        listView.setAdapter(adapter);
                    }else {
                        // Shown when "keys" is anything but "true"; the list keeps whatever
                        // adapter it had, none on first load.
                        Toast.makeText(TeamMoreActivity.this,"暂没数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error falls through to the dismiss below, so the dialog still
                    // closes.
                    e.printStackTrace();
                }
                // Placed after the try/catch so it runs on the data, no-data and parse-error paths
                // alike.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // Concatenation turns a null message into "null" in the toast.
                Toast.makeText(TeamMoreActivity.this,"网络错误 "+s,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**初始化图片参数*/
    public void initImageLoader() {
        // Same settings as the personal list: two-byte RGB_565 pixels, no visible rounding, and
        // default_head for loading, failure and empty URIs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式展示
                .resetViewBeforeLoading(false)//设置图片在下载前是否重置，复位
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)//图片请求失败是否显示默认图片
                .showImageForEmptyUri(R.drawable.default_head)//图片加载地址为空时候显示默认图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)) //设置图片的显示方式，RoundedBitmapDisplayer设置圆角
                .build();
    }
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
            final ViewHolder holder;
            // Inflates and looks up views only for a new row; a recycled row reuses the holder
            // from its tag.
            if (convertView==null){
                convertView=LayoutInflater.from(TeamMoreActivity.this).inflate(R.layout.teamlist_item, null);
                holder=new ViewHolder();
                holder.teamLogo= (CircleImageView) convertView.findViewById(R.id.teamList_img);
                holder.name= (TextView) convertView.findViewById(R.id.teamList_name);
                holder.leader= (TextView) convertView.findViewById(R.id.teamList_leader);
                holder.address= (TextView) convertView.findViewById(R.id.teamList_address);
                holder.button= (TextView) convertView.findViewById(R.id.teamList_button);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Reset on every bind so the button text never depends on what the recycled view
            // showed.
            holder.button.setText("加入球队");
            final  TeamData data=mData.get(position);
            // Both branches set visibility because a recycled row may have been hidden; an empty,
            // non-null address still shows as a visible blank line.
            if (data.getAddress()==null) {
                holder.address.setVisibility(View.GONE);
            }else {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(data.getAddress());
            }
            ImageLoader.getInstance().displayImage(data.getTeamlogo(),holder.teamLogo,options);
            holder.name.setText(data.getTeamname());
            // e.g. captain "X" with count 12 gives "队长:  X|12人".
            holder.leader.setText("队长:  "+data.getRealname()+"|"+data.getCount()+"人");
            // Rebound on every bind so the click opens this position's team, not the team the
            // recycled view last showed.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(TeamMoreActivity.this, TeamHomePage.class);
                    intent.putExtra("teamid",data.getTeamid());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Caches the row's child views in the tag so recycled rows skip the lookups.
         */
        class ViewHolder{
            CircleImageView teamLogo;
            TextView name;
            TextView leader,address,button;
        }
    }
}
