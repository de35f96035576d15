/*
 * Sets up a round to be scored: the user picks a course, players, a start time and who may see the
 * score, then the screen hands a request to the table-selection screen. Players live in the static
 * mFriendData list and their tee colors in mFirstColor, in the same order, with the current user
 * placed first by init. setTableColor paints up to four table slots blue, while a result from the
 * tee-change screen replaces the colors through setLastColor and sets isTeeChanged. Pressing next
 * builds the static params from these lists, turning each color code into a tee id, and the static
 * mHandler lets other code remove a player through the last created instance.
 */
package com.example.administrator.dididaqiu.add.score;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.GroupAdapter;
import com.example.administrator.dididaqiu.add.activity.SelectGround;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;

public class Scoring extends BaseActivity {
    /**
     * Most recently created instance, set in onCreate; the static mHandler and getInstances reach
     * the screen through it.
     */
    private static Scoring scoring;
    /**
     * These codes are compared against the result code in onActivityResult, so the child screens
     * must return them as their result code.
     */
    private final int SELECT_GROUND = 1;                    //选择球场信息的返回代码
    private final int SELECT_FRIEND = 2;                    //选择好友请求代码
    private final int SELECT_TABLE = 3;                     //更改桌次请求代码
    /**
     * Color codes stored in mFirstColor and mLastColor; next maps them to tee ids and setLastColor
     * maps them to slot drawables.
     */
    private final int T_RED = 10;                           //红
    private final int T_BLACK = 11;                         //黑
    private final int T_WHITE = 12;                         //白
    private final int T_BLUE = 13;                          //蓝
    private final int T_YELLOW = 14;                        //黄
    private Button next;                                    //下一步
    private LinearLayout select_ground;                     //选择球场
    private LinearLayout select_qiuju;                      //选择球局
    private TextView mGround;                               //选择出球场的name
    private GridView gridView;                                // 存放好友头像的gridView
    private GroupAdapter adapter;
    /**
     * Shared list of chosen players; a last entry whose logo is the add_pic_round asset is not a
     * player and is skipped or removed wherever players are counted or sent.
     */
    public static ArrayList<ContactsData> mFriendData = new ArrayList<>();                  //已选择好友资源
    /**
     * One color code per player, in the same order as mFriendData; next reads it by player index
     * while isTeeChanged is false.
     */
    public static ArrayList<Integer> mFirstColor = new ArrayList<>();
    /**
     * Colors returned by the tee-change screen, read instead of mFirstColor once isTeeChanged is
     * true.
     */
    private ArrayList<Integer> mLastColor = new ArrayList<>();
    private int mScreenWidth;                                                              //屏幕宽度，用于计算gridView中每个头像的具体位置
    private CircleImageView top_one;
    private CircleImageView top_two;
    private CircleImageView bottom_one;
    private CircleImageView bottom_two;                                                   //游戏好友头像
    private LinearLayout change_table;                                                     //改变桌次
    private Calendar mCalendar;
    private RelativeLayout selectTime;                  // 选择比赛时间
    private TextView time;                              // 比赛时间
    public static RequestParams params;                 // 网络请求参数
    private int showType = 0;                           // 哪些人可以查看比分（0只有玩球人，1好友，2所有人）
    private TextView playPeople_text;
    private LinearLayout playPeople_ly;
    private ImageView playPeople;
    private TextView allFriend_text;
    private LinearLayout allFriend_ly;
    private ImageView allFriend;
    private TextView allPeople_text;
    private LinearLayout allPeople_ly;
    private ImageView allPeople;
    private String groundId;
    private DisplayImageOptions options;                // DisplayImageOption是用于设置图片显示的类
    /**
     * False after setTableColor and true after setLastColor; decides which color list next reads.
     */
    private Boolean isTeeChanged = false;
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring);
        scoring = this;
        init();
        initImageLoader();
        select_qiuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Scoring.this, SelectQiujuActivity.class));
            }
        });
        select_ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Scoring.this, SelectGround.class);
                intent.putExtra("activity", "scoring");
                // The reply arrives in onActivityResult under SELECT_GROUND, with the "ground"
                // name and the "groundId".
                startActivityForResult(intent, SELECT_GROUND);
            }
        });
        // 下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty course name means no course has been picked yet, because only the
                // SELECT_GROUND result sets this text.
                if (mGround.getText().equals("")) {
                    Toast.makeText(Scoring.this, "请先选择球场", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is rebuilt on every press, so it reflects the current course,
                    // time, visibility and players.
                    params = new RequestParams();
                    params.addBodyParameter("courtid", groundId);               // 球场Id
                    params.addBodyParameter("starttime", time.getText().toString());         // 比赛时间
                    params.addBodyParameter("showtype", showType + "");         // 查看比分类型（0只有玩球人，1好友，2所有人）
                    ArrayList<selectFriendData> datas = new ArrayList<>();
                    // Drops the trailing add entry from the shared list itself, so the loop below
                    // sees only players and index i lines up with the color lists.
                    if (mFriendData.get(mFriendData.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                        mFriendData.remove(mFriendData.size() - 1);
                    }
                    for (int i = 0; i < mFriendData.size(); i++) {
                        selectFriendData friendData = new selectFriendData();
                        friendData.setInviteduserid(mFriendData.get(i).getUserid());
                        Integer color;
                        if (!isTeeChanged) {
                            color = mFirstColor.get(i);
                        } else {
                            color = mLastColor.get(i);
                        }
                        // Tee ids by color: red 1, yellow 2, blue 3, white 4, black 5; e.g. a
                        // player left at T_BLUE (13) is sent with teeid 3, and a code matching no
                        // case leaves teeid at the int default 0.
                        switch (color) {
                            case T_RED:
                                friendData.setTeeid(1);
                                break;
                            case T_BLACK:
                                friendData.setTeeid(5);
                                break;
                            case T_WHITE:
                                friendData.setTeeid(4);
                                break;
                            case T_BLUE:
                                friendData.setTeeid(3);
                                break;
                            case T_YELLOW:
                                friendData.setTeeid(2);
                                break;
                        }
                        datas.add(friendData);
                    }
                    // Players are sent as one pretty-printed JSON array of objects holding teeid
                    // and inviteduserid, read through the selectFriendData getters.
                    params.addBodyParameter("player", JSON.toJSONString(datas, true));
                    Intent intent = new Intent(Scoring.this, SelectTableActivity.class);
                    intent.putExtra("flag", "2");
                    startActivity(intent);
                }
            }
        });
        // init must have run first so that mScreenWidth is already set.
        adapter = new GroupAdapter(this, mFriendData, mScreenWidth, true);
        gridView.setAdapter(adapter);
        change_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with next, the trailing add entry is removed before the tee-change screen
                // opens, so the shared list holds only players while it runs; its answer comes
                // back as SELECT_TABLE.
                if (mFriendData.get(mFriendData.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                    mFriendData.remove(mFriendData.size() - 1);
                }
                Intent intent = new Intent(Scoring.this, ChangeTableActivity.class);
                intent.putExtra("activity", "scoring");
                startActivityForResult(intent, SELECT_TABLE);
            }
        });


        //  选择比赛人员
        playPeople_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three options act as a single choice: the picked one turns black, is
                // selected and is disabled so it cannot be picked again, and the other two turn
                // gray and are re-enabled.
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
            }
        });
        allFriend_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        allPeople_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        findViewById(R.id.scoring_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player and color lists are static and outlive this screen, so leaving clears
                // them.
                mFriendData.clear();
                mFirstColor.clear();
                finish();
            }
        });
    }

    private void init() {
        mGround = (TextView) this.findViewById(R.id.scoring_ground);
        next = (Button) findViewById(R.id.scoring_next);
        select_ground = (LinearLayout) findViewById(R.id.scoring_selectBallGround);
        select_qiuju = (LinearLayout) findViewById(R.id.scoring_selectQiuju);
        gridView = (GridView) findViewById(R.id.group_gridView);
        top_one = (CircleImageView) findViewById(R.id.group_Top_One);
        top_two = (CircleImageView) findViewById(R.id.group_Top_Two);
        bottom_one = (CircleImageView) findViewById(R.id.group_Bottom_One);
        bottom_two = (CircleImageView) findViewById(R.id.group_Bottom_Two);
        change_table = (LinearLayout) findViewById(R.id.group_Table);
        selectTime = (RelativeLayout) findViewById(R.id.scoring_selectTime);
        time = (TextView) findViewById(R.id.scoring_time);

        playPeople_ly = (LinearLayout) findViewById(R.id.scoring_playPeople_ly);
        playPeople = (ImageView) findViewById(R.id.scoring_playPeople);
        playPeople_text = (TextView) findViewById(R.id.scoring_playPeople_text);
        allFriend_ly = (LinearLayout) findViewById(R.id.scoring_allFriend_ly);
        allFriend = (ImageView) findViewById(R.id.scoring_allFriend);
        allFriend_text = (TextView) findViewById(R.id.scoring_allFriend_text);
        allPeople_ly = (LinearLayout) findViewById(R.id.scoring_allPeople_ly);
        allPeople = (ImageView) findViewById(R.id.scoring_allPeople);
        allPeople_text = (TextView) findViewById(R.id.scoring_allPeople_text);


        // Screen width in pixels, passed to every GroupAdapter built here.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mCalendar = Calendar.getInstance();
        int yearDefault = mCalendar.get(Calendar.YEAR);
        int monthDefault = mCalendar.get(Calendar.MONTH);
        int dayDefault = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hourDefault = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minuteDefault = mCalendar.get(Calendar.MINUTE);
        // Calendar.MONTH counts from 0, hence the +1; hour and minute are not zero-padded, so a
        // minute of 5 shows as ":5", and this text is sent unchanged as starttime.
        time.setText(yearDefault + "/" + (monthDefault + 1) + "/" + dayDefault + "  " + hourDefault + ":" + minuteDefault);

        // The default visibility matches what the playPeople option's click handler sets, showType
        // 0.
        playPeople_ly.setEnabled(false);
        playPeople.setSelected(true);
        playPeople_text.setTextColor(getResources().getColor(R.color.black));
        showType = 0;

        ContactsData contactsData = new ContactsData();
        contactsData.setUserid(Base_UserId);
        contactsData.setRealname(Base_UserRealName);
        contactsData.setUserlogo(Base_UserLogo);
        // The current user is always seeded as a player, in a list cleared of an earlier round's players.
        mFriendData.clear();
        mFriendData.add(contactsData);                                                      // 默认为自己

        // With only the user in the list, this paints top_one blue and leaves mFirstColor holding
        // one T_BLUE.
        setTableColor(mFriendData.size());
    }

    /**
     * 初始化图片加载器
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                // 内存缓存
                .cacheOnDisk(true)
                // sd卡缓存
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                        // 设置图片在下载前是否重置，复位
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0)
                        // 下载前的延迟时间
                .build();
    }

    /**
     * 初始化桌次颜色
     */
    public void setTableColor(int size) {
        // Resets to the default layout: all four slots are cleared, each counted player gets
        // T_BLUE, and isTeeChanged becomes false so that next reads mFirstColor.
        isTeeChanged = false;
        top_one.setImageDrawable(null);
        top_two.setImageDrawable(null);
        bottom_one.setImageDrawable(null);
        bottom_two.setImageDrawable(null);
        mFirstColor.clear();
        // The add entry is not counted; e.g. three entries ending in it give a size of 2, so
        // top_one and top_two turn blue and mFirstColor becomes [13, 13].
        if (size != 0) {
            if ((mFriendData.get(mFriendData.size() - 1).getUserlogo()).equals("assets://add_pic_round.png")) {
                size = size - 1;
            }
        }
        // Only sizes 1 to 4 fill slots; any other size leaves all four slots empty and mFirstColor
        // empty.
        if (size == 1) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
        } else if (size == 2) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
        } else if (size == 3) {
            top_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            top_two.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            bottom_one.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
            mFirstColor.add(T_BLUE);
        } else if (size == 4) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // params exists only between a press of next and the next time this screen resumes.
        params = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code rather than the request code; SELECT_GROUND carries the
        // course name and its id.
        if (resultCode == SELECT_GROUND) {
            String ground = data.getExtras().getString("ground");
            groundId = data.getExtras().getString("groundId");
            mGround.setText(ground);
        } else if (resultCode == SELECT_FRIEND) {
            // Rebuilds the player list from copies of SelectFriendActivity's chosen friends; the
            // new adapter and setTableColor then reset the table to all blue, discarding any
            // earlier tee change.
            mFriendData.clear();
            for (int i = 0; i < SelectFriendActivity.mSelectedFriend.size(); i++) {
                ContactsData contactsData = new ContactsData();
                contactsData.setUserlogo(SelectFriendActivity.mSelectedFriend.get(i).getUserlogo());
                contactsData.setRealname(SelectFriendActivity.mSelectedFriend.get(i).getRealname());
                contactsData.setUserid(SelectFriendActivity.mSelectedFriend.get(i).getUserid());
                mFriendData.add(contactsData);
            }
            adapter = new GroupAdapter(this, mFriendData, mScreenWidth, true);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mFirstColor.clear();
            setTableColor(mFriendData.size());
        } else if (resultCode == SELECT_TABLE) {
            // The tee-change screen returns its colors as the serializable "lastColor" extra.
            mLastColor = (ArrayList<Integer>) data.getSerializableExtra("lastColor");
            adapter = new GroupAdapter(this, mFriendData, mScreenWidth, true);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setLastColor();
        }
    }

    private void setLastColor() {
        // From here on, next reads mLastColor, and mFirstColor is overwritten with the same codes
        // so both lists agree.
        isTeeChanged = true;
        mFirstColor.clear();
        if (mLastColor == null) ;
        assert mLastColor != null;
        for (int i = 0; i < mLastColor.size(); i++)
            mFirstColor.add(mLastColor.get(i));
        // Missing positions keep 0, which matches no case below, so slots beyond the returned list
        // keep their current image; e.g. the two colors [10, 12] repaint only top_one red and
        // top_two white.
        Integer color0 = 0, color1 = 0, color2 = 0, color3 = 0;
        int colorSize = mLastColor.size();
        if (colorSize >= 1) color0 = mLastColor.get(0);
        if (colorSize >= 2) color1 = mLastColor.get(1);
        if (colorSize >= 3) color2 = mLastColor.get(2);
        if (colorSize >= 4) color3 = mLastColor.get(3);
        switch (color0) {
            default:
                break;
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
            default:
                break;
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
            default:
                break;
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
            default:
                break;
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
        // The hardware back key clears the static lists, just as the on-screen back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mFriendData.clear();
            mFirstColor.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Per-player entry serialized into the "player" parameter; its fields reach the JSON through
     * the getters.
     */
    private class selectFriendData {
        private int teeid;
        private String inviteduserid;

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

    /**
     * A message with what 1 and a ContactsData obj removes that player, matched by equals, and
     * recomputes the table through the last created instance, which resets all colors to blue;
     * other what values are ignored.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mFriendData.contains(msg.obj)) {
                        mFriendData.remove(msg.obj);
                        scoring.setTableColor(mFriendData.size());
                    }
                    break;
            }
        }
    };

    /**
     * Returns the instance last set in onCreate, or null before any has been created.
     */
    public static Scoring getInstances(){
        return scoring;
    }
}
