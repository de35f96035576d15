/*
 * Loads the user's friend list from the server and shows it grouped by role, each group led by a
 * header row. getData posts the user id to url(), and on success parses the listKey() array twice:
 * once into ContactsData objects and once as raw JSON to read each entry's "shenfen". setRoles
 * merges both into one flat list of header and friend rows, and the adapter tells the two apart
 * through mRoles. The protected methods url, successKey, listKey, emptyText, label and open are
 * hooks that a subclass overrides to reuse the same screen for another contact list.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友按身份（shenfen：球员、教练、职业球员、爱好者……）分组显示，点击好友进入聊天
 */
public class FriendRole extends Fragment {

    /**
     * Passed as "chattype" so ChatActivity opens a one-to-one conversation.
     */
    private static final int CHAT_TYPE = 1;
    private ListView listView;
    private TextView textView;
    /**
     * 身份行只带letters（身份名），好友行带好友的字段
     */
    private ArrayList<ContactsData> mAllData = new ArrayList<ContactsData>();
    /**
     * The group names in display order; a row counts as a header when its letters value is one of
     * these.
     */
    private ArrayList<String> mRoles = new ArrayList<String>();
    private MyAdapter adapter;
    private DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_ListView);
        textView = (TextView) view.findViewById(R.id.fragment_ListView_text);
        // The empty-text view stays hidden until showEmpty finds no rows after loading.
        textView.setVisibility(View.GONE);
        // Options are built before the adapter is attached because every friend row uses them.
        initImageLoader();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // The request is asynchronous, so the list starts empty and fills when the response
        // arrives.
        getData();
        return view;
    }

    /** 请求地址、成功标记和列表字段：我的好友 */
    protected String url() {
        return Contents.MY_FRIEND;
    }

    protected String successKey() {
        return "keys";
    }

    protected String listKey() {
        return "myfriends";
    }

    protected String emptyText() {
        return "暂无好友";
    }

    /** 好友行右侧的标签：一度、二度 */
    protected String label(ContactsData data) {
        // A flag of 1 gives "一度", 2 gives "二度", and any other value leaves the label blank.
        if (data.getFlag() == 1) {
            return "一度";
        } else if (data.getFlag() == 2) {
            return "二度";
        }
        return "";
    }

    /** 点击好友：进入聊天 */
    protected Intent open(ContactsData data) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userid", data.getUserid());
        intent.putExtra("touserRealname", data.getRealname());
        intent.putExtra("touserName", data.getUsername());
        intent.putExtra("chattype", CHAT_TYPE);
        intent.putExtra("touserLogo", data.getUserlogo());
        return intent;
    }

    private void getData() {
        LoadingDialog.showDialog(getActivity(), "", true);
        RequestParams p = new RequestParams();
        p.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url(), p, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("role", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Anything other than the string "true" skips the parse, leaving the list
                    // empty so showEmpty shows the empty text.
                    if (object.getString(successKey()).equals("true")) {
                        String body = object.getString(listKey());
                        // The same body is parsed twice so both lists share indexes; setRoles
                        // reads the role of friend i from array entry i.
                        List<ContactsData> friends = JSON.parseArray(body, ContactsData.class);
                        JSONArray array = JSON.parseArray(body);
                        setRoles(friends, array);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every success path, including a refused or unreadable reply, so an empty
                // result always ends with the empty message.
                showEmpty();
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                showEmpty();
                // The fragment may already be detached when the reply arrives, in which case there
                // is no context for the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 按身份分组，组的顺序为身份第一次出现的顺序；没有身份的归入“其他”
     */
    private void setRoles(List<ContactsData> friends, JSONArray array) {
        // LinkedHashMap keeps groups in first-appearance order; roles [教练, 球员, 教练] for friends A,
        // B, C give rows 教练, A, C, 球员, B.
        Map<String, ArrayList<ContactsData>> groups = new LinkedHashMap<String, ArrayList<ContactsData>>();
        for (int i = 0; i < friends.size(); i++) {
            String role = array.getJSONObject(i).getString("shenfen");
            // A missing or empty role, or the literal text "null", puts the friend in the "其他"
            // group.
            if (TextUtils.isEmpty(role) || role.equals("null")) {
                role = "其他";
            }
            if (!groups.containsKey(role)) {
                groups.put(role, new ArrayList<ContactsData>());
            }
            groups.get(role).add(friends.get(i));
        }
        // Both lists are cleared before rebuilding so a repeated load does not duplicate rows or
        // headers.
        mAllData.clear();
        mRoles.clear();
        for (Map.Entry<String, ArrayList<ContactsData>> entry : groups.entrySet()) {
            // A header row is a ContactsData carrying only the group name in letters.
            ContactsData roleData = new ContactsData();
            roleData.setLetters(entry.getKey());
            mRoles.add(entry.getKey());
            mAllData.add(roleData);
            mAllData.addAll(entry.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only switches to the empty text; nothing here shows the list again once it has been hidden.
     */
    private void showEmpty() {
        if (mAllData.size() == 0) {
            listView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(emptyText());
        }
    }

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

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllData.size();
        }

        @Override
        public ContactsData getItem(int position) {
            return mAllData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // 身份行不可点击
            return !isRole(position);
        }

        /**
         * A row is a header only when letters is non-null and matches a known group name.
         */
        private boolean isRole(int position) {
            return getItem(position).getLetters() != null && mRoles.contains(getItem(position).getLetters());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 两种行的布局不同，每次重新创建
            if (isRole(position)) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_zimu_item, null);
                TextView t = (TextView) convertView.findViewById(R.id.contacts_item_text);
                t.setText(getItem(position).getLetters());
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_list_item, null);
                TextView name = (TextView) convertView.findViewById(R.id.contacts_item_name);
                TextView label = (TextView) convertView.findViewById(R.id.contacts_item_label);
                TextView hostCourt = (TextView) convertView.findViewById(R.id.contacts_item_hostCourt);
                TextView team = (TextView) convertView.findViewById(R.id.contacts_item_team);
                CircleImageView logo = (CircleImageView) convertView.findViewById(R.id.contacts_item_logo);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.contacts_item_checkBox);
                // The checkbox in the shared row layout is not used on this screen.
                checkBox.setVisibility(View.GONE);
                final ContactsData data = getItem(position);
                name.setText(data.getRealname());
                label.setText(label(data));
                // An empty court or team name is shown as "无".
                hostCourt.setText("主场:  " + (TextUtils.isEmpty(data.getCourtname()) ? "无" : data.getCourtname()));
                team.setText("球队:  " + (TextUtils.isEmpty(data.getTeamname()) ? "无" : data.getTeamname()));
                ImageLoader.getInstance().displayImage(data.getUserlogo(), logo, options);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The destination comes from the open hook, so a subclass decides where a
                        // tap leads.
                        startActivity(open(data));
                    }
                });
            }
            return convertView;
        }
    }
}
