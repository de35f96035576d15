/*
 * Lets the user pick one of their coaches and hands the choice back to the caller. onCreate wires
 * the back text and the row click, then getData POSTs the user id to CONTACT_COACH. On success the
 * "courch" array becomes mData and a CoachAdapter is set. Tapping a row returns that coach's
 * realname and userid with result code 22 and closes the screen; back closes with no result. The
 * list is loaded once per creation.
 */
package com.example.administrator.dididaqiu.personal.money;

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
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择教练：列出 CONTACT_COACH 的教练，点一位后以结果码22返回 coachname 和 coachid（Normal_Card_Details 用它使用课时券）。
 */
public class ChooseCoach extends BaseActivity {

    private TextView choosecoach_back;
    private ListView choosecoach_listview;
    /**
     * getData replaces this list rather than filling it. The adapter and the click listener both
     * index this field, so they always see the current list.
     */
    private List<ContactsData> mData = new ArrayList<>();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coach);
        choosecoach_back = (TextView) findViewById(R.id.choosecoach_back);
        choosecoach_listview = (ListView) findViewById(R.id.choosecoach_listview);
        initImageLoader();
        choosecoach_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // position indexes mData directly. Rows exist only after a successful load has set the
        // adapter, so every clickable row has an entry behind it.
        choosecoach_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("coachname", mData.get(position).getRealname());
                intent.putExtra("coachid", mData.get(position).getUserid());
                // 22 is a custom result code, not RESULT_OK, so the caller's onActivityResult must
                // compare against 22 to accept the choice.
                setResult(22, intent);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CONTACT_COACH, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a "key" equal to "true" fills the list. Otherwise "暂无教练" is shown and
                    // the list stays empty. A JSONException is only logged, after the dialog has
                    // been dismissed.
                    if (object.getString("key").equals("true")) {
                        mData = JSON.parseArray(object.getString("courch"), ContactsData.class);
                        choosecoach_listview.setAdapter(new CoachAdapter());
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无教练", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure a toast shows and the dialog closes, leaving no rows to pick.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Sets the avatar options: cached in memory and on disk, RGB_565, integer downsampling, square
     * corners, and default_head while loading, on error and for an empty logo URL.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Uses the ViewHolder pattern. item_choose_coach is inflated with the application context only
     * when no recycled view is available, and each bind only sets the avatar URL and the name for
     * the position.
     */
    private class CoachAdapter extends BaseAdapter {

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
            ImageView choosecoach_logo;
            TextView choosecoach_name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_choose_coach, null);
                holder = new ViewHolder();
                holder.choosecoach_logo = (ImageView) convertView.findViewById(R.id.choosecoach_logo);
                holder.choosecoach_name = (TextView) convertView.findViewById(R.id.choosecoach_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A coach with no userlogo falls back to default_head through showImageForEmptyUri.
            ImageLoader.getInstance().displayImage(mData.get(position).getUserlogo(), holder.choosecoach_logo, options);
            holder.choosecoach_name.setText(mData.get(position).getRealname());
            return convertView;
        }
    }
}
