/*
 * Reads every phone number from the device contacts on a background thread, lists them, and lets
 * the user send an invite request for any number. onCreate shows a loading dialog and starts a
 * thread that runs testReadAllContacts to fill mPhoneContacts. The thread then sends message 1 to
 * mHandler, which on the main thread sets the count text and attaches PhoneAdapter. Typing in the
 * search box copies matching entries into mSearchPhoneContacts and puts a new adapter over that
 * copy. Tapping a row's invite button posts the user id and number to the invite endpoint, and a
 * "keys" value of "true" marks that row as invited.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.PhoneContacts;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录朋友
 */
public class AddPhoneFriend extends BaseActivity {
    private SearchView searchView;
    private MyListView phoneFriend;
    private TextView num;
    private PhoneAdapter mAdapter;
    /**
     * The source list for the first adapter and for the search filter; it holds one entry per
     * phone number, so a contact with two numbers appears twice.
     */
    private ArrayList<PhoneContacts> mPhoneContacts = new ArrayList<>();
    /**
     * Cleared and refilled on every query change with new objects that copy only the name and
     * number of each match.
     */
    private ArrayList<PhoneContacts> mSearchPhoneContacts = new ArrayList<>();
    /**
     * Filled only by getSIMContacts, which appends without clearing.
     */
    private ArrayList<PhoneContacts> mSIMContacts = new ArrayList<>();
    private ArrayList<String> mDiDiData = new ArrayList<>();
    /**
     * The column order here fixes the index constants below: display name at 0, number at 1.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_friend);
        // Created with the no-argument constructor inside onCreate, so it is bound to the main
        // thread's Looper and handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent only after testReadAllContacts returns, so the size is final; for
                    // example, three contacts with two numbers each give a count of 6.
                    case 1:
                        if (mPhoneContacts != null) {
                            num.setText("有" + mPhoneContacts.size() + "位联系人还不在滴滴打球管家，邀请他们一起互动吧");
                            // Builds and attaches an adapter only when none exists yet; otherwise
                            // it just notifies whichever adapter mAdapter holds at that moment,
                            // which may be a search adapter.
                            if (mAdapter == null) {
                                mAdapter = new AddPhoneFriend.PhoneAdapter(mPhoneContacts);
                                phoneFriend.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
        // Closed at the end of testReadAllContacts, once both cursors are done.
        LoadingDialog.showDialog(AddPhoneFriend.this, "", false);
        findViewById(R.id.addPhoneFriend_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView = (SearchView) findViewById(R.id.addPhoneFriend_search);
        phoneFriend = (MyListView) findViewById(R.id.addPhoneFriend_PhoneFriend);
        num = (TextView) findViewById(R.id.addPhoneFriend_num);
        try {
            // The contacts queries run on this worker thread; message 1 hands control back to the
            // main thread.
            new Thread() {
                @Override
                public void run() {
                    testReadAllContacts();
                    mHandler.sendEmptyMessage(1);
                }
            }.start();
        } catch (Exception e) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {//提交按钮
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {//当内容改变时候调用
                // Recomputed from the full list on every keystroke with a case-sensitive substring
                // test; an empty query matches every name, because contains("") is true.
                mSearchPhoneContacts.clear();
                for (int i = 0; i < mPhoneContacts.size(); i++) {
                    PhoneContacts contact = mPhoneContacts.get(i);
                    String name = contact.getName();
                    // For example, the query "张" keeps both "张三" and "小张".
                    if (name.contains(newText)) {
                        PhoneContacts contacts = new PhoneContacts();
                        contacts.setName(contact.getName());
                        contacts.setPhoneNumber(contact.getPhoneNumber());
                        mSearchPhoneContacts.add(contacts);
                    }
                }
                // Replaces the displayed adapter and mAdapter, so later notifies from the handler
                // go to this filtered adapter.
                mAdapter = new AddPhoneFriend.PhoneAdapter(mSearchPhoneContacts);
                phoneFriend.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Uses two levels of query: every row of Contacts, then, for each contact id, its rows in the
     * Phone table. It appends to mPhoneContacts without clearing, so a second call duplicates
     * every entry. Because it is called from the worker thread, it must not touch views.
     */
    public void testReadAllContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cur = getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        String id = null, name = null;
        int idColumn = 0, nameColumn = 0, phoneColumn = 0;
        // Column indexes are looked up only when rows exist; with zero rows the loop never runs,
        // so the default of 0 is never read.
        if (cur.getCount() > 0) {
            idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            nameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        }
        while (cur.moveToNext()) {
            PhoneContacts p = new PhoneContacts();
            id = cur.getString(idColumn);
            name = cur.getString(nameColumn);
            p.setName(name);
            // An exception in one contact's phone query is swallowed and the loop moves on to the
            // next contact.
            try {
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                String number_String = null;
                phoneColumn = 0;
                if (phone.getCount() > 0) {
                    phoneColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                }
                // Each number becomes its own entry carrying the contact's name.
                while (phone.moveToNext()) {
                    number_String = phone.getString(phoneColumn);
                    PhoneContacts entry = new PhoneContacts();
                    entry.setName(name);
                    entry.setPhoneNumber(number_String);
                    mPhoneContacts.add(entry);
                }
                phone.close();
            } catch (Exception e) {
            }
        }
        cur.close();
        LoadingDialog.dismissDialog();
    }

    /**
     * Keeps the list it is given rather than a copy, so additions to mPhoneContacts show after
     * notifyDataSetChanged.
     */
    private class PhoneAdapter extends BaseAdapter {
        private ArrayList<PhoneContacts> mData = new ArrayList<PhoneContacts>();

        public PhoneAdapter(ArrayList<PhoneContacts> list) {
            mData = list;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhoneViewHolder holder = null;
            // Row views are inflated once and then reused through the holder stored in the view's
            // tag.
            if (convertView == null) {
                holder = new PhoneViewHolder();
                convertView = LayoutInflater.from(AddPhoneFriend.this).inflate(R.layout.adapter_phonecontacts, null);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_phoneContacts_name);
                holder.invite = (TextView) convertView.findViewById(R.id.adapter_phoneContacts_invite);
                convertView.setTag(holder);
            } else {
                holder = (PhoneViewHolder) convertView.getTag();
            }
            holder.name.setText(mData.get(position).getName());
            final PhoneViewHolder finalHolder = holder;
            // The listener is set again on every bind so that a reused row invites the number at
            // its current position.
            holder.invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    senMessage(position, finalHolder);
                }
            });
            return convertView;
        }

        class PhoneViewHolder {
            TextView name;
            TextView invite;
        }

        /**
         * Removes spaces from the stored number (for example "12 34 56" becomes "123456") and
         * posts it with Base_UserId. A "keys" value of "true" relabels and disables the tapped
         * button; any other value only shows a toast.
         */
        private void senMessage(int position, final PhoneViewHolder holder) {
            LoadingDialog.showDialog(AddPhoneFriend.this, "", true);
            final String phone = mData.get(position).getPhoneNumber().replaceAll(" ", "");
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Base_UserId);
            params.addBodyParameter("phone", phone);
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.INVITE_PHONE_FRIEND, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String result = objectResponseInfo.result.toString();
                    Log.i("Invite_phone_Friend", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("keys").equals("true")) {
                            holder.invite.setText("已邀请");
                            holder.invite.setEnabled(false);
                            Toast.makeText(AddPhoneFriend.this, "发送短信邀请成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddPhoneFriend.this, "发送短信邀请失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both success and JSON parse errors; a parse error shows no toast.
                    LoadingDialog.dismissDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissDialog();
                    Toast.makeText(AddPhoneFriend.this, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Each row comes from mDiDiData and is inflated with the similar-interest layout. Only the add
     * button's click and the edge view's visibility are set; no text or image is bound.
     */
    private class DiDiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDiDiData.size();
        }

        @Override
        public Object getItem(int position) {
            return mDiDiData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiDiViewHolder holder = null;
            if (convertView == null) {
                holder = new DiDiViewHolder();
                convertView = LayoutInflater.from(AddPhoneFriend.this).inflate(R.layout.adapter_similarinterest, null);
                holder.img = (CircleImageView) convertView.findViewById(R.id.similar_interest_adapter_img);
                holder.name = (TextView) convertView.findViewById(R.id.similar_interest_adapter_name);
                holder.host = (TextView) convertView.findViewById(R.id.similar_interest_adapter_homeCourt);
                holder.team = (TextView) convertView.findViewById(R.id.similar_interest_adapter_team);
                holder.addFriend = (TextView) convertView.findViewById(R.id.similar_interest_adapter_addAttention);
                holder.similar = (TextView) convertView.findViewById(R.id.similar_interest_adapter_similar);
                holder.edge = (TextView) convertView.findViewById(R.id.similar_interest_adapter_edge);
                convertView.setTag(holder);
            } else {
                holder = (DiDiViewHolder) convertView.getTag();
            }
            holder.addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AddFriend, whichever row was tapped.
                    startActivity(new Intent(AddPhoneFriend.this, AddFriend.class));
                }
            });
            holder.edge.setVisibility(View.GONE);
            return convertView;
        }

        class DiDiViewHolder {
            CircleImageView img;
            TextView name;
            TextView host;
            TextView team;
            TextView addFriend;
            TextView similar;
            TextView edge;
        }
    }

    /**
     * Queries the SIM contacts URI with PHONES_PROJECTION and reads columns through the two index
     * constants, appending each row to mSIMContacts.
     */
    private void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
// 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        // query can return null when no provider answers; the cursor is only read and closed when
        // it is non-null.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                PhoneContacts contacts = new PhoneContacts();
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                contacts.setPhoneNumber(phoneNumber);
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                contacts.setName(contactName);
                mSIMContacts.add(contacts);
            }
            Log.i("mSIMContacts", mSIMContacts.toString());
            phoneCursor.close();
        }
    }
}
