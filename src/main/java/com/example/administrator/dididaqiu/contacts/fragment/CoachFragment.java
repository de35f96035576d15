/*
 * Shows a list of coaches and lets the user open a coach's profile or follow a coach. onCreateView
 * binds the views, builds the image options and starts getData, which posts the user id to
 * Contents.CONTACT_COACH. On a "true" reply it replaces mData with the parsed list and attaches a
 * new CoachFragAdapter. The adapter reads mData and options, so init and initImageLoader must run
 * before any reply arrives. Each row can start its own follow request to Contents.ADD_GUANZHU.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.CoachRegister;
import com.example.administrator.dididaqiu.personal.CoachaInformation;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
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

public class CoachFragment extends Fragment implements View.OnClickListener {

    private LinearLayout coach_register;
    private ListView coach_list;
    private View view;
    /**
     * Read by the adapter on every call. getData clears this list first, then on success swaps in
     * a new list object rather than filling this one.
     */
    private List<ContactsData> mData = new ArrayList<>();
    /**
     * Built by initImageLoader and passed to every displayImage call in getView.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coach, container, false);
        // init must come before getData, because the success callback writes to coach_list.
        init();
        initImageLoader();
        getData();
        coach_register.setOnClickListener(this);
        return view;
    }

    /**
     * The loading dialog opens before the request and closes on both success and failure. When the
     * reply's "key" is anything other than "true", mData stays empty and no adapter is set.
     */
    private void getData() {
        mData.clear();
        LoadingDialog.showDialog(getActivity(), "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CONTACT_COACH, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("coach", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The list is read from the "courch" field only when "key" equals the string
                    // "true".
                    if (object.getString("key").equals("true")) {
                        String courch = object.getString("courch");
                        // fastjson maps each element of the "courch" array onto a ContactsData
                        // bean.
                        mData = JSON.parseArray(courch, ContactsData.class);
                        // A fresh adapter is attached on each successful load. Because getCount
                        // and getView read the mData field, the adapter sees the list assigned
                        // just above.
                        CoachFragAdapter adapter = new CoachFragAdapter();
                        coach_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the dialog also closes when the reply is not valid
                // JSON.
                LoadingDialog.dismissDialog();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init() {
        coach_register = (LinearLayout) view.findViewById(R.id.coach_register);
        coach_list = (ListView) view.findViewById(R.id.coach_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coach_register:
                startActivity(new Intent(getActivity(), CoachRegister.class));
                break;
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4. default_head is shown while loading, on
     * failure and for an empty URI. RoundedBitmapDisplayer(0) uses a corner radius of 0.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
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
     * Each row shows one ContactsData entry from mData. Row views are recycled through ViewHolder
     * tags.
     */
    class CoachFragAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Caches the row's child views so a recycled row skips its findViewById calls.
         */
        class ViewHolder {
            CircleImageView logo;
            TextView name;
            ImageView sex;
            TextView level;
            TextView university;
            RelativeLayout coachtoinfor;
            TextView coach_addGuanzhu;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // is stored as the tag. Otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.coachlistview_item, null);
                holder = new ViewHolder();
                holder.coachtoinfor = (RelativeLayout) convertView.findViewById(R.id.coachtoinfor);
                holder.logo = (CircleImageView) convertView.findViewById(R.id.coachListView_img);
                holder.name = (TextView) convertView.findViewById(R.id.coachListView_name);
                holder.sex = (ImageView) convertView.findViewById(R.id.coachListView_sex);
                holder.level = (TextView) convertView.findViewById(R.id.coachListView_level);
                holder.university = (TextView) convertView.findViewById(R.id.coachListView_university);
                holder.coach_addGuanzhu = (TextView) convertView.findViewById(R.id.coach_addGuanzhu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Resets the follow label on every bind, because a recycled row may still show the
            // followed text from its earlier entry.
            holder.coach_addGuanzhu.setText("加关注");


            final ContactsData data = mData.get(position);
            ImageLoader.getInstance().displayImage(data.getUserlogo(), holder.logo, options);
            // The follow callback runs later inside anonymous classes, so it needs a final
            // reference to this holder.
            final ViewHolder holder1 = holder;

            holder.name.setText(data.getRealname());                            //设置姓名
            // Only the exact value "女" picks the woman icon. Any other value, including an empty
            // one, shows the man icon.
            if (data.getSex().equals("女")) {                                   //设置性别
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_woman));
            } else {
                holder.sex.setImageDrawable(getResources().getDrawable(R.drawable.contacts_man));
            }

            // Visibility is set back to VISIBLE first, because a recycled row may have been hidden
            // with GONE. Example: constellation "A" and university "" shows "A"; both filled shows
            // "A | B"; both empty hides the view.
            holder.university.setVisibility(View.VISIBLE);
            if (data.getConstellation().equals("")) {                          //学校和星座
                if (data.getUniversity().equals("")) {
                    holder.university.setVisibility(View.GONE);
                } else {
                    holder.university.setText(data.getUniversity());
                }
            } else {
                if (data.getUniversity().equals("")) {
                    holder.university.setText(data.getConstellation());
                } else {
                    holder.university.setText(data.getConstellation() + " | " + data.getUniversity());
                }
            }

            // Only "1" and "2" set a label. Any other value clears the text the reused view
            // already had.
            if (data.getTeachlevel().equals("1")) {                          //这个职位
                holder.level.setText("高级");
            } else if (data.getTeachlevel().equals("2")) {
                holder.level.setText("职业");
            } else {
                holder.level.setText("");
            }

            // The profile screen receives the coach's user id as "coachid" and the fixed string
            // "0" as "isPerson".
            holder.coachtoinfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CoachaInformation.class);
                    intent.putExtra("coachid", data.getUserid());
                    intent.putExtra("isPerson", "0");
                    startActivity(intent);
                }
            });
            // A new listener is bound on each getView call, so it always uses this row's current
            // data.
            holder.coach_addGuanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog.showDialog(getActivity(), "", true);
                    RequestParams params = new RequestParams();
                    // The user id here comes from BaseActivity's Base_UserId, while getData reads
                    // it from SPUtils. The fixed "associateItemdefinitionid" value "2" goes with
                    // every follow request.
                    params.addBodyParameter("userid", BaseActivity.getInstance().Base_UserId);
                    params.addBodyParameter("guid", data.getUserid());
                    params.addBodyParameter("associateItemdefinitionid", "2");
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            LoadingDialog.dismissDialog();
                            String s = objectResponseInfo.result.toString();
                            try {
                                JSONObject object = new JSONObject(s);
                                // This reply is checked under "keys", not the "key" field that
                                // getData reads. On "true" the label changes to the followed text
                                // and the view stops taking clicks.
                                if (object.getString("keys").equals("true")) {
                                    holder1.coach_addGuanzhu.setText("已关注");
                                    holder1.coach_addGuanzhu.setClickable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The activity may be gone by the time the request fails, so the Toast
                            // needs a null check.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                            }
                            LoadingDialog.dismissDialog();
                        }
                    });
                }
            });
            return convertView;
        }
    }

}
