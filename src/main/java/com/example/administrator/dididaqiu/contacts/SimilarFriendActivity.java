/*
 * Shows the friends the signed-in user has in common with another user, whose id arrives as the
 * "applyid" extra. onCreate builds the image options, then getListData posts both ids to the
 * server. On a successful reply the "my_commonfriends" array is parsed into ContactsData, stored
 * in mData, and a fresh MyAdapter is attached. MyAdapter reads mData from the activity on every
 * call, so it always binds whatever list the last reply produced. Tapping a row opens
 * PersonalInformationActivity for that friend's userid.
 */
package com.example.administrator.dididaqiu.contacts;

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

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.view.CircleImageView;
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
 * 共同好友列表
 */
public class SimilarFriendActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Starts empty so the adapter could report a count of zero before any reply; the success
     * callback replaces the whole list rather than adding to it.
     */
    private ArrayList<ContactsData> mData = new ArrayList<ContactsData>();
    /**
     * Built once in initImageLoader and shared by every row's avatar load.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_friend);
        // Runs before the request is sent, so options already exists when a reply creates the
        // adapter and rows start binding.
        initImageLoader();
        findViewById(R.id.similar_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.similar_friend_ListView);
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made and the list stays without an adapter.
        if (bundle != null){
            final String applyid = bundle.getString("applyid");
            getListData(applyid);
        }
    }

    private void getListData(String applyid) {
        RequestParams params = new RequestParams();
        // Both ids are sent as form fields; Base_UserId is inherited from BaseActivity.
        params.addBodyParameter("userid",Base_UserId);   //我的id
        params.addBodyParameter("applyid",applyid);

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SECOND_FRIEND_LIST, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("secondFriendList",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any "keys" value other than "true" leaves the current list and adapter as
                    // they were; a missing field makes getString throw JSONException, which is
                    // caught and only printed.
                    if (object.getString("keys").equals("true")){
                        String data = object.getString("my_commonfriends");
                        // fastjson maps each array element to a ContactsData by property name, and
                        // the parsed list replaces mData outright.
                        mData = (ArrayList<ContactsData>) JSON.parseArray(data,ContactsData.class);
                        // A new adapter is attached on each successful reply; the
                        // notifyDataSetChanged that follows only forces a redraw of data the
                        // adapter already sees.
                        MyAdapter adapter = new MyAdapter();
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        Log.i("secondFriendList","无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the screen keeps whatever list it already had,
            // which is empty on first load.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 初始化图片加载配置
     */
    public void initImageLoader() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0));
        options = builder.build();
    }

    /**
     * Inner class so it can read the activity's mData and options directly; it holds no copy of
     * the list.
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
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SimilarFriendActivity.this).inflate(R.layout.adapter_ball,null);
                holder.label = (TextView) convertView.findViewById(R.id.ball_adapter_label);
                holder.userlogo = (CircleImageView) convertView.findViewById(R.id.ball_adapter_img);
                holder.name = (TextView) convertView.findViewById(R.id.ball_adapter_name);
                holder.homecourt = (TextView) convertView.findViewById(R.id.ball_adapter_homecourt);
                holder.team = (TextView) convertView.findViewById(R.id.ball_adapter_team);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The label view of the shared adapter_ball layout is always hidden on this screen.
            holder.label.setVisibility(View.GONE);
            final ContactsData data = mData.get(position);
            ImageLoader.getInstance().displayImage(data.getUserlogo(), holder.userlogo, options);
            holder.name.setText(data.getRealname());
            // Court and team lines appear only for a non-empty name; for example a friend with
            // courtname "" and a team name shows just the team line, and GONE removes the empty
            // line from the layout so no blank gap remains.
            if (!data.getCourtname().equals("")){
                holder.homecourt.setVisibility(View.VISIBLE);
                holder.homecourt.setText(data.getCourtname());
            }else{
                holder.homecourt.setVisibility(View.GONE);
            }

            if (!data.getTeamname().equals("")){
                holder.team.setVisibility(View.VISIBLE);
                holder.team.setText(data.getTeamname());
            }else{
                holder.team.setVisibility(View.GONE);
            }

            // Re-set on every bind so a recycled row opens the friend it now shows, not the one it
            // was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SimilarFriendActivity.this,PersonalInformationActivity.class);
                    intent.putExtra("userid",data.getUserid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Child views of one adapter_ball row, kept in the row's tag for reuse.
         */
        class ViewHolder{
            CircleImageView userlogo;
            TextView name;
            TextView team;
            TextView homecourt;
            TextView label;
        }
    }
}
