/*
 * Shows three booking-venue lists in a ViewPager, with a row of three text tabs and a sliding
 * indicator view under them. onCreate first runs init, which finds the views, reads the screen
 * width, sizes the indicator from the first tab's measured text and fills the fragment list. Only
 * after that can the page listener and the initial margin use params and the two widths. The
 * static CourtBookActivity.courtbook picks the starting page. Swipes and tab taps both colour the
 * selected tab red and the others black.
 */
package com.example.administrator.dididaqiu.activity;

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
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.yudinground.YudingHostFragment;
import com.example.administrator.dididaqiu.yudinground.YudingNearbyFragment;
import com.example.administrator.dididaqiu.yudinground.YudingOftenFragment;

import java.util.ArrayList;

/*
* 选择预定球场
* */
public class ChooseYudingGround extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView yuding_back;
    private TextView host, nearby, often;
    /**
     * Page list shared by reference with FragmentAdapter. Its order (host, nearby, often) must
     * match the tab indices 0, 1 and 2 used in every switch in this class.
     */
    private ArrayList<Fragment> allFragment = new ArrayList<Fragment>();
    private View label;// 指示器
    /**
     * Set once in init. Each tab slot is taken as a third of this width, using integer division.
     */
    private int mScreenWidth;// 屏幕的宽度px
    private int mLabelWidth;// 指示器宽度 = 字体宽度 + 左右边距

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_yuding_ground);

        init();
        // The adapter wraps allFragment, which init has already filled, so getCount sees all three
        // pages from the start.
        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                allFragment);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The left margin centres the indicator inside one slot, then shifts it by one slot
            // width per page. With a 1080 px screen and a 120 px indicator: (360 − 120) / 2 = 120,
            // plus 360 × (0 + 0.5) = 180, so the margin is 300 px halfway from page 0 to page 1.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 指示器跟随页面滑动
                params.setMargins((int) ((mScreenWidth / 3 - mLabelWidth) / 2
                        + mScreenWidth / 3 * (position + positionOffset)), 0, 0, 0);
                label.setLayoutParams(params);// 生效
            }

            // Recolours the tabs for the page that settles, whether it came from a swipe or from
            // setCurrentItem in onClick. Positions outside 0 to 2 change nothing.
            @Override
            public void onPageSelected(int position) {
                switch (position) {

                    case 0:
                        host.setTextColor(getResources().getColor(R.color.red));
                        nearby.setTextColor(getResources().getColor(R.color.black));
                        often.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        host.setTextColor(getResources().getColor(R.color.black));
                        nearby.setTextColor(getResources().getColor(R.color.red));
                        often.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        host.setTextColor(getResources().getColor(R.color.black));
                        nearby.setTextColor(getResources().getColor(R.color.black));
                        often.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
            }

            /**
             * 当滑动状态改变时调用
             * state = 1的时候表示正在滑动，
             * state = 2的时候表示滑动完毕了，state = 0的时
             * 候表示什么都没做，就是停在那。
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 初始化配置
        params.setMargins((mScreenWidth / 3 - mLabelWidth) / 2, 0, 0, 0);
        label.setLayoutParams(params);// 生效
        viewPager.setAdapter(adapter);
        // 根据入口显示相应的 fragment
        if (CourtBookActivity.courtbook == 1) {
            // courtbook is an Integer that these comparisons unbox, so it must be non-null here;
            // CourtBookActivity sets it in the same click that opens this screen. Value 1 maps to
            // page 0, 2 to page 1 and 3 to page 2. Any other value leaves the pager on page 0 with
            // no tab highlighted.
            viewPager.setCurrentItem(0);
            host.setTextColor(getResources().getColor(R.color.red));
            nearby.setTextColor(getResources().getColor(R.color.black));
            often.setTextColor(getResources().getColor(R.color.black));
        } else if (CourtBookActivity.courtbook == 2) {
            viewPager.setCurrentItem(1);
            host.setTextColor(getResources().getColor(R.color.black));
            nearby.setTextColor(getResources().getColor(R.color.red));
            often.setTextColor(getResources().getColor(R.color.black));
        } else if (CourtBookActivity.courtbook == 3) {
            viewPager.setCurrentItem(2);
            host.setTextColor(getResources().getColor(R.color.black));
            nearby.setTextColor(getResources().getColor(R.color.black));
            often.setTextColor(getResources().getColor(R.color.red));
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop and re-add
        // every page it currently holds.
        adapter.notifyDataSetChanged();
        host.setOnClickListener(this);
        nearby.setOnClickListener(this);
        often.setOnClickListener(this);
        yuding_back.setOnClickListener(this);
    }

    /**
     * Order matters here. setLabelWidth measures host and reads label's params, so both views must
     * be found first. mScreenWidth must also be set before onCreate computes any margin.
     */
    private void init() {
        yuding_back = (ImageView) findViewById(R.id.yuding_back);
        host = (TextView) findViewById(R.id.ground_host);
        often = (TextView) findViewById(R.id.ground_often);
        nearby = (TextView) findViewById(R.id.ground_nearby);
        host = (TextView) findViewById(R.id.ground_host);
        label = (View) findViewById(R.id.ground_label);
        viewPager = (ViewPager) findViewById(R.id.ground_viewPager);
        //获取手机屏幕的大小
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        setLabelWidth();
        addFragment();
    }

    /**
     * List order is page order: 0 host fragment, 1 nearby fragment, 2 often fragment, as the tabs.
     */
    private void addFragment() {
        YudingHostFragment yudingHostFragment = new YudingHostFragment();
        YudingOftenFragment yudingOftenFragment = new YudingOftenFragment();
        YudingNearbyFragment yudingNearbyFragment = new YudingNearbyFragment();
        allFragment.add(yudingHostFragment);
        allFragment.add(yudingNearbyFragment);
        allFragment.add(yudingOftenFragment);
    }

    /**
     * A tab tap moves the pager and recolours the tabs straight away. When the page really
     * changes, onPageSelected then applies the same colours again. The back icon closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuding_back:
                finish();
                break;
            case R.id.ground_host:
                viewPager.setCurrentItem(0);
                host.setTextColor(getResources().getColor(R.color.red));
                nearby.setTextColor(getResources().getColor(R.color.black));
                often.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ground_nearby:
                viewPager.setCurrentItem(1);
                host.setTextColor(getResources().getColor(R.color.black));
                nearby.setTextColor(getResources().getColor(R.color.red));
                often.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ground_often:
                viewPager.setCurrentItem(2);
                host.setTextColor(getResources().getColor(R.color.black));
                nearby.setTextColor(getResources().getColor(R.color.black));
                often.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Serves pages straight from the shared list, so getItem hands back the same three fragment
     * instances each time instead of creating new ones.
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
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so every
            // notifyDataSetChanged forces all pages to be instantiated again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * The indicator's layout params, assigned in setLabelWidth. The page listener changes this
     * same object, so it stays null until init has run.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Natural pixel width of the host tab's text, taken from the measurement in setLabelWidth.
     */
    private int text_width;

    /*--初始化指示器宽度*/
    private void setLabelWidth() {
        // Size-0 UNSPECIFIED specs let host report its natural text width, because the real layout
        // pass has not happened yet during onCreate.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        host.measure(w, h); // 把参数传给 一个 textView 测量;
        text_width = host.getMeasuredWidth();// 获取 字体 宽度
        // The cast requires label's parent to be a LinearLayout, since the type of a view's
        // LayoutParams follows its parent.
        params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // Example: a 100 px text width, with dipTopx turning 10 dp into 20 px, gives a 120 px
        // indicator.
        mLabelWidth = text_width
                + DensityUtil.dipTopx(this, 10);// 包含字体左右外边距,左右各5
        params.width = mLabelWidth;// 设置默认宽度
    }

}
