/*
 * Hosts two swipeable pages, an Advance fragment at index 0 and a Knowledge fragment at index 1,
 * in a ViewPager under two text tabs. onCreate runs init, which finds the views, reads the screen
 * width and fills allFragments. The adapter is built over that list afterwards. Tapping a tab
 * moves the pager to that tab's index, turns the chosen tab red and turns the other black.
 */
package com.example.administrator.dididaqiu.college;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.college.fragment.Advance;
import com.example.administrator.dididaqiu.college.fragment.Knowledge;
import com.example.administrator.dididaqiu.utils.DensityUtil;

import java.util.ArrayList;

public class College extends ActionBarActivity implements View.OnClickListener{
    private View label;//标签
    private ViewPager viewPager;
    private TextView advance, knowledge;
    private LinearLayout.LayoutParams params;
    private int mScreenWidth;
    private int mLabelWidth;//标签长度
    /**
     * The page order fixes the tab mapping: onClick passes index 0 for advance and index 1 for
     * knowledge to setCurrentItem.
     */
    private ArrayList<Fragment> allFragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college);
        init();

        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // init has already added both fragments to this same list object, so the pager has its two
        // pages as soon as setAdapter runs.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), allFragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        advance.setOnClickListener(this);
        knowledge.setOnClickListener(this);
    }

    private void init(){
        label = findViewById(R.id.college_label);
        advance = (TextView) findViewById(R.id.college_advance);
        knowledge = (TextView) findViewById(R.id.college_knowledge);
        viewPager = (ViewPager) findViewById(R.id.college_viewPager);

        //获取屏幕的宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        addFragment();
    }

    /**
     * 设置滚动条长度
     */
    private void setLabelWidth(){
        // An UNSPECIFIED spec with size 0 lets the view measure at its natural size with no parent
        // limit. getMeasuredWidth then gives the text's own width even before layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        knowledge.measure( w, h);
        //获取自定义标题宽度
        int knowledge_width = knowledge.getMeasuredWidth();
        params = (LinearLayout.LayoutParams)label.getLayoutParams();
        // Adds the value DensityUtil.dipTopx returns for 10 to the measured width of the knowledge
        // tab. It writes the sum into the label's layout params and also keeps it in mLabelWidth.
        mLabelWidth = params.width = knowledge_width + DensityUtil.dipTopx(this, 10);
    }


    @Override
    public void onClick(View v) {
        // Only the two tab ids are handled; any other view reaching this listener does nothing.
        switch (v.getId()){
            case R.id.college_advance:
                viewPager.setCurrentItem(0);
                advance.setTextColor(getResources().getColor(R.color.red));
                knowledge.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.college_knowledge:
                viewPager.setCurrentItem(1);
                advance.setTextColor(getResources().getColor(R.color.black));
                knowledge.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * 添加碎片
     */
    private void addFragment() {
        Advance advance = new Advance();
        allFragments.add(advance);
        allFragments.add(new Knowledge());
    }

    /**
     * Fragment适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm,
                               ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so each notifyDataSetChanged makes the
            // pager drop and re-add its pages instead of keeping them in place.
            return POSITION_NONE;
        }

        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            // Counts the activity's allFragments rather than the fragments field. Both refer to
            // the same list here, so the count is 2.
            return allFragments == null ? 0 : allFragments.size();
        }

    }

}
