/*
 * Builds the home screen: when the view is created it looks up the widgets, measures the screen
 * and starts a one-shot location lookup. It then shows an empty banner pager, requests banner data
 * over HTTP, and wires the feature icons to their activities. Each banner reply rebuilds the pager
 * adapter and the dot indicator in radioGroup, whose button ids equal page indexes so page changes
 * and checked dots stay matched. A Handler turns the pager every four seconds between onResume and
 * onStop. When offline, a connectivity receiver requests the banner again once a connection
 * returns. The city label, chosen city, coordinates, red dot and message lists are static, so they
 * refer to the most recently inflated view.
 */
package com.example.administrator.dididaqiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.CourtBookActivity;
import com.example.administrator.dididaqiu.activity.Location;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.adapter.ViewPagerAdapter;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.example.administrator.dididaqiu.bean.message.messageData;
import com.example.administrator.dididaqiu.college.College;
import com.example.administrator.dididaqiu.competition.Competition;
import com.example.administrator.dididaqiu.event.Activity_List;
import com.example.administrator.dididaqiu.message.MessageActivity;
import com.example.administrator.dididaqiu.newsflash.NewsFlashActivity;
import com.example.administrator.dididaqiu.ranking.RankingListActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.TigerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own touch listener for the draggable TigerView and its own click listener for the
 * icon views, and dispatches clicks by view id in onClick.
 */
