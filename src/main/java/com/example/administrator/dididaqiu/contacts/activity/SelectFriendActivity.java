/*
 * Lets the user pick friends from an alphabetical contact list and returns to the screen named by
 * the "activity" extra. onCreate fetches the friend list from Contents.MY_FRIEND and flattens it
 * into mAllData. In mAllData, a letter header entry comes before each group of friends whose real
 * names start with that letter. The slide bar scrolls to a header, and the checkboxes in MyAdapter
 * add or remove entries in one of three static lists chosen by tag. The OK button checks how many
 * entries that list holds, then finishes with result code SELECT_FRIEND. The caller reads the
 * selection from the static lists.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.Scoring;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.money.PayMoneyToFriend;
import com.example.administrator.dididaqiu.trends.PublishTrendsActivity;
import com.example.administrator.dididaqiu.utils.HanZiUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.SlideBar;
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

public class SelectFriendActivity extends BaseActivity {

    /**
     * Flattened rows for the list: header entries, which carry only a letter, mixed with copies of
     * friends. An entry is a header exactly when its letters value is in mContact_PinYin.
     */
    private ArrayList<ContactsData> mAllData = new ArrayList<ContactsData>();
    /**
     * Friends as parsed from the server, before grouping.
     */
    private ArrayList<ContactsData> mContactData = new ArrayList<ContactsData>();

    private TextView letter;
    private ListView listView;
    private SlideBar slideBar;
    private Button ok;

    private MyAdapter adapter;
    /**
     * Letters that already have a header in mAllData, in the order the headers were created. It is
     * both the lookup used during grouping and the test MyAdapter uses to tell header rows from
     * friend rows.
     */
    private ArrayList<String> mContact_PinYin;

    /**
     * Used for "scoring" and "appoint". init puts the current user in first, so it holds one more
     * entry than the number of checked friends.
     */
    public static ArrayList<ContactsData> mSelectedFriend = new ArrayList<ContactsData>();//选择的好友
    public static ArrayList<String> mAtFriend = new ArrayList<String>();//选择的好友
    /**
     * Used for "paymoney". Unlike the other two lists, init leaves this one as it is.
     */
    public static ArrayList<ContactsData> paytoFriend = new ArrayList<ContactsData>();//选择的好友

    /**
     * Passed as the result code to setResult when OK succeeds.
     */
    private final int SELECT_FRIEND = 2;

    private Intent intent;

    /**
     * Set in init from the "activity" extra. It decides which static list the checkboxes update
     * and which check the OK button runs.
     */
    private String tag = null;


    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);

        // init must come first: it finds the views, creates mContact_PinYin and reads tag, all of
        // which the code below and the adapter use.
        init();
        initImageLoader();

        // A shared header layout with both of its sections hidden. Because it is a list header,
        // list positions are offset by getHeaderViewsCount, which the slide bar handler adds back.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_listview_headview, null);
        LinearLayout ly = (LinearLayout) headView.findViewById(R.id.headView_ly);
        LinearLayout headView_team = (LinearLayout) headView.findViewById(R.id.headView_team);
        headView_team.setVisibility(View.GONE);
        ly.setVisibility(View.GONE);
        listView.addHeaderView(headView);
        // The header is added before the first setAdapter call, which older Android versions
        // require. This first adapter wraps the still empty mAllData.
        listView.setAdapter(new MyAdapter(this, android.R.layout.simple_expandable_list_item_1,mAllData));

        findViewById(R.id.select_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFriendActivity.this.finish();
            }
        });

        // The dialog is closed after every outcome of onSuccess, including a JSONException, and in
        // onFailure.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_FRIEND, params, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("friend",s);
                try {
                    JSONObject object = new JSONObject(s);
                    String key = object.getString("keys");

                    if (key.equals("true")) {

                        String data = object.getString("myfriends");

                        mContactData = (ArrayList<ContactsData>) JSON.parseArray(data, ContactsData.class);

                        // Each friend is copied without letters, so it renders as a contact row. A
                        // header entry is inserted before the first friend of each new letter, and
                        // later friends go at the end of their letter's group: friends A1, B1, A2
                        // give header A, A1, A2, header B, B1.
                        for (int i = 0; i < mContactData.size(); i++) {
                            ContactsData mContactLetters = new ContactsData();
                            mContactLetters.setUserid(mContactData.get(i).getUserid());
                            mContactLetters.setRealname(mContactData.get(i).getRealname());
                            mContactLetters.setCourtname(mContactData.get(i).getCourtname());
                            mContactLetters.setTeamname(mContactData.get(i).getTeamname());
                            mContactLetters.setFlag(mContactData.get(i).getFlag());
                            mContactLetters.setUserlogo(mContactData.get(i).getUserlogo());
                            String letters = HanZiUtils.getHanZiFirstLetter(mContactData.get(i).getRealname());
                            // Every letter in mContact_PinYin got a header when it was added, so
                            // the first loop always finds one. Trace for mAllData [hA, A1, hB, B1]
                            // and a new A2: the header is at 0, the next step moves to 1, skipping
                            // friend A1 stops at 2 on header hB, and the insert gives [hA, A1, A2,
                            // hB, B1].
                            if (mContact_PinYin != null && mContact_PinYin.contains(letters)) {
                                int at = 0;
                                while (!letters.equals(mAllData.get(at).getLetters())) at++;
                                at++;
                                while (at < mAllData.size() && !mContact_PinYin.contains(mAllData.get(at).getLetters())) at++;
                                mAllData.add(at, mContactLetters);
                            } else {
                                // A new letter gets its header and first friend appended at the
                                // end. Groups therefore appear in the order their first friend
                                // arrives from the server, not alphabetically. This local variable
                                // shadows the field of the same name.
                                ContactsData mContactData = new ContactsData();
                                mContactData.setLetters(letters);
                                mAllData.add(mContactData);

                                mAllData.add(mContactLetters);

                                mContact_PinYin.add(letters);
                            }
                        }
                        // The new adapter wraps the same mAllData list that the one set in
                        // onCreate wraps.
                        adapter = new MyAdapter(SelectFriendActivity.this, android.R.layout.simple_expandable_list_item_1, mAllData);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(SelectFriendActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(SelectFriendActivity.this, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });

        slideBar.setOnTouchLetterChangeListener(new SlideBar.OnTouchLetterChangeListener() {

            @Override
            public void onTouchLetterChange(MotionEvent event, String s) {
                // The floating letter shows while the finger is down or moving and hides on
                // release. Any other action hides it after 100 ms.
                letter.setText(s);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letter.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        letter.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                        letter.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        letter.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                letter.setVisibility(View.GONE);
                            }
                        }, 100);
                }
                // find the letter header row; list positions include the header view
                int position = -1;
                // Only header entries have a letters value that matches a slide bar letter. If no
                // friend's name starts with the touched letter, position stays -1.
                for (int i = 0; i < mAllData.size(); i++) {
                    String letters = mAllData.get(i).getLetters();
                    if (letters != null && letters.equals(s)) {
                        position = i + listView.getHeaderViewsCount();
                        break;
                    }
                }
                listView.setSelection(position);
            }
        });

        // The returned intent carries no extras. The selection travels through the static lists,
        // and the tag picks which list must hold a checked friend.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For "scoring" and "appoint" the list always holds the current user, so a size of
                // 1 or less means no friend was checked. "PublishTrends" needs at least one name,
                // and "paymoney" needs exactly one friend. With any other tag no check runs, and
                // intent keeps its earlier value, which is null on the first tap.
                if(tag.equals("scoring")){
                    intent = new Intent(SelectFriendActivity.this, Scoring.class);
                    if(mSelectedFriend.size() <= 1) {
                        Toast.makeText(SelectFriendActivity.this, "至少选择一位联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if(tag.equals("appoint")){
                    intent = new Intent(SelectFriendActivity.this, AppointBallActivity.class);
                    if(mSelectedFriend.size() <= 1) {
                        Toast.makeText(SelectFriendActivity.this, "至少选择一位联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if(tag.equals("PublishTrends")){
                    intent = new Intent(SelectFriendActivity.this, PublishTrendsActivity.class);
                    if(mAtFriend.size() == 0) {
                        Toast.makeText(SelectFriendActivity.this, "至少选择一位联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if(tag.equals("paymoney")){
                    intent = new Intent(SelectFriendActivity.this, PayMoneyToFriend.class);
                    if(paytoFriend.size() != 1) {
                        Toast.makeText(SelectFriendActivity.this, "只能选择一位联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                SelectFriendActivity.this.setResult(SELECT_FRIEND, intent);
                SelectFriendActivity.this.finish();
            }
        });
    }

    private void init() {
        // The current user, built from BaseActivity's fields, is the first entry, so every count
        // of this list includes them.
        mSelectedFriend.clear();
        ContactsData contactsData = new ContactsData();
        contactsData.setRealname(Base_UserRealName);
        contactsData.setUserlogo(Base_UserLogo);
        contactsData.setUserid(Base_UserId);

        mSelectedFriend.add(contactsData);

        mAtFriend.clear();

        letter = (TextView) findViewById(R.id.select_friend_float_letter);
        listView = (ListView) findViewById(R.id.select_friend_listview);
        slideBar = (SlideBar) findViewById(R.id.select_friend_slidebar);
        ok = (Button) findViewById(R.id.select_friend_ok);
        mContact_PinYin = new ArrayList<String>();

        // The launching screen must pass extras that contain an "activity" string. tag is compared
        // against "scoring", "appoint", "PublishTrends" and "paymoney".
        tag = this.getIntent().getExtras().getString("activity");

    }

    /**
     * Rows are inflated fresh on every getView call with no recycling, so each checkbox state is
     * rebuilt from the static lists whenever a row is drawn.
     */
    class MyAdapter extends ArrayAdapter<ContactsData> {

        public MyAdapter(Context context, int resource, List<ContactsData> objects) {
            super(context, resource, objects);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (mContact_PinYin.contains(getItem(position).getLetters())) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Header rows show only their letter and have no checkbox.
            if (mContact_PinYin.contains(getItem(position).getLetters())) {
                view = LayoutInflater.from(SelectFriendActivity.this).inflate(R.layout.contacts_zimu_item, null);
                TextView letter = (TextView) view.findViewById(R.id.contacts_item_text);
                letter.setText(getItem(position).getLetters());
            } else {
                view = LayoutInflater.from(SelectFriendActivity.this).inflate(R.layout.contacts_list_item, null);
                CheckBox mCB = (CheckBox) view.findViewById(R.id.contacts_item_checkBox);
                TextView name = (TextView) view.findViewById(R.id.contacts_item_name);
                TextView label = (TextView) view.findViewById(R.id.contacts_item_label);
                TextView hostCourt = (TextView) view.findViewById(R.id.contacts_item_hostCourt);
                TextView team = (TextView) view.findViewById(R.id.contacts_item_team);
                CircleImageView logo = (CircleImageView) view.findViewById(R.id.contacts_item_logo);

                name.setText(getItem(position).getRealname());
                // Flag 1 is labelled "一度" and flag 2 "二度". Any other value leaves the label as the
                // layout defines it.
                if(getItem(position).getFlag() == 1){
                    label.setText("一度");
                }else if (getItem(position).getFlag() == 2){
                    label.setText("二度");
                }
                hostCourt.setText(getItem(position).getCourtname());
                team.setText(getItem(position).getTeamname());
                ImageLoader.getInstance().displayImage(getItem(position).getUserlogo(), logo, options);
                mCB.setVisibility(View.VISIBLE);

                // The entry already in the lists for this friend is reused when present, so
                // removal finds it even under reference equality.
                boolean checked = false;
                ContactsData selected = null;
                // For "PublishTrends" the checked state comes from a match on real name alone, so
                // selected stays null there.
                if (tag.equals("scoring") || tag.equals("appoint")) {
                    selected = findSelected(mSelectedFriend, getItem(position));
                } else if (tag.equals("paymoney")) {
                    selected = findSelected(paytoFriend, getItem(position));
                } else if (tag.equals("PublishTrends")) {
                    checked = mAtFriend.contains(getItem(position).getRealname());
                }
                if (selected != null) {
                    checked = true;
                }
                // The state is restored before the listener is attached, so restoring it does not
                // add the friend to a list a second time.
                mCB.setChecked(checked);
                // A found entry is refreshed in place, so the list entry and the checkbox share
                // one object.
                final ContactsData contactsData = selected != null ? selected : new ContactsData();

                contactsData.setRealname(getItem(position).getRealname());
                contactsData.setUserlogo(getItem(position).getUserlogo());
                contactsData.setUserid(getItem(position).getUserid());

                mCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // "scoring" and "appoint" share mSelectedFriend. "PublishTrends" stores
                        // real names in mAtFriend, and "paymoney" stores entries in paytoFriend
                        // with no limit at check time. Only the OK button enforces the one-friend
                        // rule for "paymoney".
                        if(!tag.equals("scoring") && !tag.equals("appoint")) {
                            if(tag.equals("PublishTrends")){
                                if (isChecked) {
                                    mAtFriend.add(getItem(position).getRealname());
                                } else {
                                    if (mAtFriend.contains(getItem(position).getRealname())) {
                                        mAtFriend.remove(getItem(position).getRealname());
                                    }
                                }
                            }else if(tag.equals("paymoney")){
                                if (isChecked) {
                                    paytoFriend.add(contactsData);
                                } else {
                                    if (paytoFriend.contains(contactsData)) {
                                        paytoFriend.remove(contactsData);
                                    }
                                }
                            }

                        }else {

                            if (isChecked) {
                                mSelectedFriend.add(contactsData);

                                // Four entries mean the user plus three friends. A fourth friend
                                // is removed again and unchecked. The setChecked(false) call
                                // re-enters this listener with isChecked false, which finds
                                // nothing left to remove.
                                if (mSelectedFriend.size() > 4) {
                                    mSelectedFriend.remove(contactsData);
                                    buttonView.setChecked(false);
                                    Toast.makeText(SelectFriendActivity.this, "最多选择3位联系人", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (mSelectedFriend.contains(contactsData)) {
                                    mSelectedFriend.remove(contactsData);
                                }
                            }
                        }
                    }
                });
            }
            return view;
        }
    }
    /**
     * Returns the first entry whose userid, compared as text, matches the item's, or null if none
     * matches. Comparing text lets a fresh copy find the entry stored earlier for the same friend.
     */
    private ContactsData findSelected(List<ContactsData> list, ContactsData item) {
        for (ContactsData d : list) {
            if (String.valueOf(d.getUserid()).equals(String.valueOf(item.getUserid()))) {
                return d;
            }
        }
        return null;
    }

    /**
     * Same avatar settings as the search screen, but with the app logo as the placeholder for
     * loading, failure and empty URIs.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
                .build();
    }
}
