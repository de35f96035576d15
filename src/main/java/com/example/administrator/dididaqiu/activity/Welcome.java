/*
 * Shows either a guide pager or a timed startup image, depending on the flag from
 * SPUtils.getState. When the flag is true, four guide images are paged, and tapping the image on
 * the last page opens MainActivity and clears the flag. When it is false, a single startup image
 * is shown while a background thread waits 2000 ms and then opens MainActivity. onDestroy
 * interrupts that thread so leaving early cancels the delayed start.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.SPUtils;

import java.util.ArrayList;

public class Welcome extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Ends up holding the image of the last page inflated in init, so the listener set in
     * onPageSelected attaches to the final guide image.
     */
    private ImageView img;
    private ArrayList<View> mViews;
    private ArrayList<Drawable> mDrawable;
    private Thread startThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        init();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four drawables this fires on position 3.
                if (position == mDrawable.size()-1) {
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Welcome.this,MainActivity.class));
                            // Clearing the flag sends later launches down the single-image path in
                            // init.
                            SPUtils.setState(Welcome.this, false);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        mViews = new ArrayList<>();
        mViews.clear();
        if (SPUtils.getState(this)){
            mDrawable = new ArrayList<>();
            mDrawable.add(getResources().getDrawable(R.drawable.welcome1));
            mDrawable.add(getResources().getDrawable(R.drawable.welcome2));
            mDrawable.add(getResources().getDrawable(R.drawable.welcome3));
            mDrawable.add(getResources().getDrawable(R.drawable.welcome4));
            if (mViews != null) {
                for (int i = 0; i < mDrawable.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.adapter_welcome, null);
                    img = (ImageView) view.findViewById(R.id.adapter_welcome_img);
                    img.setImageDrawable(mDrawable.get(i));
                    mViews.add(view);
                }
            }
            viewPager.setAdapter(new viewPagerAdapter());
        }else {
            if (mViews != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_welcome, null);
                img = (ImageView) view.findViewById(R.id.adapter_welcome_img);
                img.setImageDrawable(getResources().getDrawable(R.drawable.app_start));
                mViews.add(view);
            }
            viewPager.setAdapter(new viewPagerAdapter());
            // Waits off the main thread, then opens MainActivity and finishes unless interrupted.
            startThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        // An interrupt during sleep arrives as the caught exception. This check
                        // covers an interrupt that lands after sleep returns.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        startActivity(new Intent(Welcome.this, MainActivity.class));
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            startThread.start();
        }

    }

    @Override
    protected void onDestroy() {
        // Only the single-image path creates the thread, so on the guide path this is null.
        if (startThread != null) {
            startThread.interrupt();
        }
        super.onDestroy();
    }

    private class viewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * Runs init again, which rebuilds mViews and sets a fresh adapter, and on the single-image
         * path also starts another timer thread.
         */
        @Override
        public void notifyDataSetChanged() {
            init();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page's stored view doubles as the key object, which is why isViewFromObject
            // compares identity.
            View v = mViews.get(position);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }
    }

}