public class HomePageFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * The same action string is added to the IntentFilter and checked again in
     * MyReceiver.onReceive before the banner is reloaded.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private View view;

    /**
     * A new client is created on every onCreateView, and the listener stops it after its first
     * callback, so location is looked up once per view even though initLocation sets a 1000 ms
     * scan span.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    //获取控件
    private TigerView mTiger;
    private ImageView active;
    private LinearLayout mLocation;
    /**
     * Static so the location listener and onActivityResult write to the same label; init sets it,
     * so it points at the latest inflated view.
     */
    public static TextView location_city;
    /**
     * The city last shown in location_city, from a type 61 or 161 fix or from the city picker
     * result; it stays null until one of these arrives.
     */
    public static String book_defult_city;
    private ImageView message;
    private ImageView competition;
    private ImageView store;
    private ImageView college;
    private ImageView order;
    /**
     * Screen width in pixels, set in init; it is the right edge for dragging the tiger and the
     * base for the dot size.
     */
    public static int mCanScrollWidth;  //可滑动的宽度
    /**
     * Screen height minus 75 dp converted to pixels; it is the lower edge for dragging the tiger.
     */
    private int mCanScrollHeight;  //可滑动的高度
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Written on every location callback, whatever the result type; both stay 0.0 until the first
     * callback.
     */
    public static double mLatitude = 0.0, mLongitude = 0.0;

    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since the last event.
     */
    private int lastX;
    private int lastY;
    /**
     * The point where the finger first went down; the release position is compared against it to
     * tell a tap from a drag.
     */
    private int firstDownX, firstDownY;

    /**
     * Static so the static setters can show or hide it, which requires init to have run before any
     * of them is called.
     */
    private static Button msgLabel;

    private ViewPagerAdapter mAdapter;
    /**
     * Banner items from the last successful reply; while it is empty, onCreateView installs a
     * placeholder adapter.
     */
    private ArrayList<BannerData> mPaths = new ArrayList<BannerData>();
    /**
     * The request code passed to the city picker, and the result code that onActivityResult must
     * see before it changes the city.
     */
    public final static int REQUEST = 0;
    public final static int RESULT = 1;

    /**
     * Filled only by setApplyGroup and setMsgData; nothing in this class removes entries.
     */
    public static ArrayList<messageData> mApplyGroupData = new ArrayList<>();
    public static ArrayList<messageData> mMsgData = new ArrayList<>();
    /**
     * Set to 1 by setMsgData and to 2 by setApplyGroup, so it records which kind of entry was
     * added last.
     */
    public static int msgType = 1;

    /**
     * Unread counts from the last reminder reply with key "1"; onClick passes them to
     * MessageActivity only while the red dot is visible.
     */
    private String team_num;//球队信息
    private String coach_num;
    private String steward_num;
    private String qiuchang_num;
    private String didiclerk_num;
    private String inform_num;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homepage, container, false);

        // The listener must be registered and init must have set location_city before start,
        // because a fix writes to that label. Options are applied in initLocation before start.
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(myListener);
        init();
        initLocation();
        mLocationClient.start();

        // The placeholder adapter is set only when no banner list has been loaded yet; getBanner
        // replaces it in every reply path.
        if (mPaths.isEmpty()) {
            mAdapter = new ViewPagerAdapter(getActivity(), null);
            viewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        getBanner(); //获取banner信息

        //控件监听
        mTiger.setOnTouchListener(this);
        active.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        message.setOnClickListener(this);
        competition.setOnClickListener(this);
        store.setOnClickListener(this);
        college.setOnClickListener(this);
        order.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This works because setLabel gives each dot an id equal to its page index, so
                // checking id position highlights the matching dot.
                radioGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * Stores the coordinates from each callback and shows the province for result types 61 and
     * 161. It shows a toast for type 63 and does nothing for the other codes. It stops the client
     * after the first callback, whatever the result.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            StringBuffer sb = new StringBuffer(256);
            Log.i("location", location.getLocType() + "");
            if (location.getLocType() == 61) {
                // 当GPS定位成功，返回城市
                location_city.setText(location.getProvince());
                book_defult_city = location.getProvince();
            } else if (location.getLocType() == 161) {
                // 当网络定位成功，返回城市
                location_city.setText(location.getProvince());
                book_defult_city = location.getProvince();
            } else if (location.getLocType() == 66
                    || location.getLocType() == 167) {
            } else if (location.getLocType() == 63) {
                Toast.makeText(getActivity(), "网络不同导致定位失败，请检查网络是否通畅", Toast.LENGTH_SHORT).show();
            } else if (location.getLocType() == 62) {
            }
            // Stopping here makes the lookup one-shot; without it the client would keep reporting
            // at the span set in initLocation.
            mLocationClient.stop();
        }
    }

    /**
     * Posts the stored user id to the reminder endpoint; onResume calls it only when the user is
     * logged in. Failures are ignored, leaving the red dot and the counts as they were.
     */
    private void getMsgRemind() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST
                , Contents.MESSAGE_REMIND, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {

                String s = objectResponseInfo.result.toString();
                Log.i("newMessage", s);

                try {
                    JSONObject object = new JSONObject(s);
                    // Key "1" shows the red dot before the counts are read. If a count field is
                    // missing, getString throws and the remaining counts keep their earlier
                    // values.
                    if (object.getString("key").equals("1")) {

                        setLabelVisible(true);
                        team_num = object.getString("team_num"); //球队信息
                        coach_num = object.getString("coach_num");
                        steward_num = object.getString("steward_num");
                        qiuchang_num = object.getString("qiuchang_num");
                        didiclerk_num = object.getString("didiclerk_num");
                        inform_num = object.getString("inform_num");

                    } else {
                        setLabelVisible(false);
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
     * Posts typeid 1 to the banner endpoint. If keys is "true", the list field is parsed with
     * fastjson into BannerData and a new adapter replaces the old one; any other value gets an
     * empty adapter. After both a reply and a failure, the dots are rebuilt and dot 0 is checked.
     */
    private void getBanner() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeid", "1");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST
                , Contents.HOMEPAGE_BANNER, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The reply can arrive after the fragment has been detached; getActivity is then
                // null and the adapter would have no context, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }

                String s = objectResponseInfo.result.toString();
                Log.i("banner", s);

                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("keys").equals("true")) {
                        String list = object.getString("list");
                        // Replaces mPaths, so later view creations skip the placeholder adapter in
                        // onCreateView.
                        mPaths = (ArrayList<BannerData>) JSON.parseArray(list, BannerData.class);
                        mAdapter = new ViewPagerAdapter(getActivity(), mPaths);
                        viewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ViewPagerAdapter(getActivity(), null);
                        viewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setLabel reads ViewPagerAdapter.mViews, so it has to run after the new adapter
                // is built.
                setLabel();
                // Checks dot id 0 to match the pager's first page after the adapter is replaced.
                radioGroup.check(0);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Same detached-fragment guard as in onSuccess, needed before the toast and the
                // adapter use the context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                mAdapter = new ViewPagerAdapter(getActivity(), null);
                viewPager.setAdapter(mAdapter);
                setLabel();
                mAdapter.notifyDataSetChanged();
                radioGroup.check(0);
                // Only a missing network registers the receiver; a server error while the network
                // is up gets no retry.
                if(!NetworkAvailable.isNetworkAvailable(getActivity())) {
                    registerDateTransReceiver(); //监听网络并再次加广告
                }
            }
        });
    }

    /**
     * Rebuilds the dot indicator with one RadioButton per entry in the static
     * ViewPagerAdapter.mViews, using the loop index as the id so ids match page positions. Old
     * dots are removed first, so repeated banner loads do not add extra dots.
     */
    private void setLabel() {
        radioGroup.removeAllViews();
        for (int i = 0; i < ViewPagerAdapter.mViews.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).
                    inflate(R.layout.main_radiobutton, null);
            // A square dot 1/50 of the screen width, using integer division; for example, a 720 px
            // wide screen gives 14 px dots.
            radioButton.setWidth(mCanScrollWidth / 50); //设置小点大小
            radioButton.setHeight(mCanScrollWidth / 50); //设置小点大小
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            // The cast and setMargins work only after addView, which creates RadioGroup layout
            // params; 10 px on each side puts 20 px between neighbouring dots.
            RadioGroup.LayoutParams p = (RadioGroup.LayoutParams) radioButton.getLayoutParams(); //设置小点间距
            p.setMargins(10, 0, 10, 0); //设置小点间距
            radioButton.setLayoutParams(p); //设置小点间距
        }
    }

    //获取控件实例
    private void init() {
        mTiger = (TigerView) view.findViewById(R.id.homepage_tiger);
        active = (ImageView) view.findViewById(R.id.homepage_active);
        mLocation = (LinearLayout) view.findViewById(R.id.homepage_location);
        location_city = (TextView) view.findViewById(R.id.homepage_location_city);
        message = (ImageView) view.findViewById(R.id.homepage_message);
        competition = (ImageView) view.findViewById(R.id.homepage_competition);
        store = (ImageView) view.findViewById(R.id.homepage_store);
        viewPager = (ViewPager) view.findViewById(R.id.homepage_viewPager);
        radioGroup = (RadioGroup) view.findViewById(R.id.homepage_radioGroup);
        college = (ImageView) view.findViewById(R.id.homepage_college);
        order = (ImageView) view.findViewById(R.id.homepage_order);

        msgLabel = (Button) view.findViewById(R.id.homepage_msgLabel);

        //获取屏幕大小
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs the fragment to be attached, which is true during onCreateView, where init is
        // called.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mCanScrollWidth = metrics.widthPixels;
        mCanScrollHeight = metrics.heightPixels - DensityUtil.dipTopx(getActivity(), 75.0F); //减去75dp
    }

    //设置加入球队轮换广播
    public static void setMsgData(String username,String msgBody,String msgTime) {
        msgType = 1;
        msgLabel.setVisibility(View.VISIBLE);
        messageData msgData = new messageData();
        msgData.setUsername(username);
        msgData.setMsgBody(msgBody);
        msgData.setMsgTime(msgTime);

        mMsgData.add(msgData);
    }

    /**
     * Works like setMsgData but sets type 2 and stores group fields in mApplyGroupData.
     */
    public static void setApplyGroup(String groupid, String groupName, String username, String applyReason) { //申请加群轮换广播
        msgType = 2;
        msgLabel.setVisibility(View.VISIBLE);
        messageData msgData = new messageData();
        msgData.setGroupid(groupid);
        msgData.setGroupName(groupName);
        msgData.setUsername(username);
        msgData.setApplyReason(applyReason);

        mApplyGroupData.add(msgData);
    }

    /**
     * onClick passes the unread counts only while this leaves the dot VISIBLE.
     */
    public static void setLabelVisible(Boolean hasMsg) { //接受信息提醒
        if (hasMsg) {
            msgLabel.setVisibility(View.VISIBLE); //显示小红点
        }else {
            msgLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTiger.startKeepPosition();
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();

                //用于区分是否为按下
                firstDownX = lastX;
                firstDownY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Change since the previous event; for example, rawX 300 after 280 moves the view
                // 20 px right.
                int dx = (int)(event.getRawX() - lastX); //X轴滑动过的距离
                int dy = (int)(event.getRawY() - lastY); //Y轴滑动过的距离
                int l = v.getLeft() + dx;
                int b = v.getBottom() + dy;
                int r = v.getRight() + dx;
                int t = v.getTop() + dy;
                //下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }
                if(t < 0){
                    t = 0;
                    b = t + v.getHeight();
                }
                // Right and bottom are checked after left and top, so they have the final say when
                // the view is larger than the area.
                if (r > mCanScrollWidth) {
                    r = mCanScrollWidth;
                    l = r - v.getWidth();
                }
                if (b > mCanScrollHeight ) {
                    b = mCanScrollHeight ;
                    t = b - v.getHeight();
                }
                mTiger.moveTiger(l,t,r,b);
                // Updated only after the move, so the next move is measured from this event.
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                //判断是否为点击
                if(Math.abs(lastX - firstDownX) < 10 && Math.abs(lastY - firstDownY) < 10) {
                    Intent intent = new Intent(getActivity(), RankingListActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //接受选择城市返回的数据
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT) {
            Bundle bundle = data.getExtras();
            String city = bundle.getString("city");
            location_city.setText(city);
            book_defult_city = city;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_location:
                String city = location_city.getText().toString();
                Intent intent = new Intent(getActivity(), Location.class); //选择城市
                intent.putExtra("city", city);
                startActivityForResult(intent, REQUEST);
                break;
            case R.id.homepage_message: //消息
                if (!SPUtils.getLogin(getActivity())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent_Msg = new Intent(getActivity(), MessageActivity.class);
                    if (msgLabel.getVisibility() == View.VISIBLE) {
                        intent_Msg.putExtra("team_num",team_num); //传递尚未读的信息
                        intent_Msg.putExtra("coach_num",coach_num);
                        intent_Msg.putExtra("steward_num",steward_num);
                        intent_Msg.putExtra("qiuchang_num",qiuchang_num);
                        intent_Msg.putExtra("didiclerk_num",didiclerk_num);
                        intent_Msg.putExtra("inform_num",inform_num);
                    }
                    startActivity(intent_Msg);
                }
                break;
            case R.id.homepage_competition: //赛事
                startActivity(new Intent(getActivity(), Competition.class));
                break;
            case R.id.homepage_college: //学院
                startActivity(new Intent(getActivity(), College.class));
                break;
            case R.id.homepage_store: //快讯
                startActivity(new Intent(getActivity(), NewsFlashActivity.class));
                break;
            case R.id.homepage_active: //活动
                startActivity(new Intent(getActivity(), Activity_List.class));
                break;
            case R.id.homepage_order: //预定
                if (SPUtils.getLogin(getActivity())) { // 已登录
                    startActivity(new Intent(getActivity(), CourtBookActivity.class));
                } else {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent_login);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-null exactly while registered; it prevents a second registration and tells onDestroy
     * whether to unregister.
     */
    private MyReceiver mReceiver;

    /**
     * Called from onResume and from a banner failure when offline; it returns early if a receiver
     * is already registered.
     */
    private void registerDateTransReceiver() {
        if (mReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        //注册广播接收器
        mReceiver = new MyReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * On each connectivity broadcast it clears the stored banner list and, if the network is now
     * available, requests the banner again. The receiver stays registered until onDestroy, so
     * every later change triggers another request.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                if(mAdapter != null) {
                    mPaths.clear();
                }
                if (NetworkAvailable.isNetworkAvailable(getActivity())) {
                    if(mAdapter != null) {
                        mPaths.clear();
                    }
                    getBanner(); //重新加载banner
                }
            }
        }
    }

    /**
     * Turns the banner pager: message 1 moves to the next page with animation, wrapping from the
     * last page to the first, then schedules itself again after 4000 ms. The loop runs until
     * onStop removes the pending message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int totalcount = ViewPagerAdapter.mViews.size();
                    int currentItem = viewPager.getCurrentItem();
                    int nextCount ;
                    // For example, with 3 views and current item 2, the next item is 0; with
                    // current item 0 it is 1.
                    if (currentItem + 1 == totalcount) {
                        nextCount = 0;
                    } else {
                        nextCount = currentItem + 1;
                    }
                    viewPager.setCurrentItem(nextCount, true);
                    mHandler.sendEmptyMessageDelayed(1, 4000);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if(NetworkAvailable.isNetworkAvailable(getActivity())) {
            // Removing pending messages before sending keeps at most one advance queued, so
            // resuming repeatedly does not speed up the carousel.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 4000);
        }else {
            // When offline, no carousel timer starts here; only a later onResume with the network
            // up starts it.
            registerDateTransReceiver(); //监听网络，网络好了再请求广告
        }
        if (SPUtils.getLogin(getActivity())) { //登录状态下
            getMsgRemind(); //信息提醒
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel loop while the fragment is not visible; onResume starts it again.
        mHandler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Unregisters through the hosting activity, which registered it. Clearing the field
            // lets registerDateTransReceiver register again later.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Configures the client before start: high-accuracy mode with GPS, bd09ll coordinates,
     * address, location description and POI results, and a 1000 ms span.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 1000;
        // The span matters only while the client runs, and the listener stops it after the first
        // callback.
        option.setScanSpan(span);//设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }
}
