/*
 * Hosts four contact fragments in a MyViewPager whose swiping is turned off, so pages change
 * through the four tab layouts. init looks up the views and measures the first tab's text to size
 * an underline label. onCreate then reads the screen width, fills allFragments, attaches
 * FragmentAdapter and centres the label under the first quarter of the screen. As the pager moves,
 * onPageScrolled slides the label in quarter-screen steps, and onPageSelected colours the chosen
 * tab red and the other three black.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.fragment.FriendAll;
import com.example.administrator.dididaqiu.contacts.fragment.FriendBallGround;
import com.example.administrator.dididaqiu.contacts.fragment.FriendBallTeam;
import com.example.administrator.dididaqiu.contacts.fragment.FriendRole;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.view.MyViewPager;

import java.util.ArrayList;

/**
 * 朋友界面
 */
public class Friend extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private MyViewPager friend_viewpager;
    private ArrayList<Fragment> allFragments;
    private LinearLayout friend_all;
    private LinearLayout friend_ballground;
    private LinearLayout friend_team;
    private LinearLayout friend_edge;
    private TextView friend_all_text;
    private TextView friend_ballground_text;
    private TextView friend_team_text;
    private TextView friend_edge_text;
    /**
     * The underline under the tabs. Its left margin in params sets its horizontal position.
     */
    private View friend_label;
    private EditText search;
    /**
     * These are the label's own LayoutParams, set in setLabelWidth and changed in place on every
     * scroll.
     */
    private LinearLayout.LayoutParams params;
    /**
     * The screen width in pixels. Each tab is treated as a quarter of it.
     */
    private int mScreenWidth;
    /**
     * The label width: the first tab's measured text width plus DensityUtil.dipTopx(this, 10).
     */
    private int mLabelWidth;
    private int text_width;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_friend);
        // Must run first. It creates allFragments, which addFragment fills, and it sets params and
        // mLabelWidth, which the margin call below uses.
        init();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        addFragment();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),allFragments);
        friend_viewpager.setAdapter(adapter);
        // This call has an effect only because getItemPosition returns POSITION_NONE, which makes
        // every page count as changed.
        adapter.notifyDataSetChanged();
        friend_viewpager.setCurrentItem(0);
        // This offset centres the label within the first quarter. For a 1080 px screen and a 100
        // px label: (270 - 100) / 2 = 85. mScreenWidth / 4 uses integer division.
        params.setMargins(
                (mScreenWidth / 4-mLabelWidth)/2, //水平坐标位置
                0,
                0,
                0);
        friend_label.setLayoutParams(params);
        //注册监听器
        friend_all.setOnClickListener(this);
        friend_ballground.setOnClickListener(this);
        friend_team.setOnClickListener(this);
        friend_edge.setOnClickListener(this);
        // Registers this activity, so page moves both shift the label and recolour the tab texts.
        friend_viewpager.setOnPageChangeListener(this);
        search.setOnClickListener(this);
        findViewById(R.id.friend_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //禁止滑动
        friend_viewpager.setScrollble(false);
    }

    /**
     * The order of insertion fixes the page indexes 0 to 3 that onClick and onPageSelected use for
     * the four tabs.
     */
    private void addFragment() {
        FriendAll friendAll = new FriendAll();
        FriendBallGround friendBallGround = new FriendBallGround();
        FriendBallTeam friendBallTeam = new FriendBallTeam();
        FriendRole friendEdge = new FriendRole();
        allFragments.add(friendAll);
        allFragments.add(friendBallGround);
        allFragments.add(friendBallTeam);
        allFragments.add(friendEdge);
    }

    private void init() {
        friend_viewpager = (MyViewPager) findViewById(R.id.friend_viewpager);
        friend_label = findViewById(R.id.friend_label);
        friend_all_text = (TextView) findViewById(R.id.friend_all_text);
        friend_ballground_text = (TextView) findViewById(R.id.friend_ballground_text);
        friend_team_text = (TextView) findViewById(R.id.friend_team_text);
        friend_edge_text = (TextView) findViewById(R.id.friend_edge_text);
        friend_all = (LinearLayout) findViewById(R.id.friend_all);
        friend_ballground = (LinearLayout) findViewById(R.id.friend_ballground);
        friend_team = (LinearLayout) findViewById(R.id.friend_team);
        friend_edge = (LinearLayout) findViewById(R.id.friend_edge);
        search = (EditText) findViewById(R.id.friend_search);
        // Because the field is not focusable, tapping it does not start editing. The click reaches
        // onClick, which opens SearchActivity.
        search.setFocusable(false);
        allFragments = new ArrayList<>();
        //动态计算标签的宽度
        setLabelWidth();
    }

    @Override
    public void onClick(View v) {
        // Each tab layout maps to the fragment index that addFragment gave it.
        switch (v.getId()) {
            case R.id.friend_search:
                //调用搜索
                Intent it_search = new Intent(getApplicationContext(),SearchActivity.class);
                startActivity(it_search);
                break;
            case R.id.friend_all:
                friend_viewpager.setCurrentItem(0);
                break;
            case R.id.friend_ballground:
                friend_viewpager.setCurrentItem(1);
                break;
            case R.id.friend_team:
                friend_viewpager.setCurrentItem(2);
                break;
            case R.id.friend_edge:
                friend_viewpager.setCurrentItem(3);
                break;
            default:
                break;
        }

    }

    /**
     * An UNSPECIFIED measure spec lets the TextView report its natural width. The label is that
     * width plus the padding from DensityUtil. For example, 120 px of text plus 30 px gives 150
     * px.
     */
    private void setLabelWidth() {
        //测量文字的宽度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //以第一个标签文字的宽度为准
        friend_all_text.measure(w, h);
        text_width = friend_all_text.getMeasuredWidth();
        Log.i("width",""+text_width);
        // The cast requires the label's parent to be a LinearLayout. params is kept and reused in
        // onCreate and onPageScrolled.
        params = (LinearLayout.LayoutParams)friend_label
                .getLayoutParams();
        mLabelWidth = text_width + DensityUtil
                .dipTopx(this,10)
                ;
        // The width takes effect only when setLayoutParams is called in onCreate.
        params.width = mLabelWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int i2) {
        // The left margin is the centring offset plus a quarter screen times the fractional page.
        // For 1080 px, a 100 px label, position 1 and offset 0.5: 85 + 270 × 1.5 = 490. The float
        // sum is truncated by the int cast.
        params.setMargins(
                (int) ((mScreenWidth / 4 - mLabelWidth) / 2 + mScreenWidth / 4 *
                        (position + positionOffset)),
                0,
                0,
                0);
        friend_label.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab text is red at a time. Any position outside 0 to 3 leaves the colours
        // unchanged.
        switch (position) {
            case 0:
                friend_all_text.setTextColor(getResources().getColor(R.color.red));
                friend_ballground_text.setTextColor(getResources().getColor(R.color.black));
                friend_team_text.setTextColor(getResources().getColor(R.color.black));
                friend_edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                friend_all_text.setTextColor(getResources().getColor(R.color.black));
                friend_ballground_text.setTextColor(getResources().getColor(R.color.red));
                friend_team_text.setTextColor(getResources().getColor(R.color.black));
                friend_edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                friend_all_text.setTextColor(getResources().getColor(R.color.black));
                friend_ballground_text.setTextColor(getResources().getColor(R.color.black));
                friend_team_text.setTextColor(getResources().getColor(R.color.red));
                friend_edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                friend_all_text.setTextColor(getResources().getColor(R.color.black));
                friend_ballground_text.setTextColor(getResources().getColor(R.color.black));
                friend_team_text.setTextColor(getResources().getColor(R.color.black));
                friend_edge_text.setTextColor(getResources().getColor(R.color.red));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Serves pages from the list passed to its constructor. getCount reads the activity's
     * allFragments, which is that same list.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach, so pages that have been created stay
         * attached when they leave the screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page belongs to a view when that view is the fragment's root view.
            return view == ((Fragment) o).getView();
        }
        @Override
        public int getCount() {
            return allFragments == null ? 0 : allFragments.size();
        }
    }



}
