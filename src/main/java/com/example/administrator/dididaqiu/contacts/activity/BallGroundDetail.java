/*
 * Shows the people linked to one ball court, fetched from one of two server endpoints chosen by
 * the "tag" extra. onCreate builds the image options, reads the court name, id and tag from the
 * intent, sets the title and calls getData. getData posts the user id and court id. When "keys" is
 * "true", it parses a JSON array, stored under a key that also depends on tag, into ContactsData
 * objects and attaches MyAdapter. Each row shows avatar, name, sex icon and a constellation line
 * with interests, and uses the options set by initImageLoader.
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
 * 球场详情
 */
public class BallGroundDetail extends BaseActivity {

    private String groundid;
    /**
     * Set to 1 or 2 to choose both the endpoint and the response key; it is read from the extras
     * and stays 0 when the extras hold no "tag".
     */
    private int tag;
    private ListView listView;
    private ArrayList<ContactsData> mData = new ArrayList<>();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ball_ground_detail);
        initImageLoader();
        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView actionBar = (TextView) findViewById(R.id.bg_detail_actionbar);
        Bundle extras = getIntent().getExtras();
        // With no extras, the title is left unset and no request is made, so the list stays empty.
        if (extras != null) {
            String groundName = extras.getString("groundName");
            groundid = extras.getString("groundid");
            tag = extras.getInt("tag");
            actionBar.setText("球场-" + groundName);
            getData();
        }
        // The response callback reads listView, so it has to be assigned in onCreate; the request
        // started above answers asynchronously.
        listView = (ListView) findViewById(R.id.bg_detail_listview);
    }

    private void getData() {
        LoadingDialog.showDialog(BallGroundDetail.this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("courtid", groundid);
        String path = null;
        // tag 1 uses FRIEND_GROUND_SECOND and the "my_friends" key; tag 2 uses
        // SECOND_FRIEND_GROUND_SECOND and "my_commonfriendsinfo".
        if (tag == 1) {
            path = Contents.FRIEND_GROUND_SECOND;
        } else if (tag == 2) {
            path = Contents.SECOND_FRIEND_GROUND_SECOND;
        }
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("courtDetail", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("keys").equals("true")) {
                        String my_commonfriendsinfo = null;
                        if (tag == 1) {
                            my_commonfriendsinfo = object.getString("my_friends");
                        } else if (tag == 2) {
                            my_commonfriendsinfo = object.getString("my_commonfriendsinfo");
                        }
                        // Replaces mData with the parsed list, and a fresh adapter is attached for
                        // each response.
                        mData = (ArrayList<ContactsData>) JSON.parseArray(my_commonfriendsinfo, ContactsData.class);
                        MyAdapter myAdapter = new MyAdapter();
                        listView.setAdapter(myAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and JSON errors; a "keys" value other than "true" leaves
                // the list unchanged and shows no message.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initImageLoader() {
        // Shared by every row: images are cached in memory and on disk and decoded as RGB_565.
        // default_head is shown while loading, on failure and for an empty URI.
        // RoundedBitmapDisplayer(0) uses a corner radius of 0.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BallGroundDetail.this).inflate(R.layout.coachlistview_item, null);
                holder = new ViewHolder();
                holder.coachtoinfor = (RelativeLayout) convertView.findViewById(R.id.coachtoinfor);
                holder.logo = (CircleImageView) convertView.findViewById(R.id.coachListView_img);
                holder.name = (TextView) convertView.findViewById(R.id.coachListView_name);
                holder.sex = (ImageView) convertView.findViewById(R.id.coachListView_sex);
                holder.university = (TextView) convertView.findViewById(R.id.coachListView_university);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.coach_addGuanzhu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContactsData contactsData = mData.get(position);
            ImageLoader.getInstance().displayImage(contactsData.getUserlogo(), holder.logo, options);
            holder.name.setText(contactsData.getRealname());
            // The follow button in the shared row layout is hidden on every row.
            holder.guanzhu.setVisibility(View.GONE);
            // Only the exact value "女" picks the woman icon; any other value gets the man icon.
            if (contactsData.getSex().equals("女")) {
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_woman));
            } else {
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_man));
            }
            // Interests are joined with "、" and no trailing separator: ["篮球","足球"] gives "篮球、足球",
            // shown as constellation + " | " + that text. An empty array shows the constellation
            // alone.
            String[] interestData = contactsData.getInterest();
            if (interestData.length != 0) {
                StringBuffer name = new StringBuffer();
                for (int i = 0; i < interestData.length; i++) {
                    String n = interestData[i];
                    if (i == interestData.length - 1) {
                        name.append(n);
                    } else {
                        name.append(n + "、");
                    }
                }
                assert name != null;
                holder.university.setText(contactsData.getConstellation() + " | " + name.toString());
            } else {
                holder.university.setText(contactsData.getConstellation());
            }

            return convertView;
        }

        class ViewHolder {
            RelativeLayout coachtoinfor;
            CircleImageView logo;
            TextView name;
            ImageView sex;
            TextView university;
            TextView guanzhu;
        }
    }
}
