/*
 * Shows a team's roster, fetched by team id, split into a captain header, a manager list and a
 * plain-member list. onCreate reads the "teamid" extra and starts getData. Its callback parses the
 * reply, sorts each record into mManagerData or mMemberData and puts a MemberAdapter on each list.
 * If the captain's real name equals Base_UserRealName, mCanEdit is set, and member rows then open
 * a sheet whose one item calls setManager. A successful setManager calls getData again, so the
 * screen is rebuilt from a fresh server copy, and initImageLoader must run first because the
 * header and all rows load avatars with its options.
 */
package com.example.administrator.dididaqiu.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.Team.TeamMemberData;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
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

/**
 * 文件描述：成员管理
 */
public class TeamMember extends BaseActivity {
    /**
     * 队长Logo
     */
    private CircleImageView captain_logo;
    /**
     * 队长名称
     */
    private TextView captain_name;
    /**
     * 管理员-List
     */
    private MyListView managerListView;
    /**
     * 队员-List
     */
    private MyListView memberListView;

    /**
     * Avatar display settings, built once by initImageLoader and shared by the captain header and
     * every row of both lists.
     */
    private DisplayImageOptions options;
    /**
     * 管理员数据源
     */
    private ArrayList<TeamMemberData> mManagerData = new ArrayList<>();
    /**
     * 队员数据源
     */
    private ArrayList<TeamMemberData> mMemberData = new ArrayList<>();
    /**
     * 球队ID
     */
    private String teamid;

