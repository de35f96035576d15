/*
 * Hosts two child order lists in a ViewPager, with tab labels and a sliding indicator bar.
 * onCreateView first calls init, which finds the views, reads the screen width, fills allFragments
 * and sizes the bar. Only after that does it build the pager adapter and place the bar. The page
 * listener moves the bar during swipes and recolors the tabs on selection, while tab clicks switch
 * pages directly. params is shared between setLabelWidth and the listener, so setLabelWidth must
 * run before any margin is set.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 活动订单：待付款（AOrderWaitToPayFrag）和全部（AOrderAllFrag）两页，与 OrderEventFragment 相同的标签和指示条。
 */
public class OrderActivityFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private View view;
    /**
     * The list lives as long as this fragment instance. When the view is recreated, addFragment
     * skips refilling it, so the same two page fragments are reused.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<>();
    private TextView activity_order_all, activity_order_wait_topay;
    private View label;
    private LinearLayout.LayoutParams params;
    /**
     * All in pixels: the screen width, the bar width and the measured width of the tab text.
     */
    private int mScreenWidth, mLabelWidth, text_width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderactivity, container, false);
        init();
        // The child fragment manager nests the pages under this fragment rather than under the
        // activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The indicator sits centred under the first of the two tab slots.
        params.setMargins(((mScreenWidth / 2) - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example with a 1080 px screen and a 100 px bar: the base margin is (540−100)/2 =
                // 220. Halfway to page 1 (position 0, offset 0.5) adds 540×0.5 = 270, giving 490.
                // Fully on page 1 the margin is 220+540 = 760.
                params.setMargins((int) (((mScreenWidth / 2) - mLabelWidth) / 2 + (mScreenWidth / 2 * (position + positionOffset))), 0, 0, 0);
                label.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Colors change only once a page is selected, not while the user is dragging.
                setTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    private void init() {
        viewPager = (ViewPager) view.findViewById(R.id.activityorderViewpager);
        activity_order_all = (TextView) view.findViewById(R.id.activity_order_all);
        activity_order_wait_topay = (TextView) view.findViewById(R.id.activity_order_wait_topay);
        label = view.findViewById(R.id.activityorder_label);
        activity_order_all.setOnClickListener(this);
        activity_order_wait_topay.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        addFragment();
        setLabelWidth();
    }

    /**
     * Page 0 is wait-to-pay, page 1 is all.
     */
    private void setTabColor(int position) {
        // Any position other than 0 is treated as page 1.
        if (position == 0) {
            activity_order_wait_topay.setTextColor(getResources().getColor(R.color.red));
            activity_order_all.setTextColor(getResources().getColor(R.color.black));
        } else {
            activity_order_all.setTextColor(getResources().getColor(R.color.red));
            activity_order_wait_topay.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_order_wait_topay:
                // Recolors here as well, because onPageSelected does not fire when the tapped page
                // is already current.
                viewPager.setCurrentItem(0);
                setTabColor(0);
                break;
            case R.id.activity_order_all:
                viewPager.setCurrentItem(1);
                setTabColor(1);
                break;
            default:
                break;
        }
    }

    /**
     * List order is page order: 0 wait-to-pay, 1 all.
     */
    private void addFragment() {
        // Prevents duplicate pages when onCreateView runs again for the same fragment instance.
        if (!allFragments.isEmpty()) {
            return;
        }
        AOrderWaitToPayFrag aOrderWaitToPayFrag = new AOrderWaitToPayFrag();
        AOrderAllFrag aOrderAllFrag = new AOrderAllFrag();
        allFragments.add(aOrderWaitToPayFrag);
        allFragments.add(aOrderAllFrag);
    }

    /**
     * 算出文字的宽度
     */
    private void setLabelWidth() {
        // UNSPECIFIED specs let the TextView report its natural text width before layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity_order_all.measure(w, h);
        // Only the "all" tab is measured, and both tabs share the resulting bar width.
        text_width = activity_order_all.getMeasuredWidth();
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // The bar gets the text width plus DensityUtil.dipTopx of 10. The bar's own LayoutParams
        // object is kept in params, so later margin changes edit the bar directly.
        mLabelWidth = params.width = text_width + DensityUtil.dipTopx(getActivity(), 10.0F);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no list, so the pager shows no pages instead of throwing.
            return (fragments == null) ? 0 : fragments.size();
        }
    }
}
