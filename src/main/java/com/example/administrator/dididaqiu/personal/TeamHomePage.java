/*
 * Shows a team's profile screen: it reads a team id from the launching intent, fills its views
 * from several independent HTTP requests, and lets the user follow the team, apply to join it, or
 * open its group chat. onCreate binds the views and image options first, then fires four requests
 * whose callbacks write shared fields: isBelongTeam and isTeamManager from the membership query,
 * groupid from the group lookup, teamname and the labels from the team data, and the follow
 * button's state from the follow query. The replies can arrive in any order, so the click handlers
 * act on whatever those fields hold when tapped, and goChatActivity checks for a groupid that has
 * not arrived yet. Clicks on the back arrow, the QR code and the three content sections go through
 * the shared onClick switch.
 */
package com.example.administrator.dididaqiu.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.FengcaiGonggao;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.ObservableScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamHomePage extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in initImageLoader and reused for both logo loads in getTeamData; it stays null
     * until then, so initImageLoader must run before any image is displayed.
     */
    private DisplayImageOptions options;
    private TextView teamHome_level,teamHome_leader,
    teamHome_membernum,teamHome_ID,teamHome_miaoshu,teamHome_createtime,teamHome_name
            ,qiuduibianhao;
    private Button teamHome_guanzhu;
    private ObservableScrollView team_scrollView;
    private ImageView stewardhomepage_back,teamHome_qrcode;
    private LinearLayout teamhomepage_top,team_huodongfengcai,
            team_saishifengcai,team_gonggao;
    /**
     * teamid comes from the intent extras and is sent with every request; groupid is filled only
     * by a successful getGroupId reply and stays null otherwise.
     */
    private String teamid,groupid;
    private CircleImageView teamHome_img,teamHome_leaderLogo;
    /**
     * Set from the team data reply and passed to the chat screen as its display name; null until
     * that reply lands.
     */
    private String teamname;
    /**
     * Serves both as the join button and as the enter-chat button; its label and its click
     * behaviour both follow isBelongTeam.
     */
    private TextView applyAdd;
    private LinearLayout teamMember;
    /**
     * Sent as the chattype extra to ChatActivity, together with the group id.
     */
    private static final int CHAT_TYPE = 2;
    /**
     * Boxed flags written by isTeamPlayer's callbacks. isBelongTeam starts false, so taps made
     * before the membership reply are handled as coming from a non-member; isTeamManager starts
     * true and is overwritten by any reply, including a failed one.
     */
    private Boolean isBelongTeam = false,isTeamManager = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_home_page);
        // The views, image options and click listeners are set up even with no network. Only the
        // requests below need one, and without it they are not sent.
        Bundle teamBundle = getIntent().getExtras();
        //初始化控件
        init();
        //初始化图片加载方式
        initImageLoader();
        // init and initImageLoader have already run, so the callbacks below find bound views and
        // non-null options. Without a bundle, teamid stays null and no request is made.
        if (teamBundle!=null) {
            teamid = teamBundle.getString("teamid");
            if (NetworkAvailable.isNetworkAvailable(this)){
                // The four requests run concurrently through the shared HttpUtils and nothing
                // orders their replies, so none of their callbacks may rely on another's result.
                isTeamPlayer(Base_UserId,teamid);
                getGroupId();
                getTeamData();
                getISGuanZhu();
            }
        }

        teamMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only members may open the roster; membership is whatever isTeamPlayer last
                // recorded, false before its reply.
                if (isBelongTeam) {
                    Intent intent = new Intent(TeamHomePage.this, TeamMember.class);
                    intent.putExtra("teamid", teamid);
                    startActivity(intent);
                } else {
                    Toast.makeText(TeamHomePage.this, "您目前还不是该球队成员,没有权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        applyAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否为球队成员 若是 则跳转聊天界面
                if (isBelongTeam){
                    goChatActivity();
                    //不是 则不能加入群聊界面
                }else {
                    //申请加入群聊
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // applyJoinToGroup is a blocking call into the chat SDK, so it
                                // runs on this worker thread; groupid may still be null here if
                                // getGroupId has not answered. The two HTTP requests are sent only
                                // if it returns without throwing, and both of them are
                                // asynchronous.
                                EMGroupManager.getInstance().applyJoinToGroup(groupid, "申请加入球队");
                                applyAddTeam();
                                applyAddTeamMsg();
                            } catch (final EaseMobException e) {
                                // A Toast needs the main thread's looper, so the error message is
                                // posted back with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(TeamHomePage.this,"数据错误,请稍后重试",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }

        });
    }

    /**
     * Posts the user and team ids to ADD_TEAM_MSG after a join request; the reply is only logged
     * and failures are ignored, so this request never changes the screen.
     */
    private void applyAddTeamMsg() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("teamid", teamid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_TEAM_MSG, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("appAddTeamMsg", result);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Registers the join request with the server. A reply whose keys field is the string true
     * shows the sent toast; any other value shows the retry toast, and a reply without keys throws
     * JSONException and shows nothing.
     */
    private void applyAddTeam() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberuserid", Base_UserId);
        params.addBodyParameter("teamid", teamid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_TEAM, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("applyAddTeam", result);
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("keys");
                    if (key.equals("true")) {
                        Toast.makeText(TeamHomePage.this, "您的申请已经发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TeamHomePage.this, "请求发送失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure toast appends the library's error text to the message.
                Toast.makeText(TeamHomePage.this, "网络异常 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询是否是球队成员
     * @param Base_UserId
     * @param teamid
     */
    private void isTeamPlayer(String Base_UserId, String teamid) {
        // Asks the server whether the user belongs to the team, and sets isBelongTeam,
        // isTeamManager and the applyAdd label from the reply. A failed request clears both flags,
        // so the screen then treats the user as a non-member with no manager rights.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        params.addBodyParameter("teamid",teamid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,Contents.IS_TEAMPLAYER,params,new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                Log.i("isTeamPlayer", result);
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("keys");
                    // Membership needs keys to equal the string true. Only for members is
                    // ismanager read: the exact string 0 clears the manager flag and any other
                    // value sets it. A missing ismanager throws after isBelongTeam and the label
                    // are already set, leaving isTeamManager as it was.
                    if (key.equals("true")){
                        // 保存当前球队管理字段是否为球队成员字段
                        isBelongTeam = true;
                        applyAdd.setText("进入球队聊天室");
                        // 保存当前球队是否为球队管理员
                        if (jos.getString("ismanager").equals("0")){
                            isTeamManager = false;
                        }else {
                            isTeamManager = true;
                        }
                    }else {
                        // 若不是 则标记为非球队成员
                        isBelongTeam = false;
                        applyAdd.setText("申请加入球队");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(TeamHomePage.this,"网络繁忙 "+s,Toast.LENGTH_SHORT).show();
                isTeamManager = false;
                isBelongTeam = false;
            }
        });
    }

    /**
     * Queries whether the user follows the team. Here the team id goes in the userid field, and
     * this request and addAttention send the same associateItemdefinitionid value.
     */
    private void getISGuanZhu() {
        RequestParams params =new RequestParams();
        params.addBodyParameter("myuserid",Base_UserId);
        params.addBodyParameter("userid",teamid);
        params.addBodyParameter("associateItemdefinitionid","4");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // getISGuanZhu, addAttention and getTeamData each dismiss the loading dialog on
                // both success and failure, before any parsing.
                LoadingDialog.dismissDialog();
                String result = objectResponseInfo.result.toString();
                Log.i("attention", result);
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("keys");
                    if (key.equals("true")){
                        String guanzhu = jos.getString("guanzhu");
                        //若返回值为2，则为未关注状态
                        if (guanzhu.equals("2")){

                            // Only the not-followed case gets a click listener. A team that is
                            // already followed leaves the button relabelled but with no handler,
                            // and a failed or false lookup leaves it with neither.
                            teamHome_guanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addAttention();
                                }
                            });
                        }else {
                            teamHome_guanzhu.setText("已关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Follows the team. The user id is read through BaseActivity.getInstance() rather than the
     * inherited field. A true keys reply relabels and disables the button so a second follow
     * cannot be sent; any other reply leaves it tappable for another try.
     */
    private void addAttention() {
        RequestParams params =new RequestParams();
        params.addBodyParameter("userid",BaseActivity.getInstance().Base_UserId);
        params.addBodyParameter("guid",teamid);
        params.addBodyParameter("associateItemdefinitionid","4");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String result = objectResponseInfo.result.toString();
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("keys");
                    if (key.equals("true")){
                        teamHome_guanzhu.setText("已关注");
                        teamHome_guanzhu.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * Binds every view and wires the listeners; it must run before any request callback touches
     * these fields.
     */
    private void init() {
        qiuduibianhao = (TextView) findViewById(R.id.qiuduibianhao);
        team_gonggao = (LinearLayout) findViewById(R.id.team_gonggao);
        team_huodongfengcai = (LinearLayout) findViewById(R.id.team_huodongfengcai);
        team_saishifengcai = (LinearLayout) findViewById(R.id.team_saishifengcai);
        teamHome_qrcode = (ImageView) findViewById(R.id.teamHome_qrcode);
        teamhomepage_top = (LinearLayout) findViewById(R.id.teamhomepage_top);
        stewardhomepage_back = (ImageView) findViewById(R.id.stewardhomepage_back);
        team_scrollView = (ObservableScrollView) findViewById(R.id.team_scrollView);
        teamHome_guanzhu = (Button) findViewById(R.id.teamHome_guanzhu);
        teamHome_membernum = (TextView) findViewById(R.id.teamHome_membernum);
        teamHome_leaderLogo = (CircleImageView) findViewById(R.id.teamHome_leaderLogo);
        teamHome_ID = (TextView) findViewById(R.id.teamHome_ID);
        teamHome_miaoshu = (TextView) findViewById(R.id.teamHome_miaoshu);
        teamHome_level = (TextView) findViewById(R.id.teamHome_level);
        teamHome_createtime = (TextView) findViewById(R.id.teamHome_createtime);
        teamHome_leader = (TextView) findViewById(R.id.teamHome_leader);
        teamHome_img = (CircleImageView) findViewById(R.id.teamHome_img);
        teamHome_name = (TextView) findViewById(R.id.teamHome_name);
        applyAdd = (TextView) findViewById(R.id.teamHomePage_applyAdd);
        teamMember = (LinearLayout) findViewById(R.id.teamHome_member);


        // These five views share this activity's onClick switch; teamMember, applyAdd and the
        // follow button get their own listeners elsewhere.
        stewardhomepage_back.setOnClickListener(this);
        teamHome_qrcode.setOnClickListener(this);
        team_huodongfengcai.setOnClickListener(this);
        team_saishifengcai.setOnClickListener(this);
        team_gonggao.setOnClickListener(this);
        team_scrollView.setFocusable(false);
        team_scrollView.requestFocus();
        team_scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // Fades the top bar in as the page scrolls. For y up to 50 the alpha is y/100, so
                // y = 30 gives 0.3 and y = 0 leaves the bar fully transparent. Past 50 the alpha
                // is held at 0.5 and the background turns gray, so the two ranges meet at 0.5
                // without a jump.
                if (y > 50){
                    teamhomepage_top.setAlpha((float) 0.5);
                    teamhomepage_top.setBackgroundColor(Color.GRAY);
                }else {
                    float alpha =  (float) (y/100.0);
                    teamhomepage_top.setAlpha(alpha);
                }
            }

        });
    }
    /**
     * Loads the team profile with a GET whose URL is built by appending to TEAMHOMEPAGE: for
     * teamid 17 and user 5 the suffix is 17&userid=5. The success flag here is read from key, not
     * from keys as in the other replies.
     */
    private void getTeamData() {
        String path = Contents.TEAMHOMEPAGE + teamid+"&userid="+Base_UserId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String result = objectResponseInfo.result.toString();
                Log.i("teamHomePage", result);
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("key");
                    if (key.equals("true")){
                        // The team field is taken in its string form and parsed again. Each field
                        // is read with getString, which throws if the field is absent, so one
                        // missing field stops every label after it from being filled.
                        String team = jos.getString("team");
                        JSONObject json = new JSONObject(team);
                        teamname = json.getString("teamname");
                        teamHome_name.setText(teamname);


                        // Both logos use the shared options, so an empty or failing URL shows the
                        // default head drawable.
                        ImageLoader.getInstance().displayImage(json.getString("leaderuserlogo"), teamHome_leaderLogo,options);
                        ImageLoader.getInstance().displayImage(json.getString("teamlogo"),teamHome_img,options);
                        teamHome_leader.setText(json.getString("leaderrealname"));
                        teamHome_createtime.setText(json.getString("teamcreatetime"));
                        teamHome_level.setText(json.getString("level"));

                        teamHome_miaoshu.setText(json.getString("detail"));
                        teamHome_ID.setText(json.getString("teamcertinfoid"));
                        teamHome_membernum.setText(json.getString("teammemberNum"));
                        qiuduibianhao.setText(json.getString("teamnumber"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * 获取群聊的groupId
     */
    private void getGroupId() {
        // Looks up the chat group id for the team. groupid is assigned only when keys is true; any
        // other reply, or a failed request, leaves it null, and goChatActivity reports that as an
        // error.
        RequestParams params = new RequestParams();
        params.addBodyParameter("teamid", teamid);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GET_GROUP_ID, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("groupid", result);
                try {
                    JSONObject jos = new JSONObject(result);
                    String key = jos.getString("keys");
                    if (key.equals("true")) {
                        groupid = jos.getString("groupid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 跳转环信聊天界面
     */
    private void goChatActivity() {

        // groupid is null until getGroupId succeeds, so a tap that comes earlier, or after a
        // failed lookup, shows the error toast instead of opening the chat.
        if (groupid!=null) {
            Intent intent = new Intent(getApplicationContext(),
                    ChatActivity.class);
            // The team name labels the chat, and the group id is sent as the recipient name.
            intent.putExtra("touserRealname", teamname);
            intent.putExtra("touserName", groupid);
            intent.putExtra("chattype", CHAT_TYPE);
            startActivity(intent);
        }else {
            Toast.makeText(getApplicationContext(),"数据错误,请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }
    public void initImageLoader() {
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four for ARGB_8888. The default head drawable stands in while loading,
        // on failure and for an empty URI, and the rounded displayer uses a corner radius of 0.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head).delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the five views registered in init; any other id falls through
        // with no action.
        switch (v.getId()){
            case R.id.stewardhomepage_back:
                finish();
                break;
            case R.id.teamHome_qrcode:
                Intent inte = new Intent(getApplicationContext(),MyCoreActivity.class);
                // The QR screen receives addTe followed by the team id, so teamid 17 gives
                // addTe17.
                inte.putExtra("text","addTe"+teamid);
                startActivity(inte);
                break;
            case R.id.team_gonggao:
                // The static field is assigned before the screen starts; the intent itself carries
                // only the id.
                StadiumHomePage.GONGGAO="qd";
                Intent intentgg = new Intent(getApplicationContext(),Gonggao.class);
                intentgg.putExtra("id",teamid);
                startActivity(intentgg);
                break;
            case R.id.team_huodongfengcai:
                // Both static fields are assigned before FengcaiGonggao starts; as with the notice
                // screen, the intent carries only the id.
                StadiumHomePage.WHERE="qd";
                StadiumHomePage.FengcaiType="hd";
                Intent intentfengcaihd = new Intent(getApplicationContext(), FengcaiGonggao.class);
                intentfengcaihd.putExtra("id",teamid);
                startActivity(intentfengcaihd);
                break;
            case R.id.team_saishifengcai:
                // This section passes the id under the extra name teamid, while the two other
                // content screens receive it under id.
                Intent intentteam = new Intent(getApplicationContext(),TeamFengcai.class);
                intentteam.putExtra("teamid",teamid);
                startActivity(intentteam);
                break;
        }

    }
}
