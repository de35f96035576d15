/*
 * Shows two fragments, RemenpaixuFragment and JiagepaixuFragment, in a ViewPager under two tab
 * texts. A label view slides beneath the tabs to follow the pager's scroll. init looks up the
 * views, measures the label width from the first tab's text and fills allFragments, all before
 * onCreate positions the label and builds the adapter. PAIXU holds the price tab's sort direction.
 * Each tap on that tab flips it, swaps the arrow image and calls jiagepaixuFragment.resort.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.DensityUtil;

import java.util.ArrayList;

public class SearchResult extends BaseActivity implements View.OnClickListener {
    private TextView remenpaixu_text,jiagepaixu_text;

    private View label;
    /**
     * Screen width in pixels, read in init. All label margins are derived from half of it.
     */
    private int mScreenWidth;
    private int mLabelWidth;
    private ViewPager viewPager;
    private ArrayList<Fragment> allFragments = new ArrayList<Fragment>();
    private RemenpaixuFragment remenpaixuFragment;
    private JiagepaixuFragment jiagepaixuFragment;
    private ImageView paixu_img;
    private ImageView search_result_back;

    private LinearLayout.LayoutParams params;

    /**
     * Only 0 or 1. A price-tab tap while it is 0 calls resort(0) and sets it to 1; a tap while it
     * is 1 calls resort(1) and sets it to 0. Selecting page 0 resets it to 0.
     */
    private Integer PAIXU = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        init();
        search_result_back.setOnClickListener(this);
        jiagepaixu_text.setOnClickListener(this);
        remenpaixu_text.setOnClickListener(this);
        // label需要移动的距离为总宽度的各分之一减去label的一半
        params.setMargins((mScreenWidth/2 - mLabelWidth)/2, 0, 0, 0);
        label.setLayoutParams(params);
        // The adapter shares allFragments, which addFragment filled during init.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

                // Shifts the label by half the screen per page of scroll. With 1080 px and a 200
                // px label, position 0 at offset 0.5 gives 170+270 = 440, and page 1 gives 710,
                // which centers it in the right half.
                params.setMargins((int)((mScreenWidth/2 - mLabelWidth)/2 + mScreenWidth/2*(position+v)),0, 0, 0);
                label.setLayoutParams(params);

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        remenpaixu_text.setTextColor(getResources().getColor(R.color.red));
                        jiagepaixu_text.setTextColor(getResources().getColor(R.color.black));
                        // The first tab stops responding while its page is shown. Selecting page 1
                        // makes it clickable again.
                        remenpaixu_text.setClickable(false);
                        PAIXU = 0;
                        break;
                    case 1:
                        jiagepaixu_text.setTextColor(getResources().getColor(R.color.red));
                        remenpaixu_text.setTextColor(getResources().getColor(R.color.black));
                        remenpaixu_text.setClickable(true);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void init() {
        paixu_img = (ImageView) findViewById(R.id.paixu_img);
        jiagepaixu_text = (TextView) findViewById(R.id.jiagepaixu_text);
        search_result_back = (ImageView) findViewById(R.id.search_result_back);
        remenpaixu_text = (TextView) findViewById(R.id.remenpaixu_text);
        label = findViewById(R.id.search_result_label);
        search_result_back = (ImageView) findViewById(R.id.search_result_back);
        viewPager = (ViewPager) findViewById(R.id.search_result_viewPager);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Needs remenpaixu_text and label already looked up. It sets params and mLabelWidth, which
        // onCreate uses right after.
        setLabelWidth();
        addFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_back:
                finish();
                break;
            case R.id.remenpaixu_text:
                viewPager.setCurrentItem(0);
                remenpaixu_text.setTextColor(getResources().getColor(R.color.red));
                jiagepaixu_text.setTextColor(getResources().getColor(R.color.black));
                remenpaixu_text.setClickable(false);
                PAIXU = 0;
                break;
            case R.id.jiagepaixu_text:
                // The direction flips on every tap, including the tap that switches over from page
                // 0.
                if (PAIXU == 0) {
                    paixu_img.setImageResource(R.drawable.di_gao);
                    PAIXU = 1;
                    jiagepaixuFragment.resort(0);
                } else if (PAIXU == 1) {
                    paixu_img.setImageResource(R.drawable.gao_di);
                    PAIXU = 0;
                    jiagepaixuFragment.resort(1);
                }
                viewPager.setCurrentItem(1);
                jiagepaixu_text.setTextColor(getResources().getColor(R.color.red));
                remenpaixu_text.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        remenpaixuFragment = new RemenpaixuFragment();
        jiagepaixuFragment = new JiagepaixuFragment();
        allFragments.add(remenpaixuFragment);
        allFragments.add(jiagepaixuFragment);
    }

    private void setLabelWidth() {

        // UNSPECIFIED specs measure the text at its natural size before layout happens. The label
        // width becomes that width plus 15 px plus 10 dp in pixels, so a 120 px text at density 3
        // gives 120+15+30 = 165.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        remenpaixu_text.measure(width, height);
        int knowledge_width = remenpaixu_text.getMeasuredWidth() + 15;
        // This same LayoutParams object is later mutated in onCreate and onPageScrolled. The cast
        // requires the label's parent to be a LinearLayout.
        params = (LinearLayout.LayoutParams) label
                .getLayoutParams();
        params.width = knowledge_width
                + DensityUtil.dipTopx(this, 10);
        mLabelWidth = params.width;
    }
    class FragmentAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        //这个方法用来销毁Fragment的
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of
            // keeping them in place.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the outer allFragments, the same list that was handed to the
            // constructor.
            return allFragments == null ? 0 : allFragments.size();
        }


    }
}
