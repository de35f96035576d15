/*
 * Shows a contacts screen with four rows that open other activities and five expandable lists of
 * accounts the current user follows: stewards, coaches, great players, teams and clubs.
 * onCreateView inflates the layout, and init binds the views, loads the arrow animations and
 * starts one POST request per list. Each response refills its own list field and replaces the
 * ListView adapter. Tapping a section header shows or hides that list and rotates its arrow. The
 * display options and the static fields msgLabel and IS_DAKA are shared state, so other classes
 * and every adapter depend on them.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.GuanzhuDakaData;
import com.example.administrator.dididaqiu.bean.GuanzhuGuanjiaData;
import com.example.administrator.dididaqiu.bean.GuanzhuJiaolianData;
import com.example.administrator.dididaqiu.bean.GuanzhuQiuduiData;
import com.example.administrator.dididaqiu.bean.GuanzhuQiuhuiData;
import com.example.administrator.dididaqiu.contacts.activity.Friend;
import com.example.administrator.dididaqiu.contacts.activity.FriendOfFriend;
import com.example.administrator.dididaqiu.contacts.activity.NewFriend;
import com.example.administrator.dididaqiu.contacts.activity.SimilarInterest;
import com.example.administrator.dididaqiu.personal.CoachaInformation;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.personal.StewardHomePage;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;
import com.example.administrator.dididaqiu.utils.SPUtils;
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
 * Acts as the click listener for every header and navigation row itself, and onClick branches on
 * the view id. The inner adapters use the fragment's options field and its getActivity(), so they
 * only work while this fragment is attached.
 */
public class FriendFragment extends Fragment implements View.OnClickListener {

    /**
     * Static flag that the great-player row click sets to "1" just before opening
     * PersonalInformationActivity. Nothing in this class resets it, so the value stays after that
     * screen closes.
     */
    public static String IS_DAKA = "";

    private ImageView higher_arrow;
    private ImageView club_arrow;
    private ImageView team_arrow;
    private ImageView coach_arrow;
    private ImageView steward_arrow;
    private LinearLayout fof;
    private LinearLayout my_friend;
    /**
     * Static so that setMsgLabel can be called without a fragment instance. It holds the button
     * from the most recently created view, so it is only set after onCreateView has run at least
     * once.
     */
    private static Button msgLabel;
    private LinearLayout newFriend;
    private LinearLayout similarInterest;
    private LinearLayout my_attention_steward;
    private MyListView my_attention_steward_list;
    private LinearLayout my_attention_coach;
    private MyListView my_attention_coach_list;
    private LinearLayout my_attention_team;
    private MyListView my_attention_team_list;
    private LinearLayout my_attention_club;
    private MyListView my_attention_club_list;
    private LinearLayout my_attention_higher;
    private MyListView my_attention_higher_list;

    /**
     * Backing lists for the five adapters. Each success callback clears one of these and refills
     * it, and each adapter reads the same list object rather than a copy.
     */
    private ArrayList<GuanzhuGuanjiaData> guanjia = new ArrayList<>();
    private ArrayList<GuanzhuQiuhuiData> qiuhui = new ArrayList<>();
    private ArrayList<GuanzhuDakaData> daka = new ArrayList<>();
    private ArrayList<GuanzhuJiaolianData> jiaolian = new ArrayList<>();
    private ArrayList<GuanzhuQiuduiData> qiudui = new ArrayList<>();

