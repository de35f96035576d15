/*
 * Shows the signed-in user's friends as a list grouped under initial-letter rows, with a side
 * letter bar that jumps to a group. onCreateView binds the views, builds the image options and
 * adds a header row. It then posts the stored user id to the friend endpoint, and the success
 * callback turns the returned array into mAllData, which mixes letter rows and friend rows.
 * mContact_PinYin is filled during that build and is the shared record MyAdapter and the
 * letter-bar search use to tell letter rows from friend rows. Tapping a friend row opens a chat
 * with that friend.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.FriendGroupActivity;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
import com.example.administrator.dididaqiu.utils.HanZiUtils;
import com.example.administrator.dididaqiu.utils.SPUtils;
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

public class FriendAll extends Fragment{

    private ListView listView;
    private SlideBar slideBar;
    private TextView letter;
    private View view;
    private MyAdapter adapter;
    /**
     * Flat list the adapter shows: each letter row is followed by the friend rows filed under it.
     * It is cleared by init on every onCreateView, so each view starts from an empty list.
     */
    private ArrayList<ContactsData> mAllData;
    /**
     * Also read by MyAdapter: a row whose letters value is in this list is drawn and treated as a
     * letter row.
     */
    private ArrayList<String> mContact_PinYin; // 存储分类字母
    /**
     * Friend list as parsed from the response; the rows placed in mAllData are copies built from
     * it.
     */
    private ArrayList<ContactsData> mContactData;
    private String mContact_HanZi[] = {"啊","啊","把","吧","从","都","额","发","给","还","就","看","来","没","你","哦","怕","去","人","是","他","我","想","一","在"};

    /**
     * Sent as the chattype extra when a friend row opens ChatActivity.
     */
    private static final int CHAT_TYPE = 1;
    // 头像显示加载
    private DisplayImageOptions options;

    /**
     * Creates the two data lists up front; mContact_PinYin is created by init, which runs before
     * any request can add to it.
     */
    public FriendAll(){
        mAllData = new ArrayList<>();
        mContactData = new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend_all,container,false);
        // init must run first: it binds listView and slideBar used below and resets the lists the
        // response callback appends to.
        init();
        initImageLoader();

        // Header row above the friends; only its team entry stays visible, and that entry opens
        // FriendGroupActivity.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_headview,null);
        LinearLayout ly = (LinearLayout) header.findViewById(R.id.headView_ly);
        LinearLayout team = (LinearLayout) header.findViewById(R.id.headView_team);
        team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FriendGroupActivity.class);
                startActivity(intent);
            }
        });
        ly.setVisibility(View.GONE);
        // The header takes list position 0, so each mAllData index is one lower than its list
        // position; the letter-bar jump adds getHeaderViewsCount to make up for this.
        listView.addHeaderView(header);

        // The dialog stays up until one of the callbacks below dismisses it.
        LoadingDialog.showDialog(getActivity(), "", true);
        RequestParams p = new RequestParams();
        p.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_FRIEND, p, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("friend",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // This endpoint flags success under "keys"; any value other than the string
                    // true takes the else branch, and a missing key throws the JSONException
                    // caught below.
                    String bool = object.getString("keys");
                    if (bool.equals("true")){
                        String body = object.getString("myfriends");
                        mContactData = (ArrayList<ContactsData>) JSON.parseArray(body, ContactsData.class);
                        // Letter groups keep the response order. A letter row goes in only before the first
                        // friend with that initial, and later friends with the same initial are
                        // inserted at the end of that letter's group.
                        for (int i = 0;i < mContactData.size();i++){
                            // Each friend is copied field by field into a fresh object; letters is
                            // not copied, so the copy is not taken for a letter row.
                            ContactsData data = new ContactsData();
                            data.setRealname(mContactData.get(i).getRealname());
                            data.setCourtname(mContactData.get(i).getCourtname());
                            data.setTeamname(mContactData.get(i).getTeamname());
                            data.setFlag(mContactData.get(i).getFlag());
                            data.setUserlogo(mContactData.get(i).getUserlogo());
                            data.setUsername(mContactData.get(i).getUsername());
                            data.setUserid(mContactData.get(i).getUserid());
                            // Friends with an empty real name get no initial and are left out of
                            // the list.
                            if (mContactData.get(i).getRealname().length() > 0) {
                                String letter = HanZiUtils.getHanZiFirstLetter(mContactData.get(i).getRealname());
                                // Known letter: find that letter's row, step past it, then skip
                                // friend rows until the next letter row or the end. Example: with
                                // [Z, Zhang, L, Li] and a new Z friend, at stops at 0, moves to 1,
                                // passes Zhang to 2 (row L), so the friend is inserted at index 2.
                                if (mContact_PinYin != null && mContact_PinYin.contains(letter)) {
                                    int at = 0;
                                    while (!letter.equals(mAllData.get(at).getLetters())) at++;
                                    at++;
                                    while (at < mAllData.size() && !mContact_PinYin.contains(mAllData.get(at).getLetters())) at++;
                                    mAllData.add(at, data);
                                } else {
                                    // First friend with this initial: append a letter row, then
                                    // the friend, and record the letter so later friends join this
                                    // group.
                                    ContactsData letterData = new ContactsData();
                                    letterData.setLetters(letter);
                                    mAllData.add(letterData);
                                    mAllData.add(data);
                                    mContact_PinYin.add(letter);
                                }
                            }
                        }

                    // Still inside the keys-is-true branch; the adapter wraps mAllData directly,
                    // so it shows the rows just built.
                    adapter = new MyAdapter(getActivity(),android.R.layout.simple_expandable_list_item_1,mAllData);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                        // Any other keys value clears the list by removing its adapter.
                        listView.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches and after a JSONException, so the dialog closes once a
                // response has been handled.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The response can arrive after the fragment is detached; getActivity is then null
                // and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络繁忙 "+s, Toast.LENGTH_SHORT).show();
                }
            }
        });

        slideBar.setOnTouchLetterChangeListener(new SlideBar.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChange(MotionEvent event, String s) {
                // Called for each touch event on the bar: the floating letter shows the touched
                // letter while down or moving and becomes invisible on release.
                letter.setText(s);
                switch (event.getAction()){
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
                        // Any other action, such as a cancel, hides the letter after 100 ms.
                        letter.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                letter.setVisibility(View.GONE);
                            }
                        },100);
                        break;
                }

                // 找到该字母分类所在的位置(列表带有头部视图)
                int position = -1;
                for (int i = 0; i < mAllData.size(); i++) {
                    String letters = mAllData.get(i).getLetters();
                    if (letters != null && letters.equals(s)) {
                        // Takes the first letter row equal to s, shifted by the header count.
                        // Example: mAllData [Z, Zhang, Zhou, L, Li] and s = L give i = 3 and
                        // position 4. A letter with no group leaves position at -1.
                        position = i + listView.getHeaderViewsCount();
                        break;
                    }
                }
                listView.setSelection(position);
            }
        });

        return view;
    }

    /**
     * Binds the views from the inflated layout and resets the grouping state, so a recreated view
     * builds its list from scratch instead of appending to the earlier one.
     */
    private void init(){
        slideBar = (SlideBar) view.findViewById(R.id.friend_all_slidebar);
        listView = (ListView) view.findViewById(R.id.friend_all_listview);
        letter = (TextView) view.findViewById(R.id.friend_all_float_letter);
        mContact_PinYin = new ArrayList<>();
        mAllData.clear();
    }

    /**
     * Image options for friend avatars: cached in memory and on disk, decoded as RGB_565, with the
     * logo drawable shown while loading, on failure and for an empty URL; the displayer radius is
     * 0.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以怎样的形式显示
                .resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
                .showImageOnLoading(R.drawable.logo).showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo).delayBeforeLoading(0) // int delayInMillis为你设置的下载前的延迟时间
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    /**
     * Adapter over mAllData that draws two row kinds: a letter row when the item's letters value
     * is in mContact_PinYin, and a friend row otherwise.
     */
    class MyAdapter extends ArrayAdapter<ContactsData>{

        public MyAdapter(Context context, int resource, List<ContactsData> objects) {
            super(context, resource, objects);
        }

        /**
         * Returning false makes the ListView ask isEnabled for each row, which lets letter rows be
         * non-clickable.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
             // 不使字母item可点击
            return !mContact_PinYin.contains(getItem(position).getLetters());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from the layout for its kind and does not reuse
            // convertView, so a letter row view is never shown as a friend row.
            if(mContact_PinYin.contains(getItem(position).getLetters())) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_zimu_item,null);
                TextView t = (TextView) convertView.findViewById(R.id.contacts_item_text);
                t.setText(getItem(position).getLetters());

            }else{
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_list_item,null);
                TextView name = (TextView) convertView.findViewById(R.id.contacts_item_name);
                TextView label = (TextView) convertView.findViewById(R.id.contacts_item_label);
                TextView hostCourt = (TextView) convertView.findViewById(R.id.contacts_item_hostCourt);
                TextView team = (TextView) convertView.findViewById(R.id.contacts_item_team);
                CircleImageView logo = (CircleImageView) convertView.findViewById(R.id.contacts_item_logo);

                name.setText(getItem(position).getRealname());
                // Flag 1 shows 一度 and flag 2 shows 二度; any other value leaves the label as the
                // layout defines it.
                int i = getItem(position).getFlag();
                if (i == 1){
                    label.setText("一度");
                }else if (i == 2){
                    label.setText("二度");
                }
                // An empty court name is shown as 无, and the team name below is handled the same
                // way.
                if (!getItem(position).getCourtname().equals("")){
                    hostCourt.setText("主场:  "+getItem(position).getCourtname());
                }else{
                    hostCourt.setText("主场:  无");
                }

                if (!getItem(position).getTeamname().equals("")){
                    team.setText("球队:  " + getItem(position).getTeamname());
                }else{
                    team.setText("球队:  无");
                }

                // Loads the avatar URL with the options built in initImageLoader.
                ImageLoader.getInstance().displayImage(getItem(position).getUserlogo(),logo,options);

                // The listener sits on the row view and reads the adapter position, so the
                // header's list offset does not shift which friend is opened. It passes the
                // friend's id, real name, user name and logo plus CHAT_TYPE to ChatActivity.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userid",getItem(position).getUserid());
                        intent.putExtra("touserRealname",getItem(position).getRealname());
                        intent.putExtra("touserName",getItem(position).getUsername());
                        intent.putExtra("chattype",CHAT_TYPE);
                        intent.putExtra("touserLogo",getItem(position).getUserlogo());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }
}
