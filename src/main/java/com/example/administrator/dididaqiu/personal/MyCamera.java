/*
 * Shows the current user's photos as a grid, one cell per date group, with a button that opens
 * SendPhoto to add more. The list is fetched with GET on every onResume, so it loads on first show
 * and again whenever the user comes back. Each successful load replaces mData and installs a fresh
 * CameraAdapter that reads that field. The back text closes the screen.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.CameraData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的摄影：MYCAMERA 返回的照片按日期分组（CameraData），每格显示该日期的照片和日期；添加按钮打开 SendPhoto。
 */
public class MyCamera extends BaseActivity implements View.OnClickListener {

    private TextView mycamera_back;
    private Button mycamera_add;
    private GridView mycamera_grid;
    /**
     * Starts empty and is swapped for the parsed list on each successful load. The adapter never
     * holds its own copy.
     */
    private ArrayList<CameraData> mData = new ArrayList<>();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_camera);
        mycamera_back = (TextView) findViewById(R.id.mycamera_back);
        mycamera_add = (Button) findViewById(R.id.mycamera_add);
        mycamera_grid = (GridView) findViewById(R.id.mycamera_grid);
        mycamera_back.setOnClickListener(this);
        mycamera_add.setOnClickListener(this);
        // The image options must exist before the first getView. Building them here, ahead of the
        // request in onResume, ensures that.
        initImageLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a photo SendPhoto uploaded shows at once.
        getData();
    }

    private void getData() {
        LoadingDialog.showDialog(this, "", true);
        // The user id is appended directly to Contents.MYCAMERA. For example, a user id of "42"
        // requests MYCAMERA + "42".
        String path = Contents.MYCAMERA + Base_UserId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "key" equal to "true" replaces the grid. Otherwise a "暂无照片" toast
                    // shows and the grid keeps whatever the previous load put there. A
                    // JSONException is only logged.
                    if (jsonObject.getString("key").equals("true")) {
                        mData = (ArrayList<CameraData>) JSON.parseArray(jsonObject.getString("data"), CameraData.class);
                        mycamera_grid.setAdapter(new CameraAdapter());
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无照片", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is closed on failure as well as on success.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycamera_back:
                finish();
                break;
            case R.id.mycamera_add:
                // SendPhoto is started without asking for a result. The reload in onResume picks
                // up the upload instead.
                startActivity(new Intent(getApplicationContext(), SendPhoto.class));
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same image settings as the notice list: memory and disk cache, RGB_565, integer
     * downsampling, and default_banner for loading, failed and empty images.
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

    private class CameraAdapter extends BaseAdapter {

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

        /**
         * Caches the two views of one cell. It is created once per inflated cell and stored as
         * that cell's tag.
         */
        class ViewHolder {
            ImageView mycamera_img;
            TextView mycamera_date;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The cell is inflated with the application context and no parent. The holder tag
                // lets recycled cells skip the view lookups.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_my_camera, null);
                holder = new ViewHolder();
                holder.mycamera_img = (ImageView) convertView.findViewById(R.id.mycamera_img);
                holder.mycamera_date = (TextView) convertView.findViewById(R.id.mycamera_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CameraData data = mData.get(position);
            // The date text is the group's createdate exactly as the server sent it.
            holder.mycamera_date.setText(data.getCreatedate());
            // One cell per date: it shows that date's first photo (an empty group shows the default).
            String img = null;
            if (data.getFilelocation() != null && data.getFilelocation().size() > 0) {
                img = data.getFilelocation().get(0);
            }
            ImageLoader.getInstance().displayImage(img, holder.mycamera_img, options);
            return convertView;
        }
    }
}
