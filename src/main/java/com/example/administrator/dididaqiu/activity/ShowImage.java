/*
 * Loads one image by address into a full-screen ImageView through Universal Image Loader, with
 * caching and a default picture for the loading, failed and empty cases; a tap finishes the
 * activity.
 */
package com.example.administrator.dididaqiu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 全屏查看一张图片（extra "photoview" 是图片地址），点击图片关闭
 */
public class ShowImage extends BaseActivity {
    private ImageView showImage_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);
        showImage_img = (ImageView) findViewById(R.id.showImage_img);
        // Stays null when there are no extras; the loader then shows the showImageForEmptyUri
        // drawable.
        String url = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("photoview");
        }
        // Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4,
        // and IN_SAMPLE_INT downsamples by whole-number factors to limit memory use.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .build();
        // ImageLoader must already be initialised with a configuration, otherwise this call
        // throws.
        ImageLoader.getInstance().displayImage(url, showImage_img, options);
        showImage_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