    /**
     * Expand state of one section, shared with steward, club, team and higher below. 0 means the
     * next header click shows the list, and 1 means it hides it. The int defaults to 0, so the
     * first click on any header shows its list.
     */
    private int coach;
    private int steward;
    private int club;
    private int team;
    /**
     * One rotate-in and one rotate-out animation are loaded once and shared by all five arrow
     * views.
     */
    private Animation arrowin;
    private Animation arrowout;
    private int higher = 0;
    private View view;
    /**
     * Image options built in initImageLoader and passed to every displayImage call in the
     * adapters.
     */
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend,container,false);
        // init() already starts the five requests. Their responses are handled after this method
        // returns, so the clears below still run before anything is appended. Each callback also
        // clears its own list before refilling it, so a re-created view does not list entries twice.
        init();
        guanjia.clear();
        qiudui.clear();
        qiuhui.clear();
        daka.clear();
        jiaolian.clear();
        // Builds options before onCreateView returns, so they already exist when a response sets
        // an adapter and its getView runs.
        initImageLoader();
        setclick();
        return view;
    }

    /**
     * 设置好友请求列表数字的显示与隐藏
     */
    public static void setMsgLabel(Boolean isInvited){
        // Throws NullPointerException if isInvited is null (unboxing) or if no view has been
        // created yet (msgLabel still null). VISIBLE shows the request badge, and GONE also frees
        // its layout space.
        if(isInvited){
            msgLabel.setVisibility(View.VISIBLE);
        }else{
            msgLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts five separate asynchronous requests. Responses may arrive in any order, and each one
     * affects only its own list and ListView.
     */
    private void addlist() {
        getguanjia();
        getjiaolian();
        getdaka();
        getqiudui();
        getqiuhui();
    }

    /**
     * Fetches the followed clubs. The body carries the stored user id, and on a "true" key the
     * club logo, name and court id are copied into qiuhui.
     */
    private void getqiuhui() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_QIUHUI, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Dismissed on both success and failure, so the dialog closes whether or not the
                // data could be used.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("qiuhuiAttention",s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Any other value of "key" leaves the list and adapter as they were. A missing
                    // "key" throws JSONException, which is only printed.
                    if (object.getString("key").equals("true")) {
                        String guser_message = object.getString("guser_message");
                        List<GuanzhuQiuhuiData> list = JSON.parseArray(guser_message, GuanzhuQiuhuiData.class);
                        // Cleared here rather than only in onCreateView, so a second response does
                        // not append to the entries from the first.
                        qiuhui.clear();
                        // Copies only the three fields the club row and its click use into fresh
                        // objects. If guser_message is an empty array, the list stays empty and
                        // the adapter shows no rows.
                        for (int i = 0; i < list.size(); i++) {
                            GuanzhuQiuhuiData d = new GuanzhuQiuhuiData();
                            d.setCourtlogo(list.get(i).getCourtlogo());
                            d.setCourtname(list.get(i).getCourtname());
                            d.setCourtid(list.get(i).getCourtid());
                            qiuhui.add(d);
                        }
                        // A new adapter is set on every success instead of calling
                        // notifyDataSetChanged, and it wraps the qiuhui list itself.
                        AttentionClubAdapter qhadapter = new AttentionClubAdapter(qiuhui);
                        my_attention_club_list.setAdapter(qhadapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network failure the dialog is closed and the list keeps whatever it showed
            // before.
            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();

            }
        });

    }

    /**
     * Fetches the followed teams and copies each team's id, name, logo, leader and the real name
     * into qiudui. The team adapter shows that real name as the captain line.
     */
    private void getqiudui() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_QIUDUI, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String guser_message = object.getString("guser_message");
                        List<GuanzhuQiuduiData> list = JSON.parseArray(guser_message, GuanzhuQiuduiData.class);
                        qiudui.clear();
                        for (int i = 0; i < list.size(); i++) {
                            GuanzhuQiuduiData d = new GuanzhuQiuduiData();
                            d.setRealname(list.get(i).getRealname());
                            d.setTeamid(list.get(i).getTeamid());
                            d.setTeamleader(list.get(i).getTeamleader());
                            d.setTeamlogo(list.get(i).getTeamlogo());
                            d.setTeamname(list.get(i).getTeamname());
                            qiudui.add(d);
                        }
                        AttentionTeamAdapter qdadapter = new AttentionTeamAdapter(qiudui);
                        my_attention_team_list.setAdapter(qdadapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();

            }
        });

    }

    /**
     * Fetches the followed great players. Real name, logo, user id and team name are copied into
     * daka, then AttentionHigherAdapter is set on the great-player list.
     */
    private void getdaka() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_DAKA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String guser_message = object.getString("guser_message");
                        List<GuanzhuDakaData> list = JSON.parseArray(guser_message, GuanzhuDakaData.class);
                        daka.clear();
                        for (int i = 0; i < list.size(); i++) {
                            GuanzhuDakaData d = new GuanzhuDakaData();
                            d.setRealname(list.get(i).getRealname());
                            d.setUserlogo(list.get(i).getUserlogo());
                            d.setUserid(list.get(i).getUserid());
                            d.setTeamname(list.get(i).getTeamname());
                            daka.add(d);
                        }
                        AttentionHigherAdapter dkadapter = new AttentionHigherAdapter(daka);
                        my_attention_higher_list.setAdapter(dkadapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * Fetches the followed coaches and copies real name, logo, working company and user id. The
     * coach row shows the working company under the name.
     */
    private void getjiaolian() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_JIAOLIAN, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("coachAttention",s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String guser_message = object.getString("guser_message");
                        List<GuanzhuJiaolianData> list = JSON.parseArray(guser_message, GuanzhuJiaolianData.class);
                        jiaolian.clear();
                        for (int i = 0; i < list.size(); i++) {
                            GuanzhuJiaolianData d = new GuanzhuJiaolianData();
                            d.setRealname(list.get(i).getRealname());
                            d.setUserlogo(list.get(i).getUserlogo());
                            d.setWorkingcomp(list.get(i).getWorkingcomp());
                            d.setUserid(list.get(i).getUserid());
                            jiaolian.add(d);
                        }
                        AttentionCoachAdapter jladapter = new AttentionCoachAdapter(jiaolian);
                        my_attention_coach_list.setAdapter(jladapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * Fetches the followed stewards and copies real name, logo and user id into guanjia. The
     * steward row click passes that user id on as "stewardid".
     */
    private void getguanjia() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_GUANJIA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("guanjiaAttention",s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {

                        String guser_message = object.getString("guser_message");
                        List<GuanzhuGuanjiaData> list = JSON.parseArray(guser_message, GuanzhuGuanjiaData.class);
                        guanjia.clear();
                        for (int i = 0; i < list.size(); i++) {
                            GuanzhuGuanjiaData d = new GuanzhuGuanjiaData();
                            d.setRealname(list.get(i).getRealname());
                            d.setUserlogo(list.get(i).getUserlogo());
                            d.setUserid(list.get(i).getUserid());
                            guanjia.add(d);
                        }
                        AttentionStewardAdapter gjadapter = new AttentionStewardAdapter(guanjia);
                        my_attention_steward_list.setAdapter(gjadapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });

    }

    /**
     * Must run after init, because it registers listeners on the views that init looks up. Item
     * rows get their own listeners in the adapters instead.
     */
    private void setclick() {
        fof.setOnClickListener(this);
        my_friend.setOnClickListener(this);
        my_attention_steward.setOnClickListener(this);
        my_attention_coach.setOnClickListener(this);
        similarInterest.setOnClickListener(this);
        newFriend.setOnClickListener(this);

        my_attention_team.setOnClickListener(this);
        my_attention_club.setOnClickListener(this);
        my_attention_higher.setOnClickListener(this);
    }

    /**
     * Binds all views from the inflated layout. Then, as its last step, it starts the five
     * requests, so the list views they fill are already bound.
     */
    private void init() {
        higher_arrow = view.findViewById(R.id.higher_arrow);
        club_arrow = view.findViewById(R.id.club_arrow);
        team_arrow = view.findViewById(R.id.team_arrow);
        coach_arrow = view.findViewById(R.id.coach_arrow);
        steward_arrow = view.findViewById(R.id.steward_arrow);
        my_attention_higher = view.findViewById(R.id.my_attention_higher);
        my_attention_club = view.findViewById(R.id.my_attention_club);
        my_attention_higher_list = view.findViewById(R.id.my_attention_higher_list);
        my_attention_club_list = view.findViewById(R.id.my_attention_club_list);
        my_attention_team_list = view.findViewById(R.id.my_attention_team_list);
        my_attention_team = view.findViewById(R.id.my_attention_team);
        my_attention_steward = view.findViewById(R.id.my_attention_steward);
        my_attention_steward_list = view.findViewById(R.id.my_attention_steward_list);
        my_attention_coach = view.findViewById(R.id.my_attention_coach);
        my_attention_coach_list = view.findViewById(R.id.my_attention_coach_list);
        fof = view.findViewById(R.id.fof);
        my_friend = view.findViewById(R.id.my_friend);

        // These three use explicit casts, while the lines above rely on the generic findViewById
        // inference. Both give the same view.
        similarInterest = (LinearLayout) view.findViewById(R.id.friend_similarInterest);
        msgLabel = (Button) view.findViewById(R.id.friend_msgLabel);
        newFriend = (LinearLayout) view.findViewById(R.id.friend_newFriend);

        // arrowout plays when a list opens and arrowin when it closes, as chosen in onClick.
        arrowout = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_rotateout);
        arrowin = AnimationUtils.loadAnimation(getActivity(),R.anim.arrow_rotatein);

        // Calls addlist while options and the click listeners are still unset, so it relies on the
        // responses being handled after onCreateView returns.
        addlist();
    }
    @Override
    public void onClick(View v) {
        // The first four cases only open activities. The other five flip an expand flag between 0
        // and 1 and switch the matching list between VISIBLE and GONE.
        switch (v.getId()){
            case R.id.friend_newFriend:
                startActivity(new Intent(getActivity(), NewFriend.class));
                break;
            case R.id.friend_similarInterest:
                startActivity(new Intent(getActivity(), SimilarInterest.class));
                break;
            case R.id.my_friend:
                startActivity(new Intent(getActivity(), Friend.class));
                break;
            case R.id.fof:
                startActivity(new Intent(getActivity(), FriendOfFriend.class));
                break;

            // For example, steward starts at 0, so the first tap plays arrowout, shows the steward
            // list and sets steward to 1. The next tap plays arrowin, hides the list and sets it
            // back to 0.
            case R.id.my_attention_steward:
                if (steward == 0) {
                    if (arrowout != null) {
                        steward_arrow.startAnimation(arrowout);
                        // setFillAfter keeps the arrow in its rotated end position after the
                        // animation finishes instead of snapping back. It is set on the shared
                        // instance, so it applies to every arrow that later uses that animation.
                        arrowout.setFillAfter(true);
                    }
                    my_attention_steward_list.setVisibility(View.VISIBLE);
                    steward = 1;
                } else if (steward == 1) {
                    if (arrowin != null) {
                        steward_arrow.startAnimation(arrowin);
                        arrowin.setFillAfter(true);
                    }
                    my_attention_steward_list.setVisibility(View.GONE);
                    steward = 0;
                }
                break;
            // Same two-state toggle as the steward case, applied to the coach arrow and list.
            case R.id.my_attention_coach:
                if (coach == 0) {
                    if (arrowout != null) {
                        coach_arrow.startAnimation(arrowout);
                        arrowout.setFillAfter(true);
                    }
                    my_attention_coach_list.setVisibility(View.VISIBLE);
                    coach = 1;
                } else if (coach == 1) {
                    if (arrowin != null) {
                        coach_arrow.startAnimation(arrowin);
                        arrowin.setFillAfter(true);
                    }
                    my_attention_coach_list.setVisibility(View.GONE);
                    coach = 0;
                }
                break;
            // Same toggle for the team section, using the team flag.
            case R.id.my_attention_team:
                if (team == 0) {
                    if (arrowout != null) {
                        team_arrow.startAnimation(arrowout);
                        arrowout.setFillAfter(true);
                    }
                    my_attention_team_list.setVisibility(View.VISIBLE);
                    team = 1;
                } else if (team == 1) {
                    if (arrowin != null) {
                        team_arrow.startAnimation(arrowin);
                        arrowin.setFillAfter(true);
                    }
                    my_attention_team_list.setVisibility(View.GONE);
                    team = 0;
                }
                break;
            // Same toggle for the club section, using the club flag.
            case R.id.my_attention_club:
                if (club == 0) {
                    if (arrowout != null) {
                        club_arrow.startAnimation(arrowout);
                        arrowout.setFillAfter(true);
                    }
                    my_attention_club_list.setVisibility(View.VISIBLE);
                    club = 1;
                } else if (club == 1) {
                    if (arrowin != null) {
                        club_arrow.startAnimation(arrowin);
                        arrowin.setFillAfter(true);
                    }
                    my_attention_club_list.setVisibility(View.GONE);
                    club = 0;
                }
                break;
            // Same toggle for the great-player section. higher is the only flag given an explicit
            // 0, which matches the default of the others.
            case R.id.my_attention_higher:
                if (higher == 0) {
                    if (arrowout != null) {
                        higher_arrow.startAnimation(arrowout);
                        arrowout.setFillAfter(true);
                    }
                    my_attention_higher_list.setVisibility(View.VISIBLE);
                    higher = 1;
                } else if (higher == 1) {
                    if (arrowin != null) {
                        higher_arrow.startAnimation(arrowin);
                        arrowin.setFillAfter(true);
                    }
                    my_attention_higher_list.setVisibility(View.GONE);
                    higher = 0;
                }
                break;
        }
    }

    /**
     * Loaded, failed and empty-URI images all show default_head, so a row never stays blank.
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. A rounding radius of 0 leaves
     * the bitmap square, and any round shape comes from the CircleImageView it is shown in.
     */
    public void initImageLoader(){
        //ImageLoader设置choice
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false).showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0)).build();
    }


    /**
     * Adapter for the great-player list. Each row shows the logo, real name and team name, and
     * tapping it opens the personal information screen.
     */
    class AttentionHigherAdapter extends BaseAdapter {
        private ArrayList<GuanzhuDakaData> data = new ArrayList<>();

        /**
         * Assigns the caller's list, so the empty list from the field initializer is dropped.
         * Later changes to daka are seen here because both refer to the same list.
         */
        private AttentionHigherAdapter(ArrayList<GuanzhuDakaData> data) {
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
            // The row position doubles as the id, since the rows carry no separate stable id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a row and looks up its child views only when ListView offers no recycled
            // view. A recycled view brings its ViewHolder through the tag, so the lookups are
            // skipped.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_higherlist_item, null);
                holder = new ViewHolder();
                holder.contacts_higher_name = convertView.findViewById(R.id.contacts_higher_name);
                holder.daka_qiudui = convertView.findViewById(R.id.daka_qiudui);
                holder.contacts_higher_img = convertView.findViewById(R.id.contacts_higher_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(data.get(position).getUserlogo(), holder.contacts_higher_img,options);
            holder.contacts_higher_name.setText(data.get(position).getRealname());
            holder.daka_qiudui.setText(data.get(position).getTeamname());

            // The listener is replaced on every getView call, so a recycled row opens the entry
            // now at this position and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the following profile screen as opened from this list before the
                    // activity starts. The intent also carries userid and username.
                    IS_DAKA = "1";
                    Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                    intent.putExtra("userid", data.get(position).getUserid());
                    intent.putExtra("username", data.get(position).getUsername());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView contacts_higher_name;
            TextView daka_qiudui;
            CircleImageView contacts_higher_img;

        }
    }

    /**
     * Adapter for the followed teams. Each row shows the team name, a fixed label before the real
     * name, and the team logo, and tapping it opens TeamHomePage with "teamid".
     */
    class AttentionTeamAdapter extends BaseAdapter {
        private ArrayList<GuanzhuQiuduiData> data = new ArrayList<>();

        private AttentionTeamAdapter(ArrayList<GuanzhuQiuduiData> data) {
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_teamlist_item, null);
                holder = new ViewHolder();
                holder.contacts_teamlist_name = convertView.findViewById(R.id.contacts_teamlist_name);
                holder.contacts_teamlist_duizhangname = convertView.findViewById(R.id.contacts_teamlist_duizhangname);
                holder.contacts_teamlist_img = convertView.findViewById(R.id.contacts_teamlist_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.contacts_teamlist_name.setText(data.get(position).getTeamname());
            // The label is joined to the real name by plain string concatenation, so a null name
            // shows up as the text "null".
            holder.contacts_teamlist_duizhangname.setText("队长：" + data.get(position).getRealname());
            ImageLoader.getInstance().displayImage(data.get(position).getTeamlogo(), holder.contacts_teamlist_img,options);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TeamHomePage.class);
                    intent.putExtra("teamid", data.get(position).getTeamid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView contacts_teamlist_name;
            TextView contacts_teamlist_duizhangname;
            CircleImageView contacts_teamlist_img;

        }
    }

    /**
     * Adapter for the followed clubs. Each row shows the court logo and court name, and tapping it
     * opens StadiumHomePage with "courtid".
     */
    class AttentionClubAdapter extends BaseAdapter {
        private ArrayList<GuanzhuQiuhuiData> data = new ArrayList<>();

        private AttentionClubAdapter(ArrayList<GuanzhuQiuhuiData> data) {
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_clublist_item, null);
                holder = new ViewHolder();
                holder.contacts_clublist_name = convertView.findViewById(R.id.contacts_clublist_name);
                holder.img = convertView.findViewById(R.id.contacts_clublist_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(data.get(position).getCourtlogo(), holder.img,options);
            holder.contacts_clublist_name.setText(data.get(position).getCourtname());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StadiumHomePage.class);
                    intent.putExtra("courtid", data.get(position).getCourtid());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView contacts_clublist_name;
            CircleImageView img;
        }
    }

    /**
     * Adapter for the followed stewards. Each row shows the logo and real name, and tapping it
     * opens StewardHomePage with the user id under "stewardid".
     */
    class AttentionStewardAdapter extends BaseAdapter {
        private ArrayList<GuanzhuGuanjiaData> data = new ArrayList<>();

        private AttentionStewardAdapter(ArrayList<GuanzhuGuanjiaData> data) {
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_stewardlist_item, null);
                holder = new ViewHolder();
                holder.contacts_stewardlist_name = convertView.findViewById(R.id.contacts_stewardlist_name);

                holder.img = convertView.findViewById(R.id.contacts_stewardlist_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(data.get(position).getUserlogo(), holder.img, options);
            holder.contacts_stewardlist_name.setText(data.get(position).getRealname());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StewardHomePage.class);
                    intent.putExtra("stewardid", data.get(position).getUserid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView contacts_stewardlist_name;
            CircleImageView img;
        }
    }

    /**
     * Adapter for the followed coaches. Each row shows the logo, the name and the working company
     * behind a fixed label, and tapping it opens CoachaInformation.
     */
    class AttentionCoachAdapter extends BaseAdapter {
        private ArrayList<GuanzhuJiaolianData> data = new ArrayList<>();

        private AttentionCoachAdapter(ArrayList<GuanzhuJiaolianData> data) {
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_coachlist_item, null);
                holder = new ViewHolder();
                holder.contacts_coachlist_name = convertView.findViewById(R.id.contacts_coachlist_name);
                holder.coach_jigou = convertView.findViewById(R.id.coach_jigou);

                holder.img = convertView.findViewById(R.id.contacts_coachlist_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item is captured once, so the click opens the coach whose data was bound to this
            // row, even if the list is changed later.
            final GuanzhuJiaolianData datas = data.get(position);

            ImageLoader.getInstance().displayImage(datas.getUserlogo(), holder.img, options);
            holder.contacts_coachlist_name.setText(datas.getRealname());
            holder.coach_jigou.setText("机构 ："+datas.getWorkingcomp());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CoachaInformation.class);
                    intent.putExtra("coachid", datas.getUserid());
                    // Passes "isPerson" as "0" next to "coachid". The other adapters send no such
                    // extra.
                    intent.putExtra("isPerson","0");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView contacts_coachlist_name;
            TextView coach_jigou;
            CircleImageView img;
        }
    }
}
