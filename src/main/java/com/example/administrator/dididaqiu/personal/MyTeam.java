/*
 * Loads the signed-in user's teams when the screen opens and shows them as a list that leads to
 * each team's home page. onCreate binds the views and builds the image options before posting the
 * user id to Contents.MY_TEAM. When "keys" is "true", the "my_team" array is parsed with fastjson
 * into MyTeamData rows for MyTeamlistAdapter. The adapter shows each team's logo through the
 * shared image options, along with its name, creation time, province, leader and player count.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.example.administrator.dididaqiu.bean.MyTeamData;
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

public class MyTeam extends BaseActivity implements View.OnClickListener {
    private ListView myteam_list;
    private ImageView myteam_back;
    /**
     * Starts empty and is replaced by the parsed list on a successful load.
     */
    private ArrayList<MyTeamData> mData = new ArrayList<MyTeamData>();

    /**
     * Set by initImageLoader and read by every displayImage call in the adapter.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Views must be bound before the request, because its callback sets the adapter on
        // myteam_list.
        init();
        initImageLoader();
        // Shown before the request and dismissed in both callbacks.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_TEAM, params
                , new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();
                        String s = objectResponseInfo.result.toString();
                        Log.i("myTeam", s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // Any other value leaves the list empty. A missing "keys" or "my_team"
                            // throws JSONException, which shows a toast.
                            if (jsonObject.getString("keys").equals("true")) {
                                String teamlist = jsonObject.getString("my_team");
                                mData = (ArrayList<MyTeamData>) JSON.parseArray(teamlist, MyTeamData.class);
                                // A new adapter is set over the freshly parsed list each time a
                                // load succeeds.
                                myteam_list.setAdapter(new MyTeamlistAdapter(mData));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The HTTP library's failure message is appended so the cause is visible.
                        Toast.makeText(getApplicationContext(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
        // The back button is wired only after the request is sent; the request does not wait for
        // it.
        myteam_back.setOnClickListener(this);
    }

    private void init() {
        myteam_list = (ListView) findViewById(R.id.myteam_list);
        myteam_back = (ImageView) findViewById(R.id.myteam_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myteam_back:
                finish();
                break;
        }
    }

    /**
     * Builds the display options once so all rows share them.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false) // default
                .showImageOnLoading(R.drawable.default_ballteam)
                .showImageOnFail(R.drawable.default_ballteam) // 加载失败显示的图片
                .showImageForEmptyUri(R.drawable.default_ballteam) // uri为空显示的默认图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角，为0代表直角
                .build();
    }

    /**
     * Binds each MyTeamData to a row whose whole area opens that team's home page.
     */
    private class MyTeamlistAdapter extends BaseAdapter {
        private ArrayList<MyTeamData> data = new ArrayList<MyTeamData>();

        public MyTeamlistAdapter(ArrayList<MyTeamData> data) {
            this.data = data;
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
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated only when there is no recycled row; the looked-up views are kept in the
                // tag.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.myteam_item, null);
                holder.logo = (CircleImageView) convertView.findViewById(R.id.myTeam_logo);
                holder.teamName = (TextView) convertView.findViewById(R.id.myTeam_teamName);
                holder.address = (TextView) convertView.findViewById(R.id.myTeam_address);
                holder.captain = (TextView) convertView.findViewById(R.id.myTeam_captain);
                holder.time = (TextView) convertView.findViewById(R.id.myTeam_time);
                holder.myteam_item = (LinearLayout) convertView
                        .findViewById(R.id.myteam_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebound on every call so a recycled row opens the team at its current position,
            // passed as the "teamid" extra.
            holder.myteam_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到球队主页
                    Intent intent = new Intent(getApplicationContext(), TeamHomePage.class);
                    intent.putExtra("teamid", data.get(position).getTeamid());
                    startActivity(intent);
                }
            });
            // The logo URL loads through the options from initImageLoader, which show the default
            // team drawable while loading, on failure or for an empty URL.
            ImageLoader.getInstance().displayImage(data.get(position).getTeamlogo(), holder.logo, options);
            holder.teamName.setText(data.get(position).getTeamname());
            holder.time.setText(data.get(position).getTeamcreatetime());
            holder.address.setText(data.get(position).getProvince());
            // Joins the leader's real name and player count, so a leader named A with 12 players
            // shows as "队长：A丨12人".
            holder.captain.setText("队长：" + data.get(position).getLeaderrealname() + "丨" + data.get(position).getPlayer_count() + "人");
            return convertView;
        }

        /**
         * Holds the row's views so they are looked up once per inflated row.
         */
        class ViewHolder {
            CircleImageView logo;
            TextView teamName, address, captain, time;
            LinearLayout myteam_item;
        }
    }
}
