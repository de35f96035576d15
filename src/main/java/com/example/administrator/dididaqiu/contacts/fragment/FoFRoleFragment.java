/*
 * Reuses FriendRole's grouped list for second-degree contacts by overriding its hooks: a different
 * endpoint, success flag and list field, its own empty message, a mutual-friend count label, and a
 * tap that opens the personal profile instead of chat.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;

/**
 * 二度人脉按身份（shenfen：球员、教练、职业球员、爱好者……）分组显示，点击进入个人主页
 */
public class FoFRoleFragment extends FriendRole {

    @Override
    protected String url() {
        return Contents.SECOND_CONTACTS;
    }

    @Override
    protected String successKey() {
        // This endpoint marks success with "key", not the parent's "keys".
        return "key";
    }

    @Override
    protected String listKey() {
        return "erfriends";
    }

    @Override
    protected String emptyText() {
        return "暂没数据";
    }

    @Override
    protected String label(ContactsData data) {
        // For a count of 3 the label reads "共同好友3人".
        return "共同好友" + data.getCount() + "人";
    }

    @Override
    protected Intent open(ContactsData data) {
        Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
        intent.putExtra("userid", data.getUserid());
        return intent;
    }
}
