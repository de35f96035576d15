/*
 * Hosts three trend pages (all, friend, hot) in a ViewPager under a header of three tab labels,
 * with an underline view that slides beneath them. init must run first because it sets the screen
 * width, the underline's width and its shared LayoutParams, which the margin formulas in
 * onCreateView and onPageScrolled then reuse. Scrolling moves the underline in proportion to the
 * page offset, page selection recolors the tabs, and tab clicks jump to pages 0 to 2. The publish
 * icon opens LoginActivity when the user is not logged in, and PublishTrendsActivity otherwise.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.utils.SPUtils;

import java.util.ArrayList;

/**
 * 动态界面Fragment
 */

public class TrendsFragment extends Fragment implements View.OnClickListener{
    private TextView trends_all,trends_friend,trends_hot;
    private ViewPager viewPager;
    /**
     * The sliding underline; only its left margin changes.
     */
    private View label;
    /**
     * Page order fixes the indices used by onClick and onPageSelected: 0 all, 1 friend, 2 hot.
     */
    private ArrayList<Fragment>allFragments=new ArrayList<>();
    /**
     * mLabelWidth is the measured tab text width plus 10dp, and mScreenWidth is the display width
     * in pixels.
     */
    private int text_width,mScreenWidth,mLabelWidth;
    /**
     * This is the label's own LayoutParams object, mutated and reassigned to move the underline.
     */
    private LinearLayout.LayoutParams params;
    private ImageView trends_publish;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trends,container,false);
        // Sets the views, screen width, fragments and label width that every line below depends
        // on.
        init(view);
        // Uses the child manager because the pages are fragments nested inside this fragment.
        FragmentAdapter adapter=new FragmentAdapter(getChildFragmentManager(),allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // The tab area is the screen minus 80dp, split into three slots; the label is centered in
        // the first slot after a 40dp inset. E.g. width 1080px at density 3: slot
        // (1080-240)/3=280, label 150, margin (280-150)/2+120=185.
        params.setMargins((((mScreenWidth-DensityUtil.dipTopx(getActivity(),80.0f))/3)-mLabelWidth)/2+DensityUtil.dipTopx(getActivity(),40.0f),0,0,0);
        label.setLayoutParams(params);
        trends_hot.setOnClickListener(this);
        trends_friend.setOnClickListener(this);
        trends_all.setOnClickListener(this);
        trends_publish.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Adds slot×(position+offset) to the first-slot margin. With the numbers above,
                // position 1 and offset 0.5 give 185+280×1.5=605; the float result is truncated to
                // int.
                params.setMargins((int) ((((mScreenWidth-DensityUtil.dipTopx(getActivity(),80.0f))/3)-mLabelWidth)/2+DensityUtil.dipTopx(getActivity(),40.0f)+((mScreenWidth-DensityUtil.dipTopx(getActivity(),80.0f))/3)*(position+positionOffset)),0,0,0);
                label.setLayoutParams(params);
            }
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab turns red; positions outside 0 to 2 leave the colors
                // unchanged.
                switch (position){
                    case 0:
                        trends_all.setTextColor(getResources().getColor(R.color.red));
                        trends_friend.setTextColor(getResources().getColor(R.color.black));
                        trends_hot.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        trends_all.setTextColor(getResources().getColor(R.color.black));
                        trends_friend.setTextColor(getResources().getColor(R.color.red));
                        trends_hot.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        trends_all.setTextColor(getResources().getColor(R.color.black));
                        trends_friend.setTextColor(getResources().getColor(R.color.black));
                        trends_hot.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }
    private void init(View view) {
        /**viewpager加载*/
        viewPager= (ViewPager) view.findViewById(R.id.trends_viewPager);
        /**顶部导航栏上面三个微博title*/
        trends_all= (TextView) view.findViewById(R.id.trends_all);
        label=view.findViewById(R.id.trends_label);
        trends_friend= (TextView) view.findViewById(R.id.trends_friend);
        trends_hot= (TextView) view.findViewById(R.id.trends_hot);
        trends_publish= (ImageView) view.findViewById(R.id.trends_publish);
        /**获取屏幕的宽度*/
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity is used while the view is being created, when the fragment is attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        /**碎片*/
        addFragment();
        setLabelWidth();
    }

    private void setLabelWidth() {
        // UNSPECIFIED specs make measure return the text's natural width, which is needed here
        // because the view has not been laid out yet.
        int widthMeasureSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        trends_all.measure(widthMeasureSpec,heightMeasureSpec);
        text_width=trends_all.getMeasuredWidth();
        Log.i("width",text_width+"");
        params= (LinearLayout.LayoutParams) label.getLayoutParams();
        // Chained assignment stores the width both in the params and in mLabelWidth, e.g. text
        // 120px plus 10dp at density 3 gives 150px.
        params.width=mLabelWidth=text_width+ DensityUtil.dipTopx(getActivity(),10.0f);

    }

    private void addFragment() {
        // allFragments is a field that outlives the view, so clearing it stops a recreated view
        // from holding six pages.
        allFragments.clear();
        TrendsAllFragment all=new TrendsAllFragment();
        TrendsFriendFragment friend=new TrendsFriendFragment();
        TrendsHotFragment hot=new TrendsHotFragment();
        allFragments.add(all);
        allFragments.add(friend);
        allFragments.add(hot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.trends_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.trends_friend:
                viewPager.setCurrentItem(1);
                break;
            case R.id.trends_hot:
                viewPager.setCurrentItem(2);
                break;
            case R.id.trends_publish:
                // Not logged in opens login instead of publishing; the user must tap publish again
                // afterwards.
                if (!SPUtils.getLogin(getActivity())) {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), PublishTrendsActivity.class));

                }
                break;

        }
    }

    private class FragmentAdapter extends FragmentPagerAdapter{
        private ArrayList<Fragment>fragments;
        private FragmentManager fm;
        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment>fragments) {
            super(fm);
            this.fm=fm;
            this.fragments=fragments;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
        @Override
        public android.support.v4.app.Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches a view when the fragment's root view is that view.
            return arg0 == ((Fragment)arg1).getView();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
        @Override
        public int getCount() {
            // A null list reports zero pages.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
