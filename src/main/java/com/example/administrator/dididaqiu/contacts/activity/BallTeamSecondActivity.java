/*
 * Shows the members of one team, using the intent extras "teamid", "teamName" and "tag". onCreate
 * builds the image options, sets the title, shows the loading dialog and posts userid and teamid
 * to an endpoint chosen by tag. The success callback reads the member array from a response field
 * that also depends on tag, parses it with fastjson into mData, and only then attaches MyAdapter.
 * MyAdapter reads mData on every call, so the list must be assigned before the adapter is set.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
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

/**
 * 球队 - 成员列表
 */
public class BallTeamSecondActivity extends BaseActivity {

    private ListView listView;
    //从服务器获取的成员数据
    private ArrayList<ContactsData> mData = new ArrayList<>();
    //网络加载图片的框架的配置信息
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ball_team_second);
        //初始化ImageLoader
        initImageLoader();
        //绑定控件
        findViewById(R.id.ballTeamSecond_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list stays without an adapter, and so stays empty, until a successful response
        // arrives.
        listView = (ListView) findViewById(R.id.ballTeamSecond_listView);
        TextView actionBar = (TextView) findViewById(R.id.bt_detail_actionbar);
        //接收传递过来的值
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, no request is sent and the title keeps its layout text.
        if(bundle != null) {
            final String teamid = bundle.getString("teamid");
            final String teamName = bundle.getString("teamName");
            //1 好友球队 2 二级好友球队
            final int tag = bundle.getInt("tag");
            actionBar.setText("球队-" + teamName);
            //开始进行网络加载
            LoadingDialog.showDialog(this,"",true);
            //请求参数
            RequestParams params = new RequestParams();
            // Base_UserId comes from BaseActivity and identifies the viewer to the server.
            params.addBodyParameter("userid",Base_UserId);
            params.addBodyParameter("teamid",teamid);
            //请求地址
            String path = null;
            // tag picks both the endpoint here and the response field below: 1 uses
            // FRIEND_TEAM_SECOND and "my_friends", and 2 uses SECOND_FRIEND_TEAM_SECOND and
            // "my_commonfriendsinfo".
            if(tag == 1) {
                path = Contents.FRIEND_TEAM_SECOND;
            }else if(tag == 2) {
                path = Contents.SECOND_FRIEND_TEAM_SECOND;
            }
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String result = objectResponseInfo.result.toString();
                    Log.i("ballTeamSecond",result);
                    try {
                        JSONObject jObj = new JSONObject(result);
                        // The server reports success with the string "true" in "keys". Any other
                        // value leaves the list unattached, and only the dialog is dismissed.
                        if(jObj.getString("keys").equals("true")) {
                            String myfriends = null;
                            if(tag == 1) {
                                myfriends = jObj.getString("my_friends");
                            }else if(tag == 2) {
                                myfriends = jObj.getString("my_commonfriendsinfo");
                            }
                            //开始解析数据
                            mData = (ArrayList<ContactsData>) JSON.parseArray(myfriends,ContactsData.class);
                            //适配控件
                            MyAdapter myAdapter = new MyAdapter();
                            listView.setAdapter(myAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch, so the dialog also closes when "keys" is not
                    // "true" or a JSONException is thrown.
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On failure, the dialog is closed before the toast, and the toast shows the
                    // library's error text after the message.
                    LoadingDialog.dismissDialog();
                    Toast.makeText(BallTeamSecondActivity.this,"网络异常 " + s,Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {
        // Caches avatars in memory and on disk. RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4. default_head is shown while loading, on failure and for an empty URI, and
        // the displayer uses a corner radius of 0.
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
     * 适配器
     */
    class MyAdapter extends BaseAdapter {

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
            // The row position serves as the id, because the items have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. Its child views are looked
            // up once and kept in a ViewHolder via setTag, so recycled rows skip findViewById.
            if(convertView == null) {
                convertView = LayoutInflater.from(BallTeamSecondActivity.this).inflate(R.layout.coachlistview_item,null);
                viewHolder = new ViewHolder();
                viewHolder.coachtoinfor = (RelativeLayout) convertView.findViewById(R.id.coachtoinfor);
                viewHolder.logo = (CircleImageView) convertView.findViewById(R.id.coachListView_img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.coachListView_name);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.coachListView_sex);
                viewHolder.university = (TextView) convertView.findViewById(R.id.coachListView_university);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //获取当前的数据并进行适配
            ContactsData data = mData.get(position);
            // The avatar URL goes through the shared options, so a missing or failing image falls
            // back to default_head.
            ImageLoader.getInstance().displayImage(data.getUserlogo(),viewHolder.logo,options);
            viewHolder.name.setText(data.getRealname());
            // Only the exact value "女" selects the woman icon. Any other value shows the man icon.
            if (data.getSex().equals("女")) {
                viewHolder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_woman));
            } else {
                viewHolder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_man));
            }
            //开始解析兴趣
            String[] interest = data.getInterest();
            // Interests are joined with "、", with no separator after the last one. For example,
            // ["a","b","c"] becomes "a、b、c" and the line reads "<constellation> | a、b、c". An empty
            // array shows the constellation alone.
            if(interest.length != 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < interest.length; i++) {
                    String part = interest[i];
                    if (i == interest.length - 1) {
                        buffer.append(part);
                    } else {
                        buffer.append(part + "、");
                    }
                }
                assert buffer != null;
                viewHolder.university.setText(data.getConstellation() + " | " + buffer.toString());
            }else {
                viewHolder.university.setText(data.getConstellation());
            }

            return convertView;
        }


        /**
         * Holds the row's child views, which are looked up once at inflation.
         */
        class ViewHolder {
            RelativeLayout coachtoinfor;
            CircleImageView logo;
            TextView name;
            ImageView sex;
            TextView university;
        }
    }

}
