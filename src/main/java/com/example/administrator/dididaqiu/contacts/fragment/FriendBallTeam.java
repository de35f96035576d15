/*
 * Lists the signed-in user's friends linked by team. onCreateView binds the list and an
 * empty-state text and starts getData. The POST response either fills the list through
 * ListViewAdapter or hides the list and shows the text.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.ListViewAdapter;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendBallTeam extends Fragment {

    private ListView listView;
    /**
     * Replaced by the parsed response array on each successful request.
     */
    private ArrayList<ContactsData> mData = new ArrayList<>();
    private TextView textView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friend_ballteam,container,false);
        listView = (ListView) view.findViewById(R.id.friend_ballTeam_listView);
        textView = (TextView) view.findViewById(R.id.fragment_ballTeam_text);
        getData();
        return view;
    }

    private void getData() {
        // The dialog is dismissed in either callback below.
        LoadingDialog.showDialog(getActivity(), "", true);
        RequestParams p = new RequestParams();
        p.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.FRIEND_TEAM, p, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result = objectResponseInfo.result.toString();
                Log.i("friend_team",result);
                try {
                    JSONObject object = new JSONObject(result);
                    // This endpoint flags success under "key"; only the string true fills the
                    // list, and a missing key throws the JSONException caught below.
                    String bool = object.getString("key");
                    if (bool.equals("true")){
                        String team = object.getString("myfriends_team");
                        // Parses the myfriends_team array into the same ContactsData type the
                        // court list uses.
                        mData = (ArrayList<ContactsData>) JSON.parseArray(team, ContactsData.class);

                        // The adapter is given the label 球队 and the value 1 with the rows; setting
                        // a new adapter makes the list draw it.
                        ListViewAdapter adapter = new ListViewAdapter(getActivity(),mData,"球队",1);
                        listView.setAdapter(adapter);
                    }else{
                        // Any other key value hides the list and shows the empty-state text
                        // instead.
                        listView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both branches and after a JSONException as well, so the dialog
                // closes once a response is handled.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The request can fail after the fragment is detached; getActivity is then null
                // and no toast is shown.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
