/*
 * Hosts four contact tabs, in order friends, coaches, higher and ball teams, in a MyViewPager
 * driven by tab taps. onCreateView binds the views and measures the indicator bar. It reads the
 * screen width, fills allFragments and attaches the adapter. It then places the bar under the
 * first quarter of the screen. While the pager scrolls, onPageScrolled slides the bar by changing
 * its left margin, and onPageSelected colours the chosen tab's text red. The search field only
 * opens SearchActivity.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.activity.SearchActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.view.MyViewPager;

import java.util.ArrayList;

public class ContactsFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View view;
    private TextView ballTeamText;
    private TextView coachText;
    private TextView friendText;
    private TextView higherText;
    private ArrayList<Fragment> allFragments;
    private MyViewPager viewPager;
    private View label;
    private EditText search;
    /**
     * This is the indicator bar's own LayoutParams object. setLabelWidth sets its width, and later
     * code changes its margin and applies it again.
     */
    private LinearLayout.LayoutParams params;
    private int text_width;
    private LinearLayout friend_layout;
    private LinearLayout coach_layout;
    private LinearLayout higher_layout;
    private LinearLayout ball_team_layout;
    private int mScreenWidth;
    private int mLabelWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contacts, container, false);
        // init must run before the margin below is set, because setLabelWidth inside it sets
        // params and mLabelWidth.
        init();

        //获取手机屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;

        //添加4个fragment
        addframent();
        // Child fragments go through getChildFragmentManager, so they belong to this fragment
        // rather than to the activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // This runs before the page listener is registered, so onPageSelected is not called for it
        // and the starting tab colours come from the layout.
        viewPager.setCurrentItem(0);


        //设置指示条初始位置
        params.setMargins((mScreenWidth / 4 - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);


        friend_layout.setOnClickListener(this);
        coach_layout.setOnClickListener(this);
        higher_layout.setOnClickListener(this);
        ball_team_layout.setOnClickListener(this);
        search.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);
        viewPager.setScrollble(false);
        return view;
    }


    /**
     * 初始化
     */
    private void init() {
        ballTeamText = (TextView) view.findViewById(R.id.fragment_contacts_ballTeamText);
        coachText = (TextView) view.findViewById(R.id.fragment_contacts_coachText);
        friendText = (TextView) view.findViewById(R.id.fragment_contacts_friendText);
        higherText = (TextView) view.findViewById(R.id.fragment_contacts_higherText);
        viewPager = (MyViewPager) view.findViewById(R.id.contacts_all);
        label = view.findViewById(R.id.contacts_label);
        friend_layout = (LinearLayout) view.findViewById(R.id.friend_layout);
        coach_layout = (LinearLayout) view.findViewById(R.id.coach_layout);
        higher_layout = (LinearLayout) view.findViewById(R.id.higher_layout);
        ball_team_layout = (LinearLayout) view.findViewById(R.id.ball_team_layout);
        search = (EditText) view.findViewById(R.id.fragment_contacts_search);
        // A non-focusable EditText takes no typing focus, so a tap reaches the click listener and
        // opens SearchActivity instead.
        search.setFocusable(false);
        allFragments = new ArrayList<>();
        setLabelWidth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_contacts_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // The page indexes here must match the order in addframent.
            case R.id.friend_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.coach_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.higher_layout:
                viewPager.setCurrentItem(2);
                break;
            case R.id.ball_team_layout:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * The order added here sets the page index for each tab, which onClick and onPageSelected
     * depend on.
     */
    public void addframent() {
        BallTeamFragment ballTeamFragment = new BallTeamFragment();
        HigherFragment higherFragment = new HigherFragment();
        CoachFragment coachFragment = new CoachFragment();
        FriendFragment friendFragment = new FriendFragment();
        allFragments.add(friendFragment);
        allFragments.add(coachFragment);
        allFragments.add(higherFragment);
        allFragments.add(ballTeamFragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each quarter of the screen is one tab, so the bar moves by a quarter per page, with a
        // fraction added mid-swipe. Example: width 1080, bar 130, position 1 and offset 0.5 give
        // 70 + 270 × 1.5 = 475. The quarter is computed in integer maths before the float
        // multiplication.
        params.setMargins((int) ((mScreenWidth / 4 - mLabelWidth) / 2 + mScreenWidth / 4 * (position + positionOffset)), 0, 0, 0);
        label.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Indexes 0 to 3 follow the addframent order. Any other index leaves the colours as they
        // are.
        switch (position) {
            case 0:
                friendText.setTextColor(getActivity().getResources().getColor(R.color.red));
                coachText.setTextColor(getActivity().getResources().getColor(R.color.black));
                higherText.setTextColor(getActivity().getResources().getColor(R.color.black));
                ballTeamText.setTextColor(getActivity().getResources().getColor(R.color.black));
                break;
            case 1:
                friendText.setTextColor(getActivity().getResources().getColor(R.color.black));
                coachText.setTextColor(getActivity().getResources().getColor(R.color.red));
                higherText.setTextColor(getActivity().getResources().getColor(R.color.black));
                ballTeamText.setTextColor(getActivity().getResources().getColor(R.color.black));
                break;
            case 2:
                friendText.setTextColor(getActivity().getResources().getColor(R.color.black));
                coachText.setTextColor(getActivity().getResources().getColor(R.color.black));
                higherText.setTextColor(getActivity().getResources().getColor(R.color.red));
                ballTeamText.setTextColor(getActivity().getResources().getColor(R.color.black));
                break;
            case 3:
                friendText.setTextColor(getActivity().getResources().getColor(R.color.black));
                coachText.setTextColor(getActivity().getResources().getColor(R.color.black));
                higherText.setTextColor(getActivity().getResources().getColor(R.color.black));
                ballTeamText.setTextColor(getActivity().getResources().getColor(R.color.red));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        /**
         * POSITION_NONE tells the pager that every page is gone, so notifyDataSetChanged makes it
         * drop and rebuild all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counts the outer allFragments field, which in this class is the same list passed to
            // the constructor.
            return allFragments == null ? 0 : allFragments.size();
        }

    }

    /**
     * Must run after ballTeamText and label are bound. UNSPECIFIED specs measure the text at its
     * natural width before any layout pass. The bar's width is that width plus
     * DensityUtil.dipTopx(getActivity(), 10.0F). For example, text 100 wide plus 30 gives 130.
     */
    private void setLabelWidth() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ballTeamText.measure(w, h);
        text_width = ballTeamText.getMeasuredWidth();
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        mLabelWidth = params.width = text_width + DensityUtil.dipTopx(getActivity(), 10.0F);
    }
}
