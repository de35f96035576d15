/*
 * Shows the user's friends' teams, or an empty-state text when the server reports none.
 * onCreateView looks up the list and the text view, then getData posts the stored user id to
 * Contents.SECOND_FRIEND_TEAM. On a "true" reply the "my_friendteamlist" array is shown through
 * ListViewAdapter with the label "球队" and the value 2. Any other value hides the list and shows
 * the text.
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

public class FoFBallTeamFragment extends Fragment {
    private ListView listView;
    private ArrayList<ContactsData> mData=new ArrayList<>();
    /**
     * The empty-state view, made visible only when the reply is not "true".
     */
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview,container,false);
        listView=view.findViewById(R.id.fragment_ListView);
        textView=view.findViewById(R.id.fragment_ListView_text);

        // Runs after both views are found, because the callback switches their visibility.
        getData();
        return view;
    }

    private void getData() {
        LoadingDialog.showDialog(getActivity(),"",true);

        RequestParams params=new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SECOND_FRIEND_TEAM, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String result=objectResponseInfo.result.toString();
                Log.i("friend_team",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Success is "true" under "keys". A missing key or malformed JSON goes to the
                    // catch, so neither view changes.
                    if (jsonObject.getString("keys").equals("true")){
                        String my_friendteamlist=jsonObject.getString("my_friendteamlist");
                        mData= (ArrayList<ContactsData>) JSON.parseArray(my_friendteamlist,ContactsData.class);
                        // A new adapter built on the freshly parsed list replaces any earlier one.
                        ListViewAdapter listViewAdapter=new ListViewAdapter(getActivity(),mData,"球队",2);
                        listView.setAdapter(listViewAdapter);
                    }else {
                        // When the server reports no teams, the empty list gives way to the text
                        // view.
                        listView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so a parse error still closes the dialog.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Closed before the detach check, so the dialog never stays open after a failed
                // request.
                LoadingDialog.dismissDialog();
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(),"网络异常 "+s,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
