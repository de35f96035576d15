/*
 * Shows three ground order lists in a ViewPager, with three text tabs and an underline label that
 * slides beneath them. The pages are wait-to-pay, wait-to-use and all, in that order. onCreateView
 * inflates the layout and calls init, which binds the views and click listeners, reads the screen
 * width, builds the page list and sizes the label. The adapter and the first label margin are set
 * only after that, because both use fields init fills. A tab tap selects its page, and page
 * changes recolour the tabs so that only the current one is red. Every scroll frame recomputes the
 * label's left margin from the page index plus offset.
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

public class OrderGroundFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private View view;
    /**
     * Page list shared with the adapter by reference; its order fixes which tab maps to which page
     * index.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<>();
    private TextView ground_all, ground_wait_touse, ground_wait_topay;
    private View label;
    /**
     * Params object from the label, filled in by setLabelWidth and reused for every margin change,
     * so setLabelWidth has to run before the first setMargins.
     */
    private LinearLayout.LayoutParams params;
    private int mScreenWidth, mLabelWidth, text_width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderground, container, false);
        init();
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // Centres the label under the first of three third-width tabs: a 1080 px screen and a 200
        // px label give (360 - 200) / 2 = 80 px.
        params.setMargins(((mScreenWidth / 3) - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shifts the label by a third of the screen per page, scaled by the scroll
                // fraction: position 1 with offset 0.25 gives 80 + 360 * 1.25 = 530 px, a quarter
                // of the way from the middle tab to the right one.
                params.setMargins((int) (((mScreenWidth / 3) - mLabelWidth) / 2 + (mScreenWidth / 3 * (position + positionOffset))), 0, 0, 0);
                label.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Only recolours here, since the pager has already moved to this page; the indices
                // match the order in addFragment.
                switch (position) {
                    case 0:
                        ground_wait_topay.setTextColor(getResources().getColor(R.color.red));
                        ground_wait_touse.setTextColor(getResources().getColor(R.color.black));
                        ground_all.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        ground_wait_topay.setTextColor(getResources().getColor(R.color.black));
                        ground_wait_touse.setTextColor(getResources().getColor(R.color.red));
                        ground_all.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        ground_wait_topay.setTextColor(getResources().getColor(R.color.black));
                        ground_wait_touse.setTextColor(getResources().getColor(R.color.black));
                        ground_all.setTextColor(getResources().getColor(R.color.red));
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
        ground_wait_touse = (TextView) view.findViewById(R.id.ground_wait_touse);//待使用
        ground_all = (TextView) view.findViewById(R.id.ground_all);//全部
        viewPager = (ViewPager) view.findViewById(R.id.groundorderViewpager);//viewpager
        label = view.findViewById(R.id.groundorder_label);//标签
        ground_wait_topay = (TextView) view.findViewById(R.id.ground_wait_topay);//待支付
        ground_wait_topay.setOnClickListener(this);
        ground_wait_touse.setOnClickListener(this);
        ground_all.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, split into three equal tab slots for every label position.
        mScreenWidth = dm.widthPixels;
        // The page list must be filled before onCreateView creates the adapter, and setLabelWidth
        // provides the params object onCreateView relies on.
        addFragment();
        setLabelWidth();
    }

    private void addFragment() {
        GOrderWaitToPayFrag gowtp = new GOrderWaitToPayFrag();//待支付
        GOrderWaitToUseFrag gowtu = new GOrderWaitToUseFrag();//待使用
        GOrderAll goa = new GOrderAll();//全部
        // Clearing before adding keeps exactly three pages if the view is created again for the
        // same fragment instance.
        allFragments.clear();
        allFragments.add(gowtp);
        allFragments.add(gowtu);
        allFragments.add(goa);
    }

    @Override
    public void onClick(View v) {
        // Each tab moves the pager to its page and colours itself red. When the page actually
        // changes, onPageSelected applies the same colours again.
        switch (v.getId()) {
            case R.id.ground_wait_topay:
                viewPager.setCurrentItem(0);
                ground_wait_topay.setTextColor(getResources().getColor(R.color.red));
                ground_wait_touse.setTextColor(getResources().getColor(R.color.black));
                ground_all.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ground_wait_touse:
                viewPager.setCurrentItem(1);
                ground_wait_topay.setTextColor(getResources().getColor(R.color.black));
                ground_wait_touse.setTextColor(getResources().getColor(R.color.red));
                ground_all.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ground_all:
                ground_wait_topay.setTextColor(getResources().getColor(R.color.black));
                ground_wait_touse.setTextColor(getResources().getColor(R.color.black));
                ground_all.setTextColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * 算出文字的宽度
     */
    private void setLabelWidth() {
        // UNSPECIFIED specs of size 0 let the tab measure to its natural text width before layout.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only the all tab is measured, and its width sizes the label for all three tabs.
        ground_all.measure(w, h);
        text_width = ground_all.getMeasuredWidth();
        Log.i("width", text_width + "");
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // Label width is that text width plus 10 dp in pixels, kept in mLabelWidth as well for the
        // centring arithmetic.
        mLabelWidth = params.width = text_width + DensityUtil.dipTopx(getActivity(), 10.0F);
    }

    /**
     * Serves pages straight from the shared list, with 0 pages when the list is null.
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
            // POSITION_NONE for every item makes the pager treat all pages as changed on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Matches a page view to the fragment whose root view it is.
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
