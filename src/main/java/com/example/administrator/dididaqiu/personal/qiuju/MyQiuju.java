/*
 * Hosts two pages in a swipeable pager, MyYueQiuFragment at index 0 and MyBiSaiFragment at index
 * 1. Two segment buttons act as tabs for those pages. A swipe (onPageSelected) and a tap (onClick)
 * apply the same background and text-colour pair to the buttons. init must run first because it
 * creates allFragments, which addfragment fills and the adapter counts. The back icon closes the
 * activity, and the draft text opens MyQiuJuDraft.
 */
package com.example.administrator.dididaqiu.personal.qiuju;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.bisai.MyBiSaiFragment;
import com.example.administrator.dididaqiu.personal.bisai.MyYueQiuFragment;
import com.example.administrator.dididaqiu.view.MyViewPager;

import java.util.ArrayList;

public class MyQiuju extends BaseActivity implements View.OnClickListener{
    private MyViewPager viewPager;
    private ArrayList<Fragment> allFragments;
    private ImageView my_qiuju_back;
    private Button my_yueqiubutton,my_bisaibutton;
    private TextView my_draft;//草稿按钮



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qiuju);
        // The order matters. init creates the list and finds the views, addfragment fills the
        // list, and only then can the adapter be built over the list.
        init();
        addfragment();
        FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),allFragments);
        viewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();
        // The page listener is attached further down, so this selection does not restyle the
        // buttons. Their first look comes from the layout.
        viewPager.setCurrentItem(0);
        my_qiuju_back.setOnClickListener(this);
        my_yueqiubutton.setOnClickListener(this);
        my_bisaibutton.setOnClickListener(this);
        my_draft.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives my_yueqiubutton the halfroundleftall background with white
                // text, and my_bisaibutton the plain right background with red text. Position 1
                // swaps them. onClick repeats this styling, so any change must be made in both
                // places.
                switch (position){
                    case 0:
                        my_yueqiubutton.setBackgroundResource(R.drawable.halfroundleftall);
                        my_bisaibutton.setBackgroundResource(R.drawable.halfroundright);
                        my_yueqiubutton.setTextColor(getResources().getColor(R.color.white));
                        my_bisaibutton.setTextColor(getResources().getColor(R.color.red));
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        my_yueqiubutton.setBackgroundResource(R.drawable.halfroundleft);
                        my_bisaibutton.setBackgroundResource(R.drawable.halfroundrightall);
                        my_yueqiubutton.setTextColor(getResources().getColor(R.color.red));
                        my_bisaibutton.setTextColor(getResources().getColor(R.color.white));
                        viewPager.setCurrentItem(1);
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

    /**
     * The order of the adds sets the page indices used by the buttons: 0 for my_yueqiubutton and 1
     * for my_bisaibutton.
     */
    private void addfragment(){
        MyYueQiuFragment yueQiuFragment=new MyYueQiuFragment();
        MyBiSaiFragment biSaiFragment=new MyBiSaiFragment();
        allFragments.add(yueQiuFragment);
        allFragments.add(biSaiFragment);
    }
    private void init(){
        my_draft= (TextView) findViewById(R.id.my_draft);
        viewPager= (MyViewPager) findViewById(R.id.my_qiuju);
        my_qiuju_back= (ImageView) findViewById(R.id.my_qiuju_back);
        my_yueqiubutton= (Button) findViewById(R.id.my_yueqiubutton);
        my_bisaibutton= (Button) findViewById(R.id.my_bisaibutton);
        // The list is created here, so addfragment must be called after init.
        allFragments=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_qiuju_back:
                finish();
                break;
            case R.id.my_draft:
                // Opens the draft list on top of this activity. This activity stays on the back
                // stack.
                Intent intent=new Intent(getApplicationContext(),MyQiuJuDraft.class);
                startActivity(intent);
                break;
            case R.id.my_yueqiubutton:
                my_yueqiubutton.setBackgroundResource(R.drawable.halfroundleftall);
                my_bisaibutton.setBackgroundResource(R.drawable.halfroundright);
                my_yueqiubutton.setTextColor(getResources().getColor(R.color.white));
                my_bisaibutton.setTextColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_bisaibutton:
                my_yueqiubutton.setBackgroundResource(R.drawable.halfroundleft);
                my_bisaibutton.setBackgroundResource(R.drawable.halfroundrightall);
                my_yueqiubutton.setTextColor(getResources().getColor(R.color.red));
                my_bisaibutton.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as removed whenever
            // notifyDataSetChanged is called, so it requests its pages again instead of keeping
            // them by position.
            return POSITION_NONE;
        }

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the fragment at that index; any index other than 0 or 1 throws
            // IndexOutOfBoundsException.
            return fragments.get(arg0);
        }
        @Override
        public int getCount() {

            // The count is read from the activity's allFragments, which is the same list handed to
            // the constructor. If that list is null, the count is 0.
            return allFragments == null ? 0 : allFragments.size();
        }
    }
}
