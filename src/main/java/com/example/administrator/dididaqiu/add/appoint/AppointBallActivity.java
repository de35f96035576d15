/*
 * Creates a new golf game or edits an existing one from a form: ground, start time, fee, payment
 * mode, visibility mode, players and each player's tee color. init picks the mode from whether the
 * launching Intent carries any extras. In edit mode it fills the form from those extras and from
 * QiujuDetail.info; in create mode it uses defaults, with the current user as the only player.
 * Ground, friends and tee colors come back through onActivityResult and update the shared lists
 * mFriendData, mFirstColor and mLastColor, which the seat images and the submit code read. On
 * submit, create mode posts to Contents.CREATE_APPOINT and on success chains a second post to
 * Contents.APPOINT_SUCCESS_SEND; edit mode posts once to Contents.CHANGE_QIUJU.
 */
package com.example.administrator.dididaqiu.add.appoint;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.GroupAdapter;
import com.example.administrator.dididaqiu.add.activity.QiujuDetail;
import com.example.administrator.dididaqiu.add.activity.SelectGround;
import com.example.administrator.dididaqiu.add.score.ChangeTableActivity;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.event.PublishSuccess;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the game form; it is also the single click listener for every clickable row and
 * dispatches on the view id in onClick.
 */
public class AppointBallActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    public static ArrayList<ContactsData> mFriendData = new ArrayList<>();
    /**
     * Tee color code per seated player, matched by index to mFriendData. setTableColor fills it
     * with T_BLUE for each real player, and setLastColor overwrites it with the codes chosen on
     * the table screen.
     */
    public static ArrayList<Integer> mFirstColor = new ArrayList<>();
    /**
     * Replaced by a new instance after each friend or table result, each time with the
     * change-person flag set to true.
     */
    private GroupAdapter mAdapter;
    /**
     * These values are compared against resultCode, not requestCode, in onActivityResult, so a
     * branch runs only when the returning screen sets the matching result code.
     */
    private final int SELECT_GROUND = 1;
    private final int SELECT_FRIEND = 2;
    private final int SELECT_TABLE = 3;
    /**
     * Display width in pixels, read in init and passed to every GroupAdapter this screen creates.
     */
    private int mScreenWidth;
    /**
     * Snapshot of the moment the screen opened; it also supplies the initial values of the date
     * and time pickers.
     */
    private Calendar mCalendar;
    private LinearLayout selectPlace, change_table, allFriend_ly, allPeople_ly, mePay_ly, aaPay_ly, winPay_ly,
            playPeople_ly;
    private CircleImageView top_one, top_two, bottom_one, bottom_two;
    /**
     * Tee codes returned by the table screen under the extra "lastColor". It is null until the
     * first table result and is read by submit only while isTeeChanged is true.
     */
    private ArrayList<Integer> mLastColor;
    private RelativeLayout selectTime;
    /**
     * Snapshot fields with the month zero-based as in Calendar. The pickers reject any earlier
     * date or time and restore the label to these values.
     */
    private int yearDefault, monthDefault, dayDefault, hourDefault, minuteDefault;
    // 0--- payOrder  0---mePay   1--- aaPay   2--- winPay
    private int payOrder = 0;
    // showType   0---playPeople  1--allFriend  2--allPeople
    private int showType = 0;
    /**
     * Invite list built on create submit; it is kept in a field because the submit callback reuses
     * it to build the duifang list.
     */
    private ArrayList<selectFriendData> datas;
    /**
     * Chooses which color list submit reads: false means mFirstColor as filled by setTableColor,
     * true means mLastColor. setTableColor clears it, while setLastColor and edit-mode init set
     * it.
     */
    private Boolean isTeeChanged = false;

    /**
     * Color codes shared by the color lists. Submit maps them to server tee ids (red 1, yellow 2,
     * blue 3, white 4, black 5), and setLastColor maps them to seat drawables.
     */
    private final int T_RED = 10;
    private final int T_BLACK = 11;
    private final int T_WHITE = 12;
    private final int T_BLUE = 13;
    private final int T_YELLOW = 14;

    private TextView mGround, mePay_text, aaPay_text, winPay_text, playPeople_text, allPeople_text, allFriend_text;
    private ImageView back, mePay, aaPay, winPay, playPeople, allFriend, allPeople;
    private TextView title;
    private Button create;
    private int mViewColor = 0;
    private EditText cost;
    private EditText content;
    /**
     * True for a new game, false once init finds extras; it selects the endpoint in onClick and
     * the messages and follow-up request in submitData.
     */
    private Boolean isCreate = true;
    private TextView time;
    /**
     * Comes from the extra "courtid" in edit mode or from the ground screen's "groundId" result;
     * it is sent as courtid.
     */
    private String groundId;
    private int  flag = 1;
    /**
     * False in edit mode; only the first GroupAdapter, built in onCreate, receives it, and later
     * adapters get true.
     */
    private Boolean mCanChangePerson = true;
    /**
     * Game id taken from the edit extras; an edit submit is sent only when it is non-null.
     */
    private String golfgameid;
    private TextView contentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_ball);

        // init must run first: it binds the views, sets mScreenWidth and mCanChangePerson, and
        // fills mFriendData, all of which the adapter below needs.
        init();
        // Exposes this instance through the static getInstances.
        appoint = this;
        mAdapter = new GroupAdapter(AppointBallActivity.this, mFriendData, mScreenWidth,mCanChangePerson);
        gridView.setAdapter(mAdapter);
        // Draws one blue seat per real player; in create mode that is a single seat for the
        // current user.
        setTableColor(mFriendData.size());

        selectPlace.setOnClickListener(this);
        change_table.setOnClickListener(this);
        create.setOnClickListener(this);
        back.setOnClickListener(this);
        playPeople_ly.setOnClickListener(this);
        allFriend_ly.setOnClickListener(this);
        allPeople_ly.setOnClickListener(this);
        mePay_ly.setOnClickListener(this);
        aaPay_ly.setOnClickListener(this);
        winPay_ly.setOnClickListener(this);
        selectTime.setOnClickListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only while the text has at most 100 characters. For example,
                // 37 characters show "37/100"; past 100 the label keeps its last value.
                if(s.length() <= 100 ) {
                    contentNum.setText(s.toString().length() + "/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds every view, reads the screen width, then fills the form for edit or create mode
     * depending on whether the Intent has extras.
     */
    private void init() {
        gridView = (GridView) findViewById(R.id.group_gridView);
        selectPlace = (LinearLayout) findViewById(R.id.appointball_selectplace);
        create = (Button) findViewById(R.id.appointball_create);
        change_table = (LinearLayout) findViewById(R.id.group_Table);
        top_one = (CircleImageView) findViewById(R.id.group_Top_One);
        top_two = (CircleImageView) findViewById(R.id.group_Top_Two);
        bottom_one = (CircleImageView) findViewById(R.id.group_Bottom_One);
        bottom_two = (CircleImageView) findViewById(R.id.group_Bottom_Two);
        mGround = (TextView) findViewById(R.id.appointball_ground);
        back = (ImageView) findViewById(R.id.appointball_Back);
        mePay = (ImageView) findViewById(R.id.appointball_mePay);
        aaPay = (ImageView) findViewById(R.id.appointball_AA);
        winPay = (ImageView) findViewById(R.id.appointball_winPay);
        playPeople = (ImageView) findViewById(R.id.appointball_playPeople);
        allFriend = (ImageView) findViewById(R.id.appointball_allFriend);
        allPeople = (ImageView) findViewById(R.id.appointball_allPeople);
        mePay_ly = (LinearLayout) findViewById(R.id.appointball_mePay_ly);
        aaPay_ly = (LinearLayout) findViewById(R.id.appointball_AA_ly);
        winPay_ly = (LinearLayout) findViewById(R.id.appointball_winPay_ly);
        playPeople_ly = (LinearLayout) findViewById(R.id.appointball_playPeople_ly);
        allFriend_ly = (LinearLayout) findViewById(R.id.appointball_allFriend_ly);
        allPeople_ly = (LinearLayout) findViewById(R.id.appointball_allPeople_ly);
        mePay_text = (TextView) findViewById(R.id.appointball_mePay_text);
        aaPay_text = (TextView) findViewById(R.id.appointball_AA_text);
        winPay_text = (TextView) findViewById(R.id.appointball_winPay_text);
        playPeople_text = (TextView) findViewById(R.id.appointball_playPeople_text);
        allPeople_text = (TextView) findViewById(R.id.appointball_allPeople_text);
        allFriend_text = (TextView) findViewById(R.id.appointball_allFriend_text);
        selectTime = (RelativeLayout) findViewById(R.id.appointball_selectTime);
        title = (TextView) findViewById(R.id.appointball_titile);
        time = (TextView) findViewById(R.id.appointball_time);
        cost = (EditText) findViewById(R.id.appointball_cost);
        content = (EditText) findViewById(R.id.appointball_content);
        contentNum = (TextView) findViewById(R.id.appointball_contentNum);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        Bundle bundle = this.getIntent().getExtras();
        // Any extras at all switch to edit mode. The person list is locked and the title and
        // button text change; every field is read as a String.
        if (bundle != null) {  // 改约球
            isCreate = false;
            mCanChangePerson = false;
            title.setText("修改球局");
            create.setText("确认修改");
            String courtname = bundle.getString("courtname");
            String starttime = bundle.getString("starttime");
            String fee = bundle.getString("fee");
            String showTypes = bundle.getString("showType");
            String payorder = bundle.getString("payorderid");
            String detail = bundle.getString("detail");
             golfgameid = bundle.getString("golfgameid");
             groundId = bundle.getString("courtid");
            mGround.setText(courtname);
            time.setText(starttime);
            cost.setText(fee);
            content.setText(detail);
            // the date and time pickers need the current time as their lower bound
            mCalendar = Calendar.getInstance();
            yearDefault = mCalendar.get(Calendar.YEAR);
            monthDefault = mCalendar.get(Calendar.MONTH);
            dayDefault = mCalendar.get(Calendar.DAY_OF_MONTH);
            hourDefault = mCalendar.get(Calendar.HOUR_OF_DAY);
            minuteDefault = mCalendar.get(Calendar.MINUTE);
            // Only "0", "1" or "2" select a visibility option; null or any other value leaves
            // showType at 0 with no option highlighted. The chosen row is disabled so tapping it
            // again does nothing.
            if (showTypes != null) {
                if (showTypes.equals("0")) {   // showType   0---playPeople  1--allFriend  2--allPeople
                    playPeople_ly.setEnabled(false);
                    showType = 0;
                    playPeople.setSelected(true);
                    playPeople_text.setTextColor(getResources().getColor(R.color.black));
                } else if (showTypes.equals("1")) {
                    allFriend_ly.setEnabled(false);
                    showType = 1;
                    allFriend.setSelected(true);
                    allFriend_text.setTextColor(getResources().getColor(R.color.black));
                } else if (showTypes.equals("2")) {
                    allPeople_ly.setEnabled(false);
                    showType = 2;
                    allPeople.setSelected(true);
                    allPeople_text.setTextColor(getResources().getColor(R.color.black));
                }
            }
            // Same scheme as visibility: only "0" to "2" highlight a payment row, and anything
            // else leaves payOrder 0 with nothing highlighted.
            if (payorder != null) {
                if (payorder.equals("0")) {  // 0 自付   1 AA付   2 赢者付
                    mePay_ly.setEnabled(false);
                    payOrder = 0;
                    mePay.setSelected(true);
                    mePay_text.setTextColor(getResources().getColor(R.color.black));
                } else if (payorder.equals("1")) {
                    aaPay_ly.setEnabled(false);
                    payOrder = 1;
                    aaPay.setSelected(true);
                    aaPay_text.setTextColor(getResources().getColor(R.color.black));
                } else if (payorder.equals("2")) {
                    winPay_ly.setEnabled(false);
                    payOrder = 2;
                    winPay.setSelected(true);
                    winPay_text.setTextColor(getResources().getColor(R.color.black));
                }
            }

            // Rebuilds the player list from the detail screen's static participant list, copying
            // the id, name and logo of each entry.
            mFriendData.clear();
            for (int i = 0; i < QiujuDetail.info.size(); i++) {   //将参与者加入请求的人员中去

                // Reaching the placeholder entry returns from init at once, so later entries are
                // not copied and the isTeeChanged assignment below is not reached.
                if (QiujuDetail.info.get(i).getUserlogo().equals("assets://add_pic_round.png")) {
                    return;
                }

                ContactsData data = new ContactsData();
                data.setUserid(QiujuDetail.info.get(i).getUserid());
                data.setRealname(QiujuDetail.info.get(i).getRealname());
                data.setUserlogo(QiujuDetail.info.get(i).getUserlogo());
                mFriendData.add(data);
            }

            isTeeChanged = true;

        } else {  //新建约球
            // Defaults are self-pay and visibility 0, both highlighted with their rows disabled.
            mCanChangePerson = true;
            mePay_ly.setEnabled(false);
            payOrder = 0;
            mePay.setSelected(true);
            mePay_text.setTextColor(getResources().getColor(R.color.black));
            playPeople_ly.setEnabled(false);
            showType = 0;
            playPeople.setSelected(true);
            playPeople_text.setTextColor(getResources().getColor(R.color.black));
            mCalendar = Calendar.getInstance();
            yearDefault = mCalendar.get(Calendar.YEAR);
            monthDefault = mCalendar.get(Calendar.MONTH);
            dayDefault = mCalendar.get(Calendar.DAY_OF_MONTH);
            hourDefault = mCalendar.get(Calendar.HOUR_OF_DAY);
            minuteDefault = mCalendar.get(Calendar.MINUTE);
            // The default start time is not zero-padded: at 9:05 the time part reads "9:5",
            // whereas the time picker writes "09:05".
            time.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
            // The inherited Base_UserRealName, Base_UserLogo and Base_UserId make the current user
            // the only initial player.
            mFriendData.clear();
            ContactsData contactsData = new ContactsData();
            contactsData.setRealname(Base_UserRealName);
            contactsData.setUserlogo(Base_UserLogo);
            contactsData.setUserid(Base_UserId);
            mFriendData.add(contactsData);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointball_Back:
                // Clears the shared static lists so the next opening of this screen starts empty,
                // then closes.
                mFriendData.clear();
                mFirstColor.clear();
                finish();
                break;
            case R.id.appointball_create:    //确定发布点击事件
                // Validation order is ground first, then fee; a request is built only when both
                // pass.
                if (mGround.getText().equals("")) {
                    Toast.makeText(getApplicationContext(), "请先选择球场", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(cost.getText())) {
                        Toast.makeText(getApplicationContext(), "请输入费用", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fields common to create and edit. payOrder and showType go as their
                        // digit strings, and starttime is the time label's text exactly as shown.
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("courtid", groundId);
                        params.addBodyParameter("starttime", time.getText().toString());
                        params.addBodyParameter("fee", cost.getText().toString());
                        params.addBodyParameter("payorder", "" + payOrder);
                        params.addBodyParameter("showtype", "" + showType);
                        params.addBodyParameter("detail", content.getText().toString());

                        // Create only: adds the creator id and the player list with tee ids.
                        if (isCreate) {   //创建约球
                            params.addBodyParameter("userid", Base_UserId);
                            datas = new ArrayList<>();
                            // Drops the trailing placeholder so it is not invited; this changes
                            // the shared list itself.
                            if (mFriendData.get(mFriendData.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                                mFriendData.remove(mFriendData.size() - 1);
                            }
                            // Pairs player i with color i, so the chosen color list must be at
                            // least as long as mFriendData once the placeholder is removed.
                            for (int i = 0; i < mFriendData.size(); i++) {
                                selectFriendData selectFriendData = new selectFriendData();
                                selectFriendData.setInviteduserid(mFriendData.get(i).getUserid());
                                Integer color;
                                if (!isTeeChanged) { // 初次创建时设置点击改变颜色
                                    color = mFirstColor.get(i);
                                } else {  //二次创建时通过SELECT_TABLE改变color值
                                    color = mLastColor.get(i);
                                }

                                // Maps a color code to the server tee id; a code outside T_RED to
                                // T_YELLOW matches no case and leaves teeid at 0. For example,
                                // colors [T_BLUE, T_BLUE] give teeid 3 for both players.
                                switch (color) {
                                    case T_RED:
                                        selectFriendData.setTeeid(1);
                                        break;
                                    case T_BLACK:
                                        selectFriendData.setTeeid(5);
                                        break;
                                    case T_WHITE:
                                        selectFriendData.setTeeid(4);
                                        break;
                                    case T_BLUE:
                                        selectFriendData.setTeeid(3);
                                        break;
                                    case T_YELLOW:
                                        selectFriendData.setTeeid(2);
                                        break;
                                }
                                datas.add(selectFriendData);
                            }
                            // fastjson serializes the list with pretty formatting, giving an array
                            // of objects with inviteduserid and teeid taken from the
                            // selectFriendData getters.
                            params.addBodyParameter("player", JSON.toJSONString(datas, true));
                            Log.i("json", JSON.toJSONString(datas, true));

                            submitData(params, Contents.CREATE_APPOINT);

                        } else {         //修改球局
                            // An edit sends no userid or player list, and sends nothing at all
                            // when golfgameid is null.
                            if (golfgameid != null) {
                                params.addBodyParameter("golfgameid", golfgameid);
                                submitData(params, Contents.CHANGE_QIUJU);
                            }
                        }
                    }
                }
                break;
            case R.id.appointball_selectplace:
                // The "activity" extra tells SelectGround which screen opened it; the choice comes
                // back in the SELECT_GROUND branch.
                Intent intent_ground = new Intent(AppointBallActivity.this, SelectGround.class);
                intent_ground.putExtra("activity", "appoint");
                startActivityForResult(intent_ground, SELECT_GROUND);
                break;
            case R.id.appointball_selectTime:
                selectDate(time);
                break;
            case R.id.appointball_mePay_ly:   //设置付款方式改变颜色
                // The payment rows act as a radio group: the chosen row turns black, is selected
                // and disabled, and the other two turn gray and are re-enabled.
                payOrder = 0;
                mePay_text.setTextColor(getResources().getColor(R.color.black));
                aaPay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                winPay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                mePay_ly.setEnabled(false);
                aaPay_ly.setEnabled(true);
                winPay_ly.setEnabled(true);
                mePay.setSelected(true);
                aaPay.setSelected(false);
                winPay.setSelected(false);
                break;
            case R.id.appointball_AA_ly:
                payOrder = 1;
                mePay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                aaPay_text.setTextColor(getResources().getColor(R.color.black));
                winPay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                mePay_ly.setEnabled(true);
                aaPay_ly.setEnabled(false);
                winPay_ly.setEnabled(true);
                mePay.setSelected(false);
                aaPay.setSelected(true);
                winPay.setSelected(false);
                break;
            case R.id.appointball_winPay_ly:
                payOrder = 2;
                mePay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                aaPay_text.setTextColor(getResources().getColor(R.color.gray_normal));
                winPay_text.setTextColor(getResources().getColor(R.color.black));
                mePay_ly.setEnabled(true);
                aaPay_ly.setEnabled(true);
                winPay_ly.setEnabled(false);
                mePay.setSelected(false);
                aaPay.setSelected(false);
                winPay.setSelected(true);
                break;
            case R.id.appointball_playPeople_ly:
                // The visibility rows follow the same radio pattern as the payment rows, with
                // showType as the stored choice.
                showType = 0;
                playPeople_text.setTextColor(getResources().getColor(R.color.black));
                allFriend_text.setTextColor(getResources().getColor(R.color.gray_normal));
                allPeople_text.setTextColor(getResources().getColor(R.color.gray_normal));
                playPeople_ly.setEnabled(false);
                allFriend_ly.setEnabled(true);
                allPeople_ly.setEnabled(true);
                playPeople.setSelected(true);
                allFriend.setSelected(false);
                allPeople.setSelected(false);
                break;
            case R.id.appointball_allFriend_ly:
                showType = 1;
                playPeople_text.setTextColor(getResources().getColor(R.color.gray_normal));
                allFriend_text.setTextColor(getResources().getColor(R.color.black));
                allPeople_text.setTextColor(getResources().getColor(R.color.gray_normal));
                playPeople_ly.setEnabled(true);
                allFriend_ly.setEnabled(false);
                allPeople_ly.setEnabled(true);
                playPeople.setSelected(false);
                allFriend.setSelected(true);
                allPeople.setSelected(false);
                break;
            case R.id.appointball_allPeople_ly:
                showType = 2;
                playPeople_text.setTextColor(getResources().getColor(R.color.gray_normal));
                allFriend_text.setTextColor(getResources().getColor(R.color.gray_normal));
                allPeople_text.setTextColor(getResources().getColor(R.color.black));
                playPeople_ly.setEnabled(true);
                allFriend_ly.setEnabled(true);
                allPeople_ly.setEnabled(false);
                playPeople.setSelected(false);
                allFriend.setSelected(false);
                allPeople.setSelected(true);
                break;
            case R.id.group_Table:
                // Removes the placeholder before opening the table screen, so the shared list then
                // holds only real players; the new tee codes come back in the SELECT_TABLE branch.
                if (mFriendData.get(mFriendData.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                    mFriendData.remove(mFriendData.size() - 1);
                }
                Intent intent_table = new Intent(getApplicationContext(), ChangeTableActivity.class);
                intent_table.putExtra("activity", "appoint");
                startActivityForResult(intent_table, SELECT_TABLE);
                break;
        }
    }

    /**
     * Shows a loading dialog, posts params to path through the app's shared HttpUtils, and handles
     * the reply. The dialog is dismissed on every outcome except a successful create, where
     * sendData takes over and dismisses it.
     */
    private void submitData(RequestParams params, String path) {
        LoadingDialog.showDialog(AppointBallActivity.this, "", true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The reply is parsed as a JSON object from its string form; text that is not JSON
                // lands in the JSONException catch.
                String s = objectResponseInfo.result.toString();
                Log.i("appoint", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Success means the string "true" under "key". The reply must also hold
                    // "golfgameid" in both modes, because it is read before the mode check; if it
                    // is missing, getString throws and the catch reports failure.
                    if (object.getString("key").equals("true")) {
                        String golfgameid = object.getString("golfgameid");
                        if (isCreate) {
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("userid", Base_UserId);
                            params.addBodyParameter("gameid", golfgameid);
                            // Builds "duifang": Base_UserId first, then each other invited id, with
                            // commas only between items. For example, user 7 with invited ids 12
                            // and 15 gives "7,12,15".
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(Base_UserId);
                            if (datas != null) {
                                for (int i = 0; i < datas.size(); i++) {
                                    String duiFangId = datas.get(i).getInviteduserid();
                                    // Skips the creator's own entry, which is already first;
                                    // TextUtils.equals also treats two nulls as equal.
                                    if (!TextUtils.equals(duiFangId, Base_UserId)) {
                                        buffer.append("," + duiFangId);
                                    }
                                }
                            }
                            params.addBodyParameter("duifang", buffer.toString());
                            // The second request starts while the loading dialog is still showing.
                            sendData(params);
                        } else {
                            // An edit success only shows a toast and dismisses the dialog; the
                            // screen stays open.
                            Toast.makeText(AppointBallActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismissDialog();
                        }
                    } else {
                        // Only a create failure shows the server's "msg"; if that key is missing,
                        // getString throws into the catch below.
                        if (isCreate)
                            Toast.makeText(AppointBallActivity.this, "创建失败  " + object.getString("msg"), Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(AppointBallActivity.this, "修改失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    Toast.makeText(AppointBallActivity.this, isCreate ? "创建失败" : "修改失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failure: dismisses the dialog and shows the library's message s.
                LoadingDialog.dismissDialog();
                Toast.makeText(AppointBallActivity.this, "网络繁忙  " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step of creation: posts the creator id, game id and duifang list, opens
     * PublishSuccess on success, and dismisses the dialog left open by submitData whatever the
     * outcome.
     */
    private void sendData(RequestParams params) {
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.APPOINT_SUCCESS_SEND, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("appointSuccess", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // This reply's success flag is read under "keys", not "key".
                    if (object.getString("keys").equals("true")) {

                        // The message text reaches PublishSuccess through the "text" extra; this
                        // screen itself is not finished here.
                        Intent intent = new Intent(AppointBallActivity.this, PublishSuccess.class);
                        intent.putExtra("text", "您的约球已创建并向您的好友发出了邀请,如需变更约球,请到个人中心我的球局中管理您的约球");
                        startActivity(intent);

                    } else {
                        Toast.makeText(AppointBallActivity.this, "创建失败  " + object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged: no toast is shown, but the dialog is still
                    // dismissed below.
                    e.printStackTrace();
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(AppointBallActivity.this, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a date picker at the snapshot date. A later date opens the time picker unbounded (type
     * 0), the same day opens it with type 1, which requires a later time, and an earlier date
     * shows a toast and restores the snapshot text.
     */
    private void selectDate(final TextView textView) {   //选择日期
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes the bare date first; if the time picker is then cancelled, the label
                // keeps this date with no time.
                textView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                // Compares year, then month, then day. For example, with snapshot month 4 day 10:
                // month 5 on any day is later, month 4 day 10 is the same day, and month 4 day 9
                // is rejected.
                if (year > yearDefault) {
                    showTimePicker(year, monthOfYear, dayOfMonth, textView, 0);
                } else if (year == yearDefault) {
                    if (monthOfYear > monthDefault) {
                        showTimePicker(year, monthOfYear, dayOfMonth, textView, 0);
                    } else if (monthOfYear == monthDefault) {
                        if (dayOfMonth > dayDefault) {
                            showTimePicker(year, monthOfYear, dayOfMonth, textView, 0);
                        } else if (dayOfMonth == dayDefault) {
                            showTimePicker(year, monthOfYear, dayOfMonth, textView, 1);
                        } else {
                            Toast.makeText(AppointBallActivity.this, "当前日不能小于今日,请重新设置", Toast.LENGTH_SHORT).show();
                            textView.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
                        }
                    } else {
                        Toast.makeText(AppointBallActivity.this, "当前月不能小于今月，请重新设置", Toast.LENGTH_SHORT).show();
                        textView.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
                    }

                } else {
                    Toast.makeText(AppointBallActivity.this, "当前年不能小于今年，请重新设置", Toast.LENGTH_SHORT).show();
                    textView.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Time picker for the chosen date. type 0 accepts any time; type 1, used when the date equals
     * the snapshot day, accepts only times after the snapshot hour and minute. Accepted times are
     * written as the date plus a zero-padded HH:mm.
     */
    private void showTimePicker(final int year, final int monthOfYear, final int dayOfMonth, final TextView textView, final int type) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String minutes = format(minute);
                String hourofDays = format(hourOfDay);
                String s = hourofDays + ":" + minutes;

                if (type == 0) {
                    textView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth + "  " + s);
                } else {
                    // Example with a snapshot of 14:30: 15:00 and 14:31 are accepted, while 14:30
                    // and 13:59 reset the label to the snapshot and show a toast.
                    if (hourOfDay > hourDefault) {
                        textView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth + "  " + s);
                    } else if (hourOfDay == hourDefault) {
                        if (minute > minuteDefault) {
                            textView.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth + "  " + s);
                        } else {
                            textView.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
                            Toast.makeText(AppointBallActivity.this, "请选择大于现在时刻的分钟", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        textView.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);
                        Toast.makeText(AppointBallActivity.this, "请选择大于现在时刻的小时", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SELECT_FRIEND) {
            // Replaces the players with SelectFriendActivity's static selection and builds a fresh
            // adapter. It then resets the seats to blue through setTableColor, which also clears
            // isTeeChanged, so earlier table choices are dropped.
            mFriendData.clear();
            for (int i = 0; i < SelectFriendActivity.mSelectedFriend.size(); i++) {
                ContactsData contactsData = new ContactsData();
                contactsData.setUserlogo(SelectFriendActivity.mSelectedFriend.get(i).getUserlogo());
                contactsData.setRealname(SelectFriendActivity.mSelectedFriend.get(i).getRealname());
                contactsData.setUserid(SelectFriendActivity.mSelectedFriend.get(i).getUserid());
                mFriendData.add(contactsData);
            }
            mAdapter = new GroupAdapter(AppointBallActivity.this, mFriendData, mScreenWidth,true);
            gridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mFirstColor.clear();
            setTableColor(mFriendData.size());
        } else if (resultCode == SELECT_TABLE) {
            // The color list arrives as a Serializable extra under "lastColor"; setLastColor then
            // copies it into mFirstColor and redraws the seats.
            mLastColor = (ArrayList<Integer>) data.getSerializableExtra("lastColor");
            mAdapter = new GroupAdapter(AppointBallActivity.this, mFriendData, mScreenWidth,true);
            gridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            setLastColor();
        } else if (resultCode == SELECT_GROUND) {
            // The ground name and its id both come from the returned extras and are shown and
            // later sent together.
            String ground = data.getExtras().getString("ground");
            groundId = data.getExtras().getString("groundId");
            mGround.setText(ground);
        }
    }

    /**
     * Clears the four seat images and mFirstColor, then draws one blue seat per real player and
     * records T_BLUE for each. i is the player list size, and a trailing placeholder is not
     * counted. For example, the user, two friends and the placeholder give size 4, so i becomes 3
     * and three seats turn blue. Counts other than 1 to 4 leave all seats and mFirstColor empty.
     */
    public void setTableColor(int i) {
        // The default blue colors apply again, so submit will read mFirstColor.
        isTeeChanged = false;
        top_one.setImageDrawable(null);
        top_two.setImageDrawable(null);
        bottom_one.setImageDrawable(null);
        bottom_two.setImageDrawable(null);
        mFirstColor.clear();

        // The i != 0 guard keeps an empty list from being indexed.
        if (i != 0) {
            if (mFriendData.get(mFriendData.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                i--;
            }
        }

        if (i == 1) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
        } else if (i == 2) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
        } else if (i == 3) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
        } else if (i == 4) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
        }
    }
    /**
     * Applies the table screen's colors: copies mLastColor into mFirstColor, sets isTeeChanged so
     * submit uses mLastColor, and redraws up to four seats in the order top_one, top_two,
     * bottom_one, bottom_two.
     */
    private void setLastColor() {
        isTeeChanged = true;
        mFirstColor.clear();
        for (int i = 0; i < mLastColor.size(); i++) {
            mFirstColor.add(mLastColor.get(i));
        }

        // Slots beyond the list size keep 0, which matches no case, so those seats keep their
        // previous image. For example, [T_RED, T_WHITE] paints top_one red and top_two white and
        // leaves both bottom seats as they were.
        Integer color0 = 0,color1 = 0,color2 = 0,color3 = 0;
        int size = mLastColor.size();

        if (size >= 1)
            color0 = mLastColor.get(0);
        if (size >= 2)
            color1 = mLastColor.get(1);
        if (size >= 3)
            color2 = mLastColor.get(2);
        if (size >= 4)
            color3 = mLastColor.get(3);

        switch (color0) {
            case T_RED:
                top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_red2));
                break;
            case T_BLACK:
                top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_black2));
                break;
            case T_WHITE:
                top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_white2));
                break;
            case T_BLUE:
                top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
                break;
            case T_YELLOW:
                top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_yellow2));
                break;
        }

        switch (color1) {
            case T_RED:
                top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_red2));
                break;
            case T_BLACK:
                top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_black2));
                break;
            case T_WHITE:
                top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_white2));
                break;
            case T_BLUE:
                top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
                break;
            case T_YELLOW:
                top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_yellow2));
                break;
        }
        switch (color2) {
            case T_RED:
                bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_red2));
                break;
            case T_BLACK:
                bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_black2));
                break;
            case T_WHITE:
                bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_white2));
                break;
            case T_BLUE:
                bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
                break;
            case T_YELLOW:
                bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_yellow2));
                break;
        }
        switch (color3) {
            case T_RED:
                bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_red2));
                break;
            case T_BLACK:
                bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_black2));
                break;
            case T_WHITE:
                bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_white2));
                break;
            case T_BLUE:
                bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
                break;
            case T_YELLOW:
                bottom_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_yellow2));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mFriendData.clear();
            mFirstColor.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Zero-pads to two digits from the tens and units digits: 7 gives "07" and 45 gives "45". This
     * fits hours and minutes, which stay below 100.
     */
    private String format(long s) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(s / 10).append(s % 10);
        return buffer.toString();
    }

    public static AppointBallActivity appoint;

    public AppointBallActivity() {
    }

    /**
     * Returns the instance stored in onCreate, or null if no instance has been created yet.
     */
    public static AppointBallActivity getInstances() {
        return appoint;
    }

    /**
     * One invited player as sent in the "player" JSON: the user id and the numeric tee id mapped
     * from the color code in onClick.
     */
    private class selectFriendData {
        private String inviteduserid;
        private int teeid;

        public int getTeeid() {
            return teeid;
        }

        public void setTeeid(int teeid) {
            this.teeid = teeid;
        }

        public String getInviteduserid() {
            return inviteduserid;
        }

        public void setInviteduserid(String inviteduserid) {
            this.inviteduserid = inviteduserid;
        }

    }

}
