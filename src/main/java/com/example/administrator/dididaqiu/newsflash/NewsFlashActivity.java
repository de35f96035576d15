/*
 * Fetches a list of news items once on creation, shows each with its thumbnail, title and time,
 * and opens the tapped item's "url" in HomeBannerDetail. getData replaces mData with the parsed
 * "data" array and only then attaches a NewsAdapter, so the list stays empty until a successful
 * response arrives. The click listener and the adapter both index that same mData by list
 * position. Images load through the shared ImageLoader with the options that initImageLoader
 * builds, so it has to run before any row is drawn.
 */
package com.example.administrator.dididaqiu.newsflash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.HomeBannerDetail;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻快讯：列出NEWS_FLASH的资讯（id, title, thumb, url, inputtime），点击一条在HomeBannerDetail中打开它的url。
 */
public class NewsFlashActivity extends BaseActivity {

    private TextView newsflash_back;
    private ListView newsflash_listview;
    /**
     * Starts empty so that getCount is 0 and nothing is indexed before the response arrives; a
     * successful load replaces it rather than appending to it.
     */
    private JSONArray mData = new JSONArray();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_flash);
        newsflash_back = (TextView) findViewById(R.id.newsflash_back);
        newsflash_listview = (ListView) findViewById(R.id.newsflash_listview);
        initImageLoader();
        newsflash_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsflash_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsFlashActivity.this, HomeBannerDetail.class);
                // The position matches an index of mData because the adapter maps row i to element
                // i. An item without "url" passes null to the detail screen.
                intent.putExtra("url", mData.getJSONObject(position).getString("url"));
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        // Shown before the request and dismissed in both callbacks, so it closes on success, on a
        // failed parse and on a network failure.
        LoadingDialog.showDialog(this, "", true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, Contents.NEWS_FLASH, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A "key" other than "true" is treated as no news. A missing "key" or a reply
                    // that is not JSON throws JSONException and shows the failure toast instead.
                    if (jsonObject.getString("key").equals("true")) {
                        mData = JSON.parseArray(jsonObject.getString("data"));
                        // A new adapter is attached on each successful load instead of notifying
                        // one, since no adapter exists before this point.
                        newsflash_listview.setAdapter(new NewsAdapter());
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无快讯", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Builds the display options once: memory and disk caching, RGB_565 decoding at two bytes per
     * pixel instead of four, and default_banner while loading, on failure and for an empty thumb.
     * A RoundedBitmapDisplayer with radius 0 leaves the corners square.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_banner)
                .showImageOnFail(R.drawable.default_banner)
                .showImageForEmptyUri(R.drawable.default_banner)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView newsflash_img;
            TextView newsflash_title;
            TextView newsflash_time;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A view is inflated and its three children cached in a ViewHolder
            // tag only the first time; a reused view gets its holder back from the tag and is
            // refilled for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_newsflash, null);
                holder = new ViewHolder();
                holder.newsflash_img = (ImageView) convertView.findViewById(R.id.newsflash_img);
                holder.newsflash_title = (TextView) convertView.findViewById(R.id.newsflash_title);
                holder.newsflash_time = (TextView) convertView.findViewById(R.id.newsflash_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            com.alibaba.fastjson.JSONObject news = mData.getJSONObject(position);
            holder.newsflash_title.setText(news.getString("title"));
            holder.newsflash_time.setText(news.getString("inputtime"));
            // A null or empty "thumb" shows default_banner through showImageForEmptyUri, so a
            // recycled row does not keep the previous item's image.
            ImageLoader.getInstance().displayImage(news.getString("thumb"), holder.newsflash_img, options);
            return convertView;
        }
    }
}
