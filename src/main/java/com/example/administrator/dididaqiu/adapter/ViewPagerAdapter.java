/*
 * Supplies banner pages to a ViewPager from a list of BannerData, one ImageView per entry. Each
 * page loads its image URL and, when tapped, opens HomeBannerDetail with the entry's page URL. The
 * pages are built ahead of time into the static mViews list, which getCount, instantiateItem and
 * the overridden notifyDataSetChanged all read, so building a second adapter replaces the first
 * adapter's pages. A null list yields a single default banner. destroyItem never removes pages;
 * instead instantiateItem detaches a page from any former parent before adding it.
 */
package com.example.administrator.dididaqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.HomeBannerDetail;
import com.example.administrator.dididaqiu.bean.BannerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    // 界面列表
    public static ArrayList<ImageView> mViews = new ArrayList<>();
    int[] imgs = new int[]{
            R.drawable.default_banner,
            R.drawable.homepage_viewpager2,
            R.drawable.homepage_viewpager3,
    };
    /**
     * Kept by reference, so entries the caller adds to its list appear once notifyDataSetChanged
     * rebuilds the pages.
     */
    private ArrayList<BannerData> path = new ArrayList<>();
    private DisplayImageOptions options;
    private Context context;
    public ViewPagerAdapter(Context context, ArrayList<BannerData> path) {
        this.context = context;
        this.path = path;
        inits();
        initImageLoader();
    }

    private void inits() {
        // Clearing first means each call rebuilds every page, and an empty but non-null list
        // leaves no pages at all.
        mViews.clear();
        if (path != null) {
            for (int i = 0; i < path.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_main_viewpager, null);
                ImageView img = (ImageView) view.findViewById(R.id.adapter_main_viewPagerImg);
                Log.i("homepageBanner",path.get(i).getUrl());
                ImageLoader.getInstance().displayImage(path.get(i).getUrl(), img, options);
                // The captured index lets the click handler look up the entry's page URL at tap
                // time.
                final int finalI = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HomeBannerDetail.class);
                        intent.putExtra("url", path.get(finalI).getPageurl());
                        context.startActivity(intent);
                    }
                });
                mViews.add(img);
            }
        } else {
            View view_loader = LayoutInflater.from(context).inflate(R.layout.adapter_main_viewpager, null);
            ImageView img_loader = (ImageView) view_loader.findViewById(R.id.adapter_main_viewPagerImg);
            img_loader.setImageResource(imgs[0]);
            mViews.add(img_loader);
        }


    }

    @Override
    public void notifyDataSetChanged() {
        // Pages are rebuilt before the pager is told to refresh, so getCount already reports the
        // new size.
        inits();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }


    /**
     * 页面保留在集合中以便复用，此处不移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 将给定位置position的View添加到ViewGroup（容器）中，创建并显示出来
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Wrapping lets the pager ask for positions past the page count; with 3 pages, position 7
        // shows page 1. The negative check handles Java's remainder keeping the sign of a negative
        // position.
        int newPosition  = position % mViews.size();
        if(newPosition < 0){
            newPosition = newPosition + mViews.size();
        }
        ImageView view = mViews.get(newPosition);

        //如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * Banner images skip the memory and disk caches and show default_banner while loading, on
     * failure and for a null URL.
     */
    public void initImageLoader() {
        // UIL
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner).delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }
}
