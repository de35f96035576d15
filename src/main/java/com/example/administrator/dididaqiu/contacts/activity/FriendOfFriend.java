/*
 * Shows friends-of-friends in four tabs: each tab header selects a page of a swipeable pager of
 * four fragments, and an underline follows the pager. onCreate looks up the views and sizes the
 * underline from the first tab's text. It then builds the fragment list, attaches the adapter and
 * places the underline under tab 0. Tab clicks set the pager's page. Pager callbacks slide the
 * underline during swipes and recolor the tab texts on selection. The order of fragments in
 * addFragment must match the indices 0 to 3 used in onClick and onPageSelected.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.fragment.FoFAllFragment;
import com.example.administrator.dididaqiu.contacts.fragment.FoFBallGroundFragment;
import com.example.administrator.dididaqiu.contacts.fragment.FoFBallTeamFragment;
import com.example.administrator.dididaqiu.contacts.fragment.FoFRoleFragment;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.view.MyViewPager;

import java.util.ArrayList;

/**
 * 好友的好友
 */
public class FriendOfFriend extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private LinearLayout all,ballGround,team,edge;
    private TextView all_text,ballground_text,team_text,edge_text;//text控件
    private View label;
    private MyViewPager viewPager;
    private ArrayList<Fragment> allFragments;
    /**
     * This is the label's own LayoutParams object, shared by setLabelWidth, onCreate and
     * onPageScrolled; each one changes it in place and then re-applies it to the label.
     */
    private LinearLayout.LayoutParams params; //标签横线布局params
    private int mScreenWidth;   //屏幕宽度
    private int text_width;     //标签文字宽度
    /**
     * Width in pixels: the first tab's text width plus 10dp. It is computed once in setLabelWidth
     * and used under every tab.
     */
    private int mLabelWidth;    //横线宽度
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_of_friend);
        // init must run first because it creates allFragments and sets params and mLabelWidth,
        // which the lines below rely on.
        init();
        //获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        addFragment();  //添加Fragment
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);    //默认选中0
        // This centers the underline in the first quarter of the screen: with a 1080px screen and
        // a 130px label, each tab is 270px wide and the left margin is (270 - 130) / 2 = 70.
        params.setMargins((mScreenWidth / 4 - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);


        all.setOnClickListener(this);
        ballGround.setOnClickListener(this);
        team.setOnClickListener(this);
        edge.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
    }

    //控件初始化
    private void init(){
        all = (LinearLayout)findViewById(R.id.friendoffriend_all);
        ballGround = (LinearLayout)findViewById(R.id.friendoffriend_ballground);
        team = (LinearLayout)findViewById(R.id.friendoffriend_team);
        edge = (LinearLayout)findViewById(R.id.friendoffriend_edge);
        all_text = (TextView)findViewById(R.id.friendoffriend_all_text);
        label = findViewById(R.id.friendoffriend_label);
        viewPager = (MyViewPager)findViewById(R.id.friendoffriend_viewpager);
        ballground_text = (TextView)findViewById(R.id.friendoffriend_ballground_text);
        team_text = (TextView)findViewById(R.id.friendoffriend_team_text);
        edge_text = (TextView)findViewById(R.id.friendoffriend_edge_text);
        back = (ImageView)findViewById(R.id.fof_Back);
        allFragments = new ArrayList<Fragment>();
        setLabelWidth();    //设置标签横线宽度
    }

    //添加Fragment
    private void addFragment(){
        FoFAllFragment foFAllFragment = new FoFAllFragment();
        FoFBallGroundFragment foFBallGroundFragment = new FoFBallGroundFragment();
        FoFBallTeamFragment foFBallTeamFragment = new FoFBallTeamFragment();
        FoFRoleFragment foFRoleFragment = new FoFRoleFragment();
        allFragments.add(foFAllFragment);
        allFragments.add(foFBallGroundFragment);
        allFragments.add(foFBallTeamFragment);
        allFragments.add(foFRoleFragment);
    }

    //设置标签横线宽度
    private void setLabelWidth(){
        // With UNSPECIFIED specs the TextView reports its natural text size; no layout pass has
        // run yet in onCreate, so the measured width is the only width available here.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        all_text.measure(w, h);

        text_width = all_text.getMeasuredWidth();
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // Only the first tab's text is measured, so tabs with longer or shorter labels still get
        // the same underline width.
        mLabelWidth = text_width + DensityUtil.dipTopx(this,10);
        params.width =mLabelWidth;
    }

        //设置点击事件
    @Override
    public void onClick(View v) {
        // The page indices match the order in which addFragment adds the fragments; the back arrow
        // closes the screen instead.
        switch (v.getId()){
            case R.id.fof_Back :
                finish();
                break;
            case R.id.friendoffriend_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.friendoffriend_ballground:
                viewPager.setCurrentItem(1);
                break;
            case R.id.friendoffriend_team:
                viewPager.setCurrentItem(2);
                break;
            case R.id.friendoffriend_edge:
                viewPager.setCurrentItem(3);
                break;
        }
    }
    // 当页面滑动时
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // This adds one tab width per page swiped to the centered offset. For example, with a
        // 1080px screen and a 130px label at position 1 with offset 0.5: 70 + 270 * 1.5 = 475. The
        // screen width is divided by four in integer math before it is multiplied.
        params.setMargins((int) ((mScreenWidth / 4 - mLabelWidth) / 2 + mScreenWidth
                / 4 * (position + positionOffset)), 0, 0, 0);
        // The changed params are set again so the label is laid out at its new margin.
        label.setLayoutParams(params);
    }
    // 当选择了那个页面之后
    @Override
    public void onPageSelected(int index) {
        // The selected tab's text turns red and the other three turn black; an index outside 0 to
        // 3 leaves every color unchanged.
        switch (index) {
            case 0:
                all_text.setTextColor(getResources().getColor(R.color.red));
                ballground_text.setTextColor(getResources().getColor(R.color.black));
                team_text.setTextColor(getResources().getColor(R.color.black));
                edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                all_text.setTextColor(getResources().getColor(R.color.black));
                ballground_text.setTextColor(getResources().getColor(R.color.red));
                team_text.setTextColor(getResources().getColor(R.color.black));
                edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                all_text.setTextColor(getResources().getColor(R.color.black));
                ballground_text.setTextColor(getResources().getColor(R.color.black));
                team_text.setTextColor(getResources().getColor(R.color.red));
                edge_text.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                all_text.setTextColor(getResources().getColor(R.color.black));
                ballground_text.setTextColor(getResources().getColor(R.color.black));
                team_text.setTextColor(getResources().getColor(R.color.black));
                edge_text.setTextColor(getResources().getColor(R.color.red));
                break;

        }
    }
    /**
     * Scroll state changes are not used; the empty body only satisfies the listener interface.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //适配器
    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * This is the activity's allFragments list itself, so getItem returns those same fragment
         * instances.
         */
        ArrayList<Fragment> fragments;
        private FragmentManager fm;
        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm  = fm;
            this.fragments = fragments;
        }
        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called, so it rebuilds its pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view belongs to an object when it is that fragment's root view.
            return view == ((Fragment) object).getView();
        }

        // 不销毁页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
