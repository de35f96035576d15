package com.example.administrator.dididaqiu.trends;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**赛事*/
public class CompetitionMoreActivity extends BaseActivity {
    /**
     * Posts the current user id to the competition endpoint; the reply is only logged, and the
     * list view found above gets no adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_more);
        final ListView listView= (ListView) findViewById(R.id.competition_more_listView);

        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_MAY_COMPETITION, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The reply body is read through toString(), so result must be non-null here.
                String str=objectResponseInfo.result.toString();
                Log.i("competition",str);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
