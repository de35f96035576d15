/*
 * Shows one court's details and prices for a chosen date and start time, lets the user follow or
 * message its steward, and hands off to booking or to turn-by-turn navigation. onCreate binds the
 * views, builds the image options and calls getData, whose response fills the court name, logo,
 * coordinates, price rows and first steward. That same response then chains getISGuanZhu and
 * getGuanzhushu, which depend on the stewardid it just stored. The date and time pickers rewrite
 * the data and time fields and call getData again, so every query and every booking intent uses
 * the current pick. Navigation uses the coordinates getData parsed and works only if the Baidu
 * navigation engine started in onCreate.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.CourtHouseKeeperData;
import com.example.administrator.dididaqiu.bean.CourtPriceDetail;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.personal.StewardHomePage;
import com.example.administrator.dididaqiu.personal.WebTalk;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.utils.WheelView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all its own controls; setclick routes them to onClick, which
 * dispatches on the view id.
 */
public class CourtDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout steward_layout;
    private LinearLayout gotomap, gotodetail;
    private Button court_book_steward;
    private TextView courtdetail_time;
    private TextView courtdetail_date;
    private TextView court_name;
    private TextView courtSteward_name;
    private ImageView courtdetail_imageview;
    private CircleImageView courtdetail_stewardImg;
    private ImageView courtdetail_back;
    private TextView dingchangsixinguanjia;
    private ListView price_list;
    private CourtpriceAdapter courtpriceAdapter;
    /**
     * Holds the price rows in the server's order; each getData response replaces this reference
     * with the freshly parsed list.
     */
    private ArrayList<CourtPriceDetail> mData = new ArrayList<>();
    /**
     * Housekeeper rows from the response; only the first entry is ever shown or used for
     * stewardid.
     */
    private ArrayList<CourtHouseKeeperData> kData = new ArrayList<>();
    /**
     * The selected date string; it goes into the getData query and into each booking intent, and
     * starts from CourtBookActivity.OmFormat.
     */
    private String data;
    /**
     * Public and static, so the last date picked here stays readable from other classes after this
     * screen closes.
     */
    public static String mFormat = "0000-00-00";
    /**
     * Keeps the last date picked, so the date dialog reopens on it instead of on today.
     */
    private Calendar calendar;
    /**
     * Court id read from the launch extras; it goes into the getData URL, the court home page
     * intent and the booking intent.
     */
    private String courtid;
    private DisplayImageOptions options;
    private DisplayImageOptions steward_options;
    private TextView steward_guanzhunum, steward_workno;

    //定位
    private String courtname;

    private String mlongitude;
    private String mlatitude;

    /**
     * Latitude parsed from position_x; stays 0.0 until a court response parses, so navigating
     * earlier targets 0,0.
     */
    private double weidu;

    /**
     * Longitude parsed from position_y; same 0.0 default as weidu.
     */
    private double jingdu;
    /**
     * Folder created under external storage by initDirs and handed to the navigation engine as its
     * working directory.
     */
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    /**
     * External storage root; it stays null when storage is not mounted, and initNavi is then never
     * called.
     */
    private String mSDCardPath = null;

    //选择时间
    private String shour = "06";
    /**
     * shour and sminute track the wheels while they scroll; they only reach time when the dialog's
     * confirm button is pressed.
     */
    private String sminute = "00";
    /**
     * Start time sent as starttime in getData; its default matches the first entries of hour and
     * minute.
     */
    private String time = "06:00";
    /**
     * Bookable start hours 06 to 16; together with the four quarter-hour minutes this gives 44
     * selectable times.
     */
    private static final String[] hour = {"06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16"};
    private static final String[] minute = {"00", "15", "30", "45"};
    /**
     * Wheel positions restored when choosetime reopens; they are updated on every scroll even if
     * the dialog is then dismissed without confirming.
     */
    private int mHourIndex = 0;
    private int mMinuteIndex = 0;

    private String guanzhu_num;
    private String username;

    /**
     * Steward user id from the first housekeeper row; it stays null when the response has no
     * housekeeper, yet follow, chat and steward-page actions still send it.
     */
    private String stewardid;

    /**
     * Set by the price row tap just before BallGroundOrderActivity starts, rather than passed in
     * the intent: 0, 1 or 2 for the first, second or third row.
     */
    public static int COURT_TYPE;

    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    public static final String RESET_END_NODE = "resetEndNode";

    public static final String VOID_MODE = "voidMode";

    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";

    /**
     * Static list consulted by the route plan listener to avoid opening a second guide screen.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();

    /**
     * Court membership flag copied verbatim from the court response; public and static so other
     * classes can read it.
     */
    public static String ismember;

    /**
     * The displayed rows, built in reverse order from mData; the same list object is handed to the
     * adapter.
     */
    private ArrayList<CourtPriceDetail> newData = new ArrayList<>();

    /**
     * Navigation setup runs first and only when the storage folder is usable. The order after that
     * matters: init binds the views getData's callback writes to, and initImageLoader builds the
     * options the logo and avatar loads use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_detail);
        if (initDirs()) {
            initNavi();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courtid = bundle.getString("courtid");
        }
        calendar = Calendar.getInstance();
        // The default date comes from the booking screen's static field, so this screen opens on
        // the date chosen there.
        data = CourtBookActivity.OmFormat;
        init();
        initImageLoader();
        getData();
        setclick();
    }

    /**
     * 获取关注数
     */
    private void getGuanzhushu() {
        // Asks how many users follow the steward; the server reply also carries the steward's
        // username.
        RequestParams params = new RequestParams();
        // Sends stewardid as it stands at call time. The field is only filled from getData's
        // response, which calls this.
        params.addBodyParameter("userid", stewardid);
        // Item type 3 is sent by all three follow requests here; it must match between the check,
        // the count and the add.
        params.addBodyParameter("associateItemdefinitionid", "3");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.GUANZHU_NUM, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The dialog is dismissed on both outcomes because getData and the follow check
                // may have left it showing.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This endpoint signals success with the field keys, while getData's court
                    // endpoint uses key.
                    if (jsonObject.getString("keys").equals("true")) {
                        guanzhu_num = jsonObject.getString("guanzhu_num");
                        steward_guanzhunum.setText("被关注数：" + guanzhu_num);
                        username = jsonObject.getString("username");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Reloads everything for the current courtid, date and time; called from onCreate, after a
     * date is picked and after a time is confirmed.
     */
    private void getData() {
        // The lists are emptied at request time, not when the reply comes; since the adapter holds
        // newData itself, the old rows are cleared from its list before new ones arrive.
        mData.clear();
        kData.clear();
        newData.clear();
        // Values are concatenated raw, so the query carries the date text and the colon of time as
        // is, e.g. starttime=08:30.
        String path = Contents.COURT_YUDING + courtid + "&userid=" + Base_UserId + "&starttime=" + time + "&date=" + data;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("courtdetail", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any reply without key equal to true leaves the screen as it was; a
                    // JSONException stops processing and skips the later follow requests.
                    if (jsonObject.getString("key").equals("true")) {
                        String court = jsonObject.getString("court");
                        JSONObject jsonObject1 = new JSONObject(court);
                        //courtdetail里面有定位信息和场地信息
                        courtname = jsonObject1.getString("courtname");
                        court_name.setText(courtname);
                        // position_x is taken as latitude and position_y as longitude.
                        // Double.parseDouble throws NumberFormatException, not JSONException, on a
                        // non-numeric value; it is caught below.
                        mlatitude = jsonObject1.getString("position_x");//纬度
                        mlongitude = jsonObject1.getString("position_y");//经度
                        try {
                            weidu = Double.parseDouble(mlatitude);
                            jingdu = Double.parseDouble(mlongitude);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // getString throws if ismember is missing, which also aborts the price and
                        // steward steps below.
                        ismember = jsonObject1.getString("ismember");

                        // Loads the court logo with the banner placeholders built in
                        // initImageLoader.
                        ImageLoader.getInstance().displayImage(jsonObject1.getString("courtlogo"), courtdetail_imageview, options);

                        //把他存到mData里面
                        String teetime = jsonObject.getString("teetime");
                        mData = (ArrayList<CourtPriceDetail>) JSON.parseArray(teetime, CourtPriceDetail.class);
                        if (mData.size() >= 0) {

                            // Copies rows from last to first, so newData is reversed: a reply of
                            // A, B, C, D becomes D, C, B, A, and the adapter shows D, C and B.
                            for (int i = mData.size() - 1; i > -1; i--) {
                                CourtPriceDetail cdata = new CourtPriceDetail();
                                cdata.setGold(mData.get(i).getGold());
                                cdata.setHolenum(mData.get(i).getHolenum());
                                cdata.setPrice(mData.get(i).getPrice());
                                cdata.setRankid(mData.get(i).getRankid());
                                cdata.setRealname(mData.get(i).getRealname());
                                cdata.setTypename(mData.get(i).getTypename());
                                cdata.setTeetimepriceid(mData.get(i).getTeetimepriceid());
                                newData.add(cdata);
                            }

                            // A new adapter is built for every response instead of updating the
                            // old one, so each reload rebinds the list.
                            courtpriceAdapter = new CourtpriceAdapter(newData);
                            price_list.setAdapter(courtpriceAdapter);

                            courtpriceAdapter.notifyDataSetChanged();
                        }

                        String housekeeper = jsonObject.getString("housekeeper");
                        // A JSON null housekeeper arrives from getString as the text null, which
                        // this test skips, leaving the previous steward fields and stewardid as
                        // they were.
                        if (!housekeeper.equals("null")) {
                            kData = (ArrayList<CourtHouseKeeperData>) JSON.parseArray(housekeeper, CourtHouseKeeperData.class);
                            if (kData.size() > 0) {
                                courtSteward_name.setText(kData.get(0).getRealname());

                                stewardid = kData.get(0).getUserid();

                                steward_workno.setText("认证ID：" + kData.get(0).getWorkno());

                                ImageLoader.getInstance().displayImage(kData.get(0).getUserlogo(), courtdetail_stewardImg, steward_options);
                            }
                        }

                        // Runs only after this response has set stewardid, so the follow check
                        // and the follower count use the steward just loaded. They also run when
                        // no housekeeper was returned.
                        getISGuanZhu();
                        getGuanzhushu();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Must run after init, since every listener target is one of the views bound there.
     */
    private void setclick() {
        courtdetail_date.setOnClickListener(this);
        courtdetail_back.setOnClickListener(this);
        steward_layout.setOnClickListener(this);
        gotomap.setOnClickListener(this);
        gotodetail.setOnClickListener(this);
        court_book_steward.setOnClickListener(this);
        courtdetail_time.setOnClickListener(this);
        dingchangsixinguanjia.setOnClickListener(this);
    }


    /**
     * Binds every view by id and shows the initial date and time; all later code assumes these
     * fields are set.
     */
    private void init() {
        dingchangsixinguanjia = (TextView) findViewById(R.id.dingchangsixinguanjia);
        steward_guanzhunum = (TextView) findViewById(R.id.steward_guanzhunum);
        steward_workno = (TextView) findViewById(R.id.steward_workno);
        courtdetail_stewardImg = (CircleImageView) findViewById(R.id.courtdetail_stewardImg);
        courtdetail_imageview = (ImageView) findViewById(R.id.courtdetail_imageview);
        courtSteward_name = (TextView) findViewById(R.id.courtSteward_name);
        court_name = (TextView) findViewById(R.id.court_name);
        court_book_steward = (Button) findViewById(R.id.court_book_steward);
        gotodetail = (LinearLayout) findViewById(R.id.gotodetail);
        gotomap = (LinearLayout) findViewById(R.id.gotomap);
        steward_layout = (LinearLayout) findViewById(R.id.steward_layout);
        courtdetail_time = (TextView) findViewById(R.id.courtdetail_time);
        courtdetail_date = (TextView) findViewById(R.id.courtdetail_date);
        courtdetail_back = (ImageView) findViewById(R.id.courtdetail_back);
        price_list = (ListView) findViewById(R.id.price_list);
        courtdetail_date.setText(data);
        courtdetail_time.setText(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.courtdetail_back:
                finish();
                break;
            //导航
            case R.id.gotomap:
                // initListener only forwards to routeplanToNavi, which starts from the home page's
                // stored position.
                initListener();
                break;
            //场地详情，打开球场首页
            case R.id.gotodetail:
                Intent intentd = new Intent(getApplicationContext(), StadiumHomePage.class);
                intentd.putExtra("courtid", courtid);
                startActivity(intentd);
                break;
            //选择预定日期
            case R.id.courtdetail_date:
                // The picker opens on the calendar's current values, which hold the last date
                // picked on this screen.
                new DatePickerDialog(CourtDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // 在TextView上显示日期
                                calendar.set(year, monthOfYear, dayOfMonth);
                                // The picked date becomes both the static mFormat and the instance
                                // data field before the reload.
                                mFormat = (String) DateFormat.format("yyy-MM-dd",
                                        calendar);
                                courtdetail_date.setText(mFormat);
                                data = mFormat;
                                // Reloads prices for the new date with the unchanged start time.
                                getData();
                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            //预定时间段
            case R.id.courtdetail_time:
                choosetime();
                break;
            //转到球场管家首页
            case R.id.steward_layout:
                // Passes stewardid even when no housekeeper was loaded, in which case the extra is
                // null.
                Intent intent1 = new Intent(getApplicationContext(), StewardHomePage.class);
                intent1.putExtra("stewardid",stewardid);
                startActivity(intent1);
                break;
            //关注球场管家
            case R.id.court_book_steward:

                addguanzhu();

                break;

            case R.id.dingchangsixinguanjia:

                // Opens the chat screen with the steward as partner; type 3 is the same item type
                // code used by the follow requests.
                Intent intenttalk = new Intent(getApplicationContext(), WebTalk.class);
                intenttalk.putExtra("talkid", stewardid);
                intenttalk.putExtra("type","3");
                startActivity(intenttalk);

                break;
            default:
                break;
        }
    }

    /**
     * Checks whether the current user already follows the steward, and sets the follow button's
     * label and state from the answer.
     */
    private void getISGuanZhu() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid", Base_UserId);
        // Uses stewardid as set by the getData response that calls this.
        params.addBodyParameter("userid", stewardid);
        params.addBodyParameter("associateItemdefinitionid", "3");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();

                Log.i("attention", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getString("keys").equals("true")) {
                        // guanzhu equal to 2 means not followed; this branch only relabels and
                        // does not enable the button, so a button disabled earlier stays disabled.
                        if (jsonObject.getString("guanzhu").equals("2")) {
                            court_book_steward.setText("加关注");
                        } else {
                            court_book_steward.setText("已关注");
                            court_book_steward.setEnabled(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Follows the steward for the current user; success disables the button just as getISGuanZhu
     * does for an existing follow.
     */
    private void addguanzhu() {
        // Shows a cancelable loading dialog that both callbacks dismiss.
        LoadingDialog.showDialog(CourtDetailActivity.this, "", true);
        RequestParams params = new RequestParams();
        // The user id comes from the static BaseActivity instance here, whereas the other requests
        // use the inherited Base_UserId field.
        params.addBodyParameter("userid", BaseActivity.getInstance().Base_UserId);
        // The followed steward is sent as guid here, while the check and the count send it as
        // userid.
        params.addBodyParameter("guid", stewardid);
        params.addBodyParameter("associateItemdefinitionid", "3");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")) {
                        court_book_steward.setText("已关注");
                        court_book_steward.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds a two-wheel dialog from hour and minute; only the confirm button commits the choice
     * to time and reloads the prices.
     */
    private void choosetime() {
        View choosehour = LayoutInflater.from(this).inflate(R.layout.wheel_hour, null);
        WheelView chour = (WheelView) choosehour.findViewById(R.id.wheel_hour);
        WheelView cminute = (WheelView) choosehour.findViewById(R.id.wheel_minute);
        // An offset of 2 pads each wheel, and the listeners subtract 2 so the stored index lines
        // up with setSeletion when the dialog reopens.
        chour.setOffset(2);
        cminute.setOffset(2);
        chour.setItems(Arrays.asList(hour));
        cminute.setItems(Arrays.asList(minute));
        chour.setSeletion(mHourIndex);
        cminute.setSeletion(mMinuteIndex);
        chour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item_city) {
                shour = item_city.toString();
                // If the hour wheel reports index 4 for a pick, 2 is stored, and the next
                // choosetime passes 2 to setSeletion so the wheel reopens on that pick.
                mHourIndex = selectedIndex - 2;
            }
        });
        cminute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item_city) {
                sminute = item_city.toString();
                mMinuteIndex = selectedIndex - 2;
            }
        });
        new AlertDialog.Builder(this).setTitle("请选择时间：").setView(choosehour).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Combines the last scrolled hour and minute, e.g. 08 and 30 give 08:30, which
                // getData sends as starttime.
                time = shour + ":" + sminute;
                courtdetail_time.setText(time);
                getData();
            }
        }).show();
    }

    //点击导航按钮，触发导航
    private void initListener() {
        routeplanToNavi();
    }

    /**
     * Starts the navigation engine with the folder from initDirs; launching a route before it is
     * ready is up to the engine's own checks.
     */
    private void initNavi() {
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // A status of 0 means the key check passed; in either case only the authinfo text
                // is kept.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                CourtDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void initSuccess() {

            }

            @Override
            public void initStart() {
                Toast.makeText(CourtDetailActivity.this, "导航开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initFailed() {
                Toast.makeText(CourtDetailActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * Result text of the navigation key check, written by onAuthResult.
     */
    String authinfo = null;

    //导航
    private void routeplanToNavi() {

        BNRoutePlanNode eNode = null;

        // The start node is the static position held by HomePageFragment, given as longitude then
        // latitude like the end node.
        BNRoutePlanNode sNode = new BNRoutePlanNode(HomePageFragment.mLongitude,
                HomePageFragment.mLatitude, null, null);

        // The end node uses jingdu and weidu from the court response, longitude first to match the
        // start node.
        BNRoutePlanNode eNode1 = new BNRoutePlanNode(jingdu, weidu, null, null);

        if (sNode != null && eNode1 != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode1);
            // Starts route planning between the two nodes; the listener opens the guide screen
            // once a route is ready.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
                    new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Receives the route planning result and opens the guide screen, or shows a toast when
     * planning fails.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // Returns early when a guide activity is already in activityList, so a second plan
            // does not stack another guide screen.
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(CourtDetailActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The start node is passed as a Serializable under ROUTE_PLAN_NODE, the key the guide
            // activity reads.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(CourtDetailActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when external storage is mounted and the app folder exists or mkdir did
     * not throw; onCreate skips the navigation engine otherwise.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // External storage counts only when mounted; any other state returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Shows at most three price rows and starts the order screen from each row's book button.
     */
    private class CourtpriceAdapter extends BaseAdapter {
        private ArrayList<CourtPriceDetail> newData = new ArrayList<>();

        /**
         * Keeps the same list object the activity filled, not a copy, so changes to the activity's
         * newData show up here too.
         */
        public CourtpriceAdapter(ArrayList<CourtPriceDetail> newData) {
            this.newData = newData;
        }

        @Override
        public int getCount() {
            // Caps the row count at three: 0 rows give 0, 2 give 2, 5 give 3, so positions 0 to 2
            // are the only ones ever bound.
            int i = 0;
            if (newData.size() == 0) {
                i = 0;
            } else if (newData.size() > 0 && newData.size() < 3) {
                i = newData.size();
            } else {
                i = 3;
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            return newData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles row views through a ViewHolder tag, so only a new row inflates its layout
            // and looks up its views.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_courtpricelist, null);
                holder = new ViewHolder();
                holder.yuding = (Button) convertView.findViewById(R.id.yuding);
                holder.price_leixing = (TextView) convertView.findViewById(R.id.price_leixing);
                holder.price_hole = (TextView) convertView.findViewById(R.id.price_hole);
                holder.price_price = (TextView) convertView.findViewById(R.id.price_price);
                holder.price_gold = (TextView) convertView.findViewById(R.id.price_gold);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (newData.size() > 0) {
                holder.price_leixing.setText(newData.get(position).getTypename());
                holder.price_hole.setText(newData.get(position).getHolenum() + "洞");
                holder.price_price.setText("¥" + newData.get(position).getPrice());
                holder.price_gold.setText("返" + newData.get(position).getGold());
                // The listener is replaced on every bind because recycled rows carry the click
                // handler of their previous position.
                holder.yuding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), BallGroundOrderActivity.class);
                        if (position == 0) {
                            COURT_TYPE = 0;
                        }
                        if (position == 1) {
                            // The second row is the member price; an empty or 0 stored user level
                            // shows a toast and returns before any intent starts.
                            if (SPUtils.getUserlevel(getApplicationContext()).equals("0") || SPUtils.getUserlevel(getApplicationContext()).equals("")) {
                                Toast.makeText(getApplicationContext(), "您不是会员，无法享受滴滴会员价", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            COURT_TYPE = 1;
                        }
                        if (position == 2) {
                            COURT_TYPE = 2;
                        }
                        // The booking intent carries the row's price id, price and hole count plus
                        // the court name, date, time and court id as they stand at tap time.
                        intent.putExtra("teetimepriceid", newData.get(position).getTeetimepriceid());
                        intent.putExtra("courtname", courtname);
                        intent.putExtra("price", newData.get(position).getPrice());
                        intent.putExtra("hole", newData.get(position).getHolenum());
                        // quanprice is always read from index 3, the fourth entry of the reversed
                        // list, a row getCount never shows. With fewer than four prices the row's
                        // own price is sent.
                        intent.putExtra("quanprice", newData.size() > 3 ? newData.get(3).getPrice() : newData.get(position).getPrice());
                        intent.putExtra("date", data);
                        intent.putExtra("time", time);
                        intent.putExtra("courtID", courtid);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            Button yuding;
            TextView price_leixing;
            TextView price_hole;
            TextView price_price;
            TextView price_gold;
        }
    }

    /**
     * Builds two option sets that differ only in placeholders: banner images for the court logo
     * and a default head for the steward avatar.
     */
    public void initImageLoader() {
        // Images are cached in memory and on disk, decoded as RGB_565 to halve memory against
        // ARGB_8888, and subsampled by an integer factor; a corner radius of 0 draws them
        // unrounded.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        steward_options = new DisplayImageOptions.Builder()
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
}
