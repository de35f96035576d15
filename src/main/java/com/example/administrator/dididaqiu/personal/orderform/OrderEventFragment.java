/*
 * Shows two event order lists in a ViewPager, with two text tabs above it and an underline label
 * that slides beneath them as the pager moves. onCreateView inflates the layout and calls init,
 * which looks up the views, reads the screen width, fills allFragments and sizes the label. The
 * adapter and the label's first margin come only after init, because both use fields that init
 * sets. Page 0 is the wait-to-pay list and page 1 the all list. Tab taps and page changes both
 * colour the chosen tab red and the other black.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.DensityUtil;

import java.util.ArrayList;

public class OrderEventFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private View view;
    /**
     * Pages in pager order; the adapter holds this same list object, so the contents addFragment
     * leaves here are exactly what the pager shows.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<>();
    private TextView activity_all, activity_wait_topay;
    private View label;
    /**
     * Layout params of the label, assigned in setLabelWidth and then changed in place for every
     * margin update, so setLabelWidth must run before any setMargins call.
     */
    private LinearLayout.LayoutParams params;
    private int mScreenWidth, mLabelWidth, text_width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderevent, container, false);
        init();
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // Centres the label under the first of two half-width tabs: with a 1080 px screen and a
        // 200 px label, (540 - 200) / 2 = 170 px.
        params.setMargins(((mScreenWidth / 2) - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the label half a screen per page, scaled by the scroll fraction: with the
                // same numbers, position 0 and offset 0.5 give 170 + 540 * 0.5 = 440 px, halfway
                // between the two tabs.
                params.setMargins((int) (((mScreenWidth / 2) - mLabelWidth) / 2 + (mScreenWidth / 2 * (position + positionOffset))), 0, 0, 0);
                label.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Index follows addFragment's order: 0 is the wait-to-pay page, 1 the all page.
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        activity_wait_topay.setTextColor(getResources().getColor(R.color.red));
                        activity_all.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        activity_all.setTextColor(getResources().getColor(R.color.red));
                        activity_wait_topay.setTextColor(getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }


    private void init() {
        viewPager = (ViewPager) view.findViewById(R.id.eventorderViewpager);
        activity_all = (TextView) view.findViewById(R.id.event_all);
        activity_wait_topay = (TextView) view.findViewById(R.id.event_wait_topay);
        label = view.findViewById(R.id.eventorder_label);
        activity_all.setOnClickListener(this);
        activity_wait_topay.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels is the basis for the tab width, and each of the two tabs is taken
        // as half of it.
        mScreenWidth = dm.widthPixels;
        // Order matters: the list must be filled before onCreateView builds the adapter, and
        // setLabelWidth assigns params, which onCreateView then uses.
        addFragment();
        setLabelWidth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_wait_topay:
                viewPager.setCurrentItem(0);
                activity_wait_topay.setTextColor(getResources().getColor(R.color.red));
                activity_all.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.event_all:
                viewPager.setCurrentItem(1);
                activity_all.setTextColor(getResources().getColor(R.color.red));
                activity_wait_topay.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }


    private void addFragment() {
        // Clearing first keeps the pager at exactly two pages if the view is created again while
        // this fragment instance and its list survive.
        allFragments.clear();
        EOrderWaitFrag eOrderWaitFrag = new EOrderWaitFrag();
        EOrderAllFrag eOrderAllFrag = new EOrderAllFrag();
        allFragments.add(eOrderWaitFrag);
        allFragments.add(eOrderAllFrag);
    }

    /**
     * 算出文字的宽度
     */
    private void setLabelWidth() {
        // An UNSPECIFIED spec of size 0 lets the tab report its natural text width before any
        // layout pass has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity_all.measure(w, h);
        text_width = activity_all.getMeasuredWidth();
        Log.i("width", text_width + "");
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // Label width is the measured width of the all tab plus 10 dp converted to pixels; the
        // same value goes into mLabelWidth for the margin arithmetic.
        mLabelWidth = params.width = text_width + DensityUtil.dipTopx(getActivity(), 10.0F);
    }

    /**
     * Adapter over the shared fragment list; getCount reports 0 when the list is null.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager rebuild its pages after
            // notifyDataSetChanged instead of keeping their old positions.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page belongs to a fragment when it is that fragment's root view.
            return view == ((Fragment) obj).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 留空，使fragment被复用，而不是每次跳转都重绘
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }
    }
}