    /**
     * True only when the last loaded captain record's real name matches Base_UserRealName.
     * MemberAdapter reads it while drawing member rows to decide whether they get the
     * set-as-manager action. It is recomputed on every getData reply that contains a captain.
     */
    private Boolean mCanEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);

        // Runs before getData so options is already built when any reply is displayed.
        initImageLoader();

        findViewById(R.id.team_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamMember.this.finish();
            }
        });
        // Without extras, teamid stays null and no request is sent, so the lists stay empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            teamid = bundle.getString("teamid");

            // getData only sends the request. Its callback runs later and uses the views looked up
            // just below.
            getData();
        }
        captain_logo = (CircleImageView) findViewById(R.id.team_captain_logo);
        captain_name = (TextView) findViewById(R.id.team_captain_name);
        managerListView = (MyListView) findViewById(R.id.team_Manager_ListView);
        memberListView = (MyListView) findViewById(R.id.team_Member_ListView);
    }

    /**
     * Shows a loading dialog and posts teamid to Contents.TEAM_MANAGE, then on success rebuilds
     * both lists from the reply's "message" array. The dialog is dismissed on each outcome the
     * callbacks handle: accepted, rejected, unparsable or network failure.
     */
    private void getData() {
        LoadingDialog.showDialog(this, "", true);//转圈对话框
        RequestParams params = new RequestParams();
        params.addBodyParameter("teamid",teamid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TEAM_MANAGE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("teamMember", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String key = jsonObject.getString("keys");
                    // Only a "keys" value of exactly "true" counts as success. Anything else
                    // leaves the lists as they were.
                    if (key.equals("true")){
                        String json = jsonObject.getString("message");
                        // fastjson turns the "message" string, a JSON array, into one
                        // TeamMemberData per member.
                        List<TeamMemberData> memberDates = JSON.parseArray(json, TeamMemberData.class);

                        // Clearing first makes a reload, such as the one after setManager, replace
                        // the lists instead of appending duplicates.
                        mManagerData.clear();
                        mMemberData.clear();

                        for (int i = 0; i < memberDates.size(); i++){
                            TeamMemberData data = memberDates.get(i);
                            // A teamleader of "1" marks the captain, who fills the header and also
                            // joins the manager list. Otherwise an ismanager of "1" means manager,
                            // and anything else means plain member. For example, records with
                            // (teamleader, ismanager) of ("1","0"), ("0","1") and ("0","0") give a
                            // manager list of two and a member list of one.
                            if (data.getTeamleader().equals("1")){//队长
                                ImageLoader.getInstance().
                                        displayImage(data.getUserlogo(), captain_logo, options);
                                captain_name.setText(data.getRealname());
                                //添加管理员数据源
                                mManagerData.add(data);

                                // The edit right is decided by comparing real names, not user ids.
                                if (data.getRealname().equals(Base_UserRealName)){
                                    mCanEdit = true;
                                }else {
                                    mCanEdit = false;
                                }
                            }else {
                                if (data.getIsmanager().equals("1")){//管理员
                                    //添加管理员数据源
                                    mManagerData.add(data);
                                }else {//队员
                                    //添加队员列表
                                    mMemberData.add(data);
                                }
                            }
                        }

                        //设置adapter
                        MemberAdapter adapter_manager = new MemberAdapter(mManagerData, "0");
                        // The second argument becomes the adapter's tag: "0" for managers and "1"
                        // for members. Only the "1" adapter attaches the promote action.
                        MemberAdapter adapter_member = new MemberAdapter(mMemberData, "1");
                        managerListView.setAdapter(adapter_manager);
                        memberListView.setAdapter(adapter_member);

                        adapter_manager.notifyDataSetChanged();
                        adapter_member.notifyDataSetChanged();

                        LoadingDialog.dismissDialog();
                    } else {
                        LoadingDialog.dismissDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    Toast.makeText(TeamMember.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The error text that xUtils passes in is appended to the busy message.
                Toast.makeText(TeamMember.this, "网络繁忙 " +s, Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * 初始化图片请求
     */
    public void initImageLoader(){
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888. The default head
        // drawable covers loading, failure and empty URLs, and RoundedBitmapDisplayer(100) rounds
        // the corners with a radius of 100 pixels.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(100))//设置成圆角图片
                .build();//构建完成
    }

    /**
     * adapter
     */
    private class MemberAdapter extends BaseAdapter{

        /**
         * The constructor stores the same list object it is given, not a copy, so clearing
         * mManagerData or mMemberData also empties this adapter's data.
         */
        private ArrayList<TeamMemberData> mData = new ArrayList<>();
        private String tag;
        private MemberAdapter(ArrayList<TeamMemberData> data, String id){
            mData = data;
            tag = id;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the two child views are looked up once per inflated row and reused
            // when the ListView recycles convertView.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TeamMember.this).inflate(R.layout.adapter_team_member, null);
                holder.logo = (CircleImageView) convertView.findViewById(R.id.adapter_team_captain_logo);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_team_captain_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().
                    displayImage(mData.get(position).getUserlogo(), holder.logo, options);
            holder.name.setText(mData.get(position).getRealname());

            // Only member rows get the action sheet, and only while mCanEdit is true; manager rows
            // are display-only.
            if (tag.equals("1")){
                if (mCanEdit){
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提示 设为管理员
                            new ActionSheetDialog(TeamMember.this).builder()
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("设为管理员", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // position is the final parameter captured when this
                                                    // row was bound, so the sheet acts on that entry of
                                                    // mData.
                                                    setManager(position);
                                                }
                                            }).show();
                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * 设为管理员接口
         * @param position
         */
        private void setManager(int position) {
            // Posts teamid and the chosen member's user id to Contents.TEAM_SET_MANAGER. When keys
            // is "true" it reloads through getData, so the list layout then comes from the
            // server's updated roster. Other replies and parse errors show nothing to the user.
            RequestParams params = new RequestParams();
            params.addBodyParameter("teamid",teamid);
            params.addBodyParameter("teammemberid",mData.get(position).getMemberuserid());
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TEAM_SET_MANAGER, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String result = objectResponseInfo.result.toString();
                    Log.i("setManager", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String key = jsonObject.getString("keys");
                        if (key.equals("true")){
                            Toast.makeText(TeamMember.this, "设置管理员成功", Toast.LENGTH_SHORT).show();
                            //刷新页面
                            getData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(TeamMember.this, "网络繁忙 " +s, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Caches a row's avatar and name views and is stored as the row view's tag.
         */
        class ViewHolder{
            CircleImageView logo;
            TextView name;
        }
    }
}
