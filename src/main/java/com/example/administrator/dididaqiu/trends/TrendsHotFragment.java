/*
 * Shows a paged list of hot trend items in a pull-to-refresh list, with the same paging and
 * refresh flow as the friend feed but a different endpoint. A pull-down clears mData and reloads
 * page 1, and a pull-up asks for the next page. Both go through getData, whose callback appends
 * the parsed items, creates the adapter on first success and advances pageNum. The static
 * canRefresh flag, shared by every instance, lets onResume start a refresh by itself.
 */
package com.example.administrator.dididaqiu.trends;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.Trends.Data;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class TrendsHotFragment extends Fragment {

    private PullToRefreshListView mListView;
    private TrendsListViewAdapter adapter;
    /**
     * Backing list for the adapter: cleared on pull-down, appended to on each successful response.
     */
    private ArrayList<Data> mData = new ArrayList<>();
    private Boolean isRefreshing = false;
    private Boolean isPullDown = true;
    /**
     * Next page to request. The first load asks for page 1 and leaves 2, and each later pull-up
     * increments it after success.
     */
    private int pageNum = 1;
    private Boolean isFirst = true;
    /**
     * One value for all instances of this class, checked only in onResume.
     */
    private static Boolean canRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trends_all, container, false);
        mListView = (PullToRefreshListView)view.findViewById(R.id.fragment_trendsAll_listView);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter survives in its field when the view is rebuilt, so it is reattached here; it
        // is null until the first response arrives.
        if (adapter != null){
            mListView.setAdapter(adapter);
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                isPullDown = true;
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing first means the reply replaces the shown items instead of being
                // appended to stale ones.
                if(mData != null){
                    mData.clear();
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                // A reload leaves pageNum at 1 after success, since neither the isFirst nor the
                // pull-up branch runs.
                pageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                isPullDown = false;
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Page 1 is already on screen after a reload, so the next request must be page 2.
                if (pageNum == 1){
                    pageNum = 2;
                }
                getData();
            }
        });
        return view;
    }

    public static void setCanRefresh(Boolean b){
        if(b){
            canRefresh =true;
        }else {
            canRefresh =false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (canRefresh){
            // When the flag allows, a refresh is started from code 500 ms after resume, so
            // returning to the fragment reloads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing();
                }
            }, 500);
        }
    }
    //请求数据
    private void getData() {
        // Built from the hot-feed endpoint, the stored user id and the current pageNum.
        String  url = Contents.TRENDS_HOT+"&userid="+SPUtils.getUserId(getActivity())+"&pagenumber="+pageNum;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String data = responseInfo.result.toString();
                Log.i("trendsHot",data);
                // The body is read as a JSON array of Data items, appended after the existing
                // rows.
                ArrayList<Data> mNewData = (ArrayList)JSON.parseArray(data,Data.class);
                mData.addAll(mNewData);
                // The first success builds the adapter over mData and moves pageNum from 1 to 2.
                if(isFirst){
                    adapter = new TrendsListViewAdapter(getActivity(),mData);
                    mListView.setAdapter(adapter);
                    pageNum ++;
                    isFirst = false;
                }else {
                    adapter.notifyDataSetChanged();
                }
                if(isRefreshing){
                    mListView.onRefreshComplete();
                    if ( adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    // Pull-down results do not advance pageNum; pull-up results do, so each
                    // pull-up asks for the following page.
                    if (!isPullDown) {
                        pageNum ++;
                    }
                    isRefreshing = false;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Stops the refresh animation after an error. The toast is shown only while the
                // fragment is attached to an activity.
                if (isRefreshing) {
                    mListView.onRefreshComplete();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络繁忙 "+ s,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
