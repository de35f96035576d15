/*
 * Shows a pull-to-refresh list of trend entries below a header that previews up to two users, up
 * to two teams, one activity and one competition. A pull-down clears the list and header data,
 * resets the page to 1 and calls getData. That posts the user id for the header and, once that
 * request succeeds or fails, posts the page number for trends. A pull-up only requests the next
 * trends page. The refresh flags and the page counter are shared by the listener and both
 * callbacks, and the static canRefresh flag makes onResume start a refresh after 500 ms.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.bean.Trends.ActivityData;
import com.example.administrator.dididaqiu.bean.Trends.Data;
import com.example.administrator.dididaqiu.bean.Trends.GolfData;
import com.example.administrator.dididaqiu.bean.Trends.TeamData;
import com.example.administrator.dididaqiu.bean.Trends.UserData;
import com.example.administrator.dididaqiu.competition.CompetitionDetailActivity;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class TrendsAllFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance. It is raised in onCreateView and by
     * setCanRefresh, lowered in onStop, and read in onResume to decide whether to start a refresh
     * on its own.
     */
    private static Boolean canRefresh=false;
    private PullToRefreshListView mListView;
    /**
     * Trend entries in display order. A pull-down clears it, each successful trends page appends
     * to it, and it is the list the adapter is built over and notified about.
     */
    private ArrayList<Data> mData=new ArrayList<>( );
    /**
     * Set by both pull callbacks and read by the trends callbacks to decide whether
     * onRefreshComplete must be called and whether the page counter may move.
     */
    private Boolean isRefreshing=false;
    /**
     * Direction of the current refresh; a successful response moves pageNum on only when this is
     * false (a pull-up).
     */
    private Boolean isPullDown=true;
    /**
     * True until the first successful trends page, which creates the adapter instead of notifying
     * it. onCreateView does not reset it, so a rebuilt view on the same instance keeps the old
     * adapter.
     */
    private Boolean isFirst=true;
    /**
     * Page number sent with the next trends request; it starts at 1 and is set back to 1 on every
     * pull-down.
     */
    private int pageNum=1;
    /**
     * Null until the first successful trends page; onCreateView reattaches it when the view is
     * rebuilt.
     */
    private TrendsListViewAdapter adapter;
    private View view;
    private View headView;
    /**
     * Used for user and team images and the activity image; corner radius 0, so corners stay
     * square.
     */
    private DisplayImageOptions options;
    /**
     * Used only for the competition logo, with a 20-pixel corner radius.
     */
    private DisplayImageOptions roundCorner_options;
    //HeadView
    private LinearLayout personal_ly;
    private LinearLayout personal_one;
    private LinearLayout personal_two;
    private TextView personal_one_addFriend;
    private TextView personal_two_addFriend;
    private TextView personal_one_edge;
    private TextView personal_two_edge;
    private CircleImageView personal_one_logo;
    private TextView personal_one_name;
    private ImageView personal_one_sex;
    private TextView personal_one_interest;
    private CircleImageView personal_two_logo;
    private TextView personal_two_name;
    private ImageView personal_two_sex;
    private TextView personal_two_interest;
    private TextView personal_more;
    private LinearLayout team_ly;
    private LinearLayout team_one;
    private LinearLayout team_two;
    private CircleImageView team_one_logo;
    private TextView team_one_name;
    private TextView team_one_address;
    private TextView team_one_captain;
    private CircleImageView team_two_logo;
    private TextView team_two_name;
    private TextView team_two_address;
    private TextView team_two_captain;
    private TextView team_more;
    private TextView team_one_apply;
    private TextView team_two_apply;
    private LinearLayout activity_ly;
    private ImageView activity_logo;
    private TextView activity_name;
    private TextView activity_time;
    private TextView activity_adress;
    private LinearLayout competition_ly;
    private ImageView competition_logo;
    private TextView competition_name;
    private TextView competition_time;
    private TextView competition_address;
    private TextView competition_more;
    /**
     * Filled from the last header reply. The header buttons read entries 0 and 1 from these lists,
     * and a pull-down clears them.
     */
    private ArrayList<UserData> userData;
    private ArrayList<TeamData> teamDataList;
    /**
     * The activity and competition rows show only entry 0 of these lists.
     */
    private ArrayList<ActivityData> activityDataList;
    private ArrayList<GolfData> golfDataList;


    /**
     * Builds the view, attaches the header and binds its widgets, then wires the refresh and click
     * listeners. init has to run before the listeners are set, because they are attached to fields
     * that init assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trends_all,container,false);
        // Raising the static flag here means that the first onResume after the view is created
        // starts a refresh.
        canRefresh=true;
        mListView=(PullToRefreshListView)view.findViewById(R.id.fragment_trendsAll_listView);
        //add HeadView
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated with the list as parent but not attached, then given explicit full-width,
        // wrap-height AbsListView params before it is added as a header.
        headView = getActivity().getLayoutInflater().inflate(R.layout.trends_headview,mListView,false);
        headView.setLayoutParams(params);
        // The header goes on the inner ListView that the pull-to-refresh wrapper exposes, not on
        // the wrapper itself.
        ListView listview=mListView.getRefreshableView();
        // Older ListView versions require header views to be added before setAdapter; the adapter
        // is set only after this (below for a rebuilt view, otherwise in getTrendsData), so the
        // header has to be attached here first.
        listview.addHeaderView(headView);
        init();
        // BOTH enables pulling from the top and from the bottom, which map to onPullDownToRefresh
        // (reload) and onPullUpToRefresh (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // When the fragment instance still holds an adapter and mData from an earlier view, the
        // existing entries are shown again without a request.
        if(null!=adapter){
            mListView.setAdapter(adapter);
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks a refresh from the start, so the successful reply that follows leaves
                // pageNum unchanged.
                isRefreshing=true;
                isPullDown=true;
                //加载显示日期
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The label shows the current date and time as the last update time in the loading
                // header.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing and notifying before the request makes old entries disappear at once;
                // getTrendsData later refills the same list object.
                if (null!=mData){
                    mData.clear();
                    if (null!=adapter){
                        adapter.notifyDataSetChanged();
                    }
                }
                // Header lists are cleared and their sections hidden. The activity list is cleared
                // too, but its row is shown or hidden only when the next header reply arrives.
                if (null!=teamDataList){
                    teamDataList.clear();
                    team_ly.setVisibility(View.GONE);
                }
                if (null!=userData){
                    userData.clear();
                    personal_ly.setVisibility(View.GONE);
                }
                if (null!=activityDataList){
                    activityDataList.clear();
                }
                if (null!=golfDataList){
                    golfDataList.clear();
                    competition_ly.setVisibility(View.GONE);
                }
                // Reset so that the reload asks for page 1; getData runs the header request first
                // and then the trends page.
                pageNum=1;
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests pageNum as it stands; it moves on only after a successful reply.
                isRefreshing=true;
                isPullDown=false;
                //加载显示日期
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // After a later pull-down, pageNum stays 1 because a pull-down success does not
                // advance it. A pull-up would then ask for page 1 again, so this moves it to 2,
                // and a successful reply makes it 3. On the first load the isFirst branch has
                // already moved it to 2, so this check does nothing then.
                if(pageNum==1){
                    pageNum=2;
                }
                getTrendsData();
            }
        });

        // Each header button below first checks the stored login flag and sends a logged-out user
        // to LoginActivity instead of the target screen.
        personal_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(),PersonalMoreActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        team_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(),TeamMoreActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        competition_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),CompetitionMoreActivity.class));
                }
            }
        });

        // Opens the profile of userData entry 0, passing its id and name as the "userid" and
        // "username" extras.
        personal_one_addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent1=new Intent(getActivity(), PersonalInformationActivity.class);
                    intent1.putExtra("userid",userData.get(0).getUserid());
                    intent1.putExtra("username",userData.get(0).getUsername());
                    startActivity(intent1);
                }
            }
        });

        // Same for userData entry 1, whose row setPersonal shows only when a second user came
        // back.
        personal_two_addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent1=new Intent(getActivity(), PersonalInformationActivity.class);
                    intent1.putExtra("userid",userData.get(1).getUserid());
                    intent1.putExtra("username",userData.get(1).getUsername());
                    startActivity(intent1);
                }
            }
        });

        // Opens the home page of team entry 0, with its id and name as the "teamid" and "teamname"
        // extras.
        team_one_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent1=new Intent(getActivity(), TeamHomePage.class);
                    intent1.putExtra("teamid",teamDataList.get(0).getTeamid());
                    intent1.putExtra("teamname",teamDataList.get(0).getTeamname());
                    startActivity(intent1);
                }
            }
        });

        // Same for team entry 1, whose row setTeamData shows only when at least two teams came
        // back.
        team_two_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPUtils.getLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent1=new Intent(getActivity(), TeamHomePage.class);
                    intent1.putExtra("teamid",teamDataList.get(1).getTeamid());
                    intent1.putExtra("teamname",teamDataList.get(1).getTeamname());
                    startActivity(intent1);
                }
            }
        });



        return view;
    }

    /**
     * Looks up each header widget by id in headView, so it depends on the header being inflated
     * first. It then builds the image options.
     */
    private void init() {
        personal_ly=(LinearLayout)headView.findViewById(R.id.trendsAll_personal_ly);
        personal_one=(LinearLayout)headView.findViewById(R.id.trendsAll_personal_one);
        personal_two=(LinearLayout)headView.findViewById(R.id.trendsAll_personal_two);
        personal_one_edge=(TextView)headView.findViewById(R.id.personal_one_edge);
        personal_two_edge=(TextView)headView.findViewById(R.id.personal_two_edge);
        personal_one_logo=(CircleImageView)headView.findViewById(R.id.personal_one_img);
        personal_one_name=(TextView)headView.findViewById(R.id.personal_one_name);
        personal_one_sex=(ImageView)headView.findViewById(R.id.personal_one_sex);
        personal_one_interest=(TextView)headView.findViewById(R.id.personal_one_interest);
        personal_two_logo=(CircleImageView)headView.findViewById(R.id.personal_two_logo);
        personal_two_name=(TextView)headView.findViewById(R.id.personal_two_name);
        personal_two_sex=(ImageView)headView.findViewById(R.id.personal_two_sex);
        personal_two_interest=(TextView)headView.findViewById(R.id.personal_two_interest);
        personal_more=(TextView)headView.findViewById(R.id.trends_person_more);
        personal_one_addFriend=(TextView)headView.findViewById(R.id.personal_one_addFriend);
        personal_two_addFriend=(TextView)headView.findViewById(R.id.personal_two_addFriend);

        team_ly=(LinearLayout)headView.findViewById(R.id.trendsAll_team_ly);
        team_one=(LinearLayout)headView.findViewById(R.id.trendsAll_team_one);
        team_two=(LinearLayout)headView.findViewById(R.id.trendsAll_team_two);
        team_one_logo=(CircleImageView)headView.findViewById(R.id.team_one_logo);
        team_one_name=(TextView)headView.findViewById(R.id.team_one_name);
        team_one_address=(TextView)headView.findViewById(R.id.team_one_address);
        team_one_captain=(TextView)headView.findViewById(R.id.team_one_captain);
        team_two_logo=(CircleImageView)headView.findViewById(R.id.team_two_logo);
        team_two_name=(TextView)headView.findViewById(R.id.team_two_name);
        team_two_address=(TextView)headView.findViewById(R.id.team_two_address);
        team_two_captain=(TextView)headView.findViewById(R.id.team_two_captain);
        team_more=(TextView)headView.findViewById(R.id.trends_team_more);
        team_one_apply=(TextView)headView.findViewById(R.id.team_one_apply);
        team_two_apply=(TextView)headView.findViewById(R.id.team_two_apply);


        activity_ly=(LinearLayout)headView.findViewById(R.id.trendsAll_activity_ly);
        activity_logo=(ImageView)headView.findViewById(R.id.activity_logo);
        activity_name=(TextView)headView.findViewById(R.id.activity_name);
        activity_time=(TextView)headView.findViewById(R.id.activity_time);
        activity_adress=(TextView)headView.findViewById(R.id.activity_address);

        competition_ly=(LinearLayout)headView.findViewById(R.id.trendsAll_competition_ly);
        competition_logo=(ImageView)headView.findViewById(R.id.competition_logo);
        competition_name=(TextView)headView.findViewById(R.id.competition_name);
        competition_time=(TextView)headView.findViewById(R.id.competition_time);
        competition_address=(TextView)headView.findViewById(R.id.competition_address);
        competition_more=(TextView)headView.findViewById(R.id.trends_competition_more);

        // The options are built here so they exist before any reply reaches the header setters.
        initImageLoader();
    }

    /**
     * A full load always starts with the header request; the trends page follows from its success
     * or failure callback.
     */
    private void getData() {
        getTrendsInterestData();
    }

    /**
     * Posts the stored user id to the header endpoint and fills the four header sections from the
     * reply, then chains into the trends request.
     */
    private void getTrendsInterestData() {
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",SPUtils.getUserId(getActivity()));
        // The callback updates header views and fields directly and always ends by calling
        // getTrendsData, unless the fragment is detached.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_INTEREST, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The reply can arrive after the fragment is detached. Returning here skips both
                // the header update and the trends request that would follow it.
                if(getActivity()==null){
                    return;
                }
                // The raw reply text, logged and then parsed as a JSON object.
                String s = objectResponseInfo.result.toString();
                Log.i("interest",s);
                try {
                    JSONObject object=new JSONObject(s);
                    // Only a reply whose "keys" field is the string "true" changes the header;
                    // otherwise the header stays as it was. A missing key makes getString throw
                    // JSONException, which is caught below, so the trends request still runs.
                    if(object.getString("keys").equals("true")){
                        String user = object.getString("user");
                        // User and team fields treat an empty string as no data and hide the
                        // section; any other value is parsed by fastjson as a JSON array of beans.
                        if (user.equals("")){
                            personal_ly.setVisibility(View.GONE);
                        }else{
                            personal_ly.setVisibility(View.VISIBLE);
                            userData=(ArrayList<UserData>) JSON.parseArray(user, UserData.class);
                            setPersonal(userData);
                        }
                        String team=object.getString("team");
                        if(team.equals("")){
                            team_ly.setVisibility(View.GONE);
                        }else{
                            teamDataList=(ArrayList<TeamData>) JSON.parseArray(team, TeamData.class);
                            setTeamData(teamDataList);
                        }
                        String activity=object.getString("activity");
                        // Activity and competition fields are parsed without the empty-string
                        // check, and their rows are shown or hidden by list size.
                        activityDataList=(ArrayList<ActivityData>) JSON.parseArray(activity, ActivityData.class);
                        if(activityDataList.size()==0){
                            activity_ly.setVisibility(View.GONE);
                        }else{
                            activity_ly.setVisibility(View.VISIBLE);
                        }
                        setActivityData(activityDataList);
                        activity_ly.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        String golfmatch=object.getString("golfmatch");
                        golfDataList=(ArrayList<GolfData>)JSON.parseArray(golfmatch, GolfData.class);
                        if(golfDataList.size()==0){
                            competition_ly.setVisibility(View.GONE);
                        }else{
                            competition_ly.setVisibility(View.VISIBLE);
                        }

                        // Re-registered with each reply. For a logged-in user it opens the detail
                        // screen for competition entry 0 with its name, date, id, status and price
                        // as extras.
                        competition_ly.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!SPUtils.getLogin(getActivity())){
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }else{
                                    Intent intent=new Intent(getActivity(), CompetitionDetailActivity.class);
                                    intent.putExtra("title",golfDataList.get(0).getMatchname());
                                    intent.putExtra("time",golfDataList.get(0).getGamedate());
                                    intent.putExtra("matchId",golfDataList.get(0).getGolfmatchid());
                                    intent.putExtra("status",golfDataList.get(0).getGamestatus());
                                    intent.putExtra("price",golfDataList.get(0).getPrice());
                                    startActivity(intent);
                                }
                            }
                        });
                        setCompetitionData(golfDataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The trends page is requested only after the header request has finished,
                // whether or not its JSON parsed. Header and list therefore update in that order,
                // and a pull-down goes through this chain by way of getData.
                getTrendsData();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed header request shows a toast and still requests the trends page, which
                // completes the refresh indicator.
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),"服务器异常,请稍后再试"+s,Toast.LENGTH_SHORT).show();
                }
                getTrendsData();
            }
        });
    }

    /**
     * Fills the competition row from entry 0 only. An empty list leaves the row's views unchanged,
     * since the caller has already hidden the row.
     */
    private void setCompetitionData(ArrayList<GolfData> data) {
        if(data.size()>0){
            GolfData data1=data.get(0);
            ImageLoader.getInstance().displayImage(data1.getMatchlogo(),competition_logo,roundCorner_options);
            competition_name.setText(data1.getMatchname());
            competition_time.setText(data1.getGamedate());
            competition_address.setText(data1.getCourtname());
        }
    }

    /**
     * Fills the activity row from entry 0 with the plain options; an empty list leaves it
     * unchanged.
     */
    private void setActivityData(ArrayList<ActivityData> data) {
        if(data.size()>0){
            ActivityData data1=data.get(0);
            ImageLoader.getInstance().displayImage(data1.getActivitys_prc(),activity_logo,options);
            activity_name.setText(data1.getTitle());
            activity_time.setText(data1.getDatetime());
            activity_adress.setText(data1.getAddress());
        }
    }

    /**
     * Shows one or two team rows. A list of three or more still shows only the first two, which
     * matches the two buttons that read entries 0 and 1.
     */
    private void setTeamData(ArrayList<TeamData> data) {
        if(data.size()==0){
            team_ly.setVisibility(View.GONE);
        }else if(data.size()>0){
            team_ly.setVisibility(View.VISIBLE);
            team_one.setVisibility(View.VISIBLE);
            TeamData data1=data.get(0);
            ImageLoader.getInstance().displayImage(data1.getTeamlogo(),team_one_logo,options);
            team_one_name.setText(data1.getTeamname());
            team_one_address.setText(data1.getAddress());
            // The captain line is the prefix, the captain's name, an escaped separator character,
            // then the member count and a unit suffix.
            team_one_captain.setText("队长:"+data1.getRealname()+"\u4e28"+data1.getCount()+"人");
            // The second team row is filled only when a second entry exists; with one team it
            // is hidden, so its button never reads a missing entry.
            if(data.size()>1){
                team_two.setVisibility(View.VISIBLE);
                TeamData data2=data.get(1);
                ImageLoader.getInstance().displayImage(data2.getTeamlogo(),team_two_logo,options);
                team_two_name.setText(data2.getTeamname());
                team_two_address.setText(data2.getAddress());
                team_two_captain.setText("队长:"+data2.getRealname()+"\u4e28"+data2.getCount()+"人");
            }else{
                team_two.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like setTeamData for users: up to two rows, each with logo, name, the chadian value, a
     * sex icon and a joined interest list. The second row is hidden when only one user came back.
     */
    private void setPersonal(ArrayList<UserData> data) {
        if (data.size()==0){
            personal_ly.setVisibility(View.GONE);
        }else if(data.size()>0){
            personal_ly.setVisibility(View.VISIBLE);
            personal_one.setVisibility(View.VISIBLE);
            UserData data1=data.get(0);
            ImageLoader.getInstance().displayImage(data1.getUserlogo(),personal_one_logo,options);
            personal_one_name.setText(data1.getRealname());
            personal_one_edge.setText("差点： "+data1.getChadian());
            String sex= data1.getSex();
            // Only these two values show an icon. Any other value clears it.
            if(sex.equals("女")){
                // Resources are reached through getActivity(), which the calling callback has
                // already checked for null.
                personal_one_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contacts_woman));
            }else if(sex.equals("男")){
                personal_one_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contacts_man));
            }else{
                personal_one_sex.setImageDrawable(null);
            }
            // Joins the interests with the separator and no trailing one: {"a","b","c"} gives
            // "a、b、c", a single item gives just that item, and an empty array gives an empty
            // string.
            String[] interest1=data1.getInterest();
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<interest1.length;i++){
                String s0=interest1[i];
                if(i==interest1.length-1){
                    stringBuffer.append(s0);
                }else{
                    stringBuffer.append(s0+"、");
                }
            }
            personal_one_interest.setText(stringBuffer.toString());
            //判断是否有第二个用户
            if(data.size()>1){
                personal_two.setVisibility(View.VISIBLE);
                UserData data2=data.get(1);
                personal_two_name.setText(data2.getRealname());
                ImageLoader.getInstance().displayImage(data2.getUserlogo(),personal_two_logo,options);
                personal_two_edge.setText("差点： "+data2.getChadian());
                String sex2= data2.getSex();
                // Same three-way sex choice as for the first user.
                if(sex2.equals("女")){
                    personal_two_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contacts_woman));
                }else if(sex2.equals("男")){
                    personal_two_sex.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.contacts_man));
                }else{
                    personal_two_sex.setImageDrawable(null);
                }
                String[] interest2=data2.getInterest();
                StringBuffer stringBuffer2=new StringBuffer();
                for (int i=0;i<interest2.length;i++){
                    String s0=interest2[i];
                    if(i==interest2.length-1){
                        stringBuffer2.append(s0);
                    }else{
                        stringBuffer2.append(s0+"、");
                    }
                }
                personal_two_interest.setText(stringBuffer2.toString());
            }else{
                personal_two.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the current pageNum and appends the returned entries to mData. It also finishes the
     * refresh indicator for both pull directions, since a pull-down reaches it through the header
     * chain.
     */
    private void getTrendsData() {
        RequestParams params=new RequestParams();
        // Sent as the string form of pageNum in the "pagenumber" form field.
        params.addBodyParameter("pagenumber", pageNum+"");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();

                Log.i("result",s);
                // The reply is logged before this check, so it is logged even when the fragment is
                // detached.
                if(getActivity()==null){
                    return;
                }
                try {
                    JSONObject object=new JSONObject(s);
                    if(object.getString("keys").equals("true")){
                        // The entries arrive under the "dynameic_list" key as a JSON array string
                        // and are parsed by fastjson into Data beans.
                        String str=object.getString("dynameic_list");
                        ArrayList<Data> mNewData=(ArrayList<Data>) JSON.parseArray(str,Data.class);
                        mData.addAll(mNewData);
                        // The first successful page creates the adapter and moves pageNum from 1
                        // to 2, so the next pull-up asks for page 2; later pages only notify the
                        // existing adapter.
                        if(isFirst){
                            adapter=new TrendsListViewAdapter(getActivity(),mData);
                            mListView.setAdapter(adapter);
                            pageNum++;
                            isFirst=false;
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        // Worked trace: a first load by pull-down moves pageNum from 1 to 2 in the
                        // branch above and leaves it alone here. A pull-up then loads page 2 and
                        // moves it to 3 here. A later pull-down loads page 1 and leaves it at 1.
                        if(isRefreshing){
                            mListView.onRefreshComplete();
                            if(null!=adapter){
                                adapter.notifyDataSetChanged();
                            }
                            if(!isPullDown){
                                pageNum++;
                            }
                            isRefreshing=false;
                        }
                    }else{
                        // When "keys" is not "true", a toast reports that there is no more data
                        // and the indicator is stopped. mData and pageNum are left as they were.
                        Toast.makeText(getActivity(), "没有数据啦", Toast.LENGTH_SHORT).show();
                        if(isRefreshing){
                            mListView.onRefreshComplete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // The indicator is completed before the detached check, so it stops even when no
                // toast can be shown.
                if(isRefreshing){
                    mListView.onRefreshComplete();
                }
                if(getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(),"服务器异常,请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置能否刷新
     * */
    public static void setCanRefresh(Boolean b) {
        // Static, so callers can turn the next automatic refresh on or off without a reference to
        // a fragment; whichever instance resumes next reads the flag.
        if(b){
            canRefresh=true;
        }else{
            canRefresh=false;
        }
    }

    /**
     * When canRefresh is set, setRefreshing is called 500 ms later through a Handler created on
     * the thread that runs onResume. setRefreshing puts the wrapper into its refreshing state
     * without a user gesture.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(canRefresh){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     * With the flag cleared, a fragment that comes back after being stopped does not refresh on
     * its own, unless its view is recreated or setCanRefresh(true) is called before onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        canRefresh=false;
    }

    /**
     * Both option sets cache in memory and on disk, decode as RGB_565 (two bytes per pixel) and
     * subsample by an integer factor. They differ only in placeholder image and corner radius.
     */
    public void initImageLoader(){
        // The default head image is shown while loading, on failure and for an empty URI.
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
        // The competition placeholder is shown while loading, on failure and for an empty URI.
        roundCorner_options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_competition)
                .showImageOnFail(R.drawable.default_competition)
                .showImageForEmptyUri(R.drawable.default_competition)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

}
