/*
 * Shows an order's detail page in a WebView with JavaScript turned on. The address depends on the
 * static DETAILTYPE, set by the caller, and on the matchid extra from the launching intent. Type 1
 * adds the id and the current user id; type 2 adds only the id. The back image closes the
 * activity.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

public class OrderWebDetail extends BaseActivity implements View.OnClickListener {

    private ImageView orderWebBack;
    private WebView orderWebDetail;
    /**
     * Static and read in onCreate with no null check, so the caller must set it before starting
     * this activity; any value other than 1 or 2 loads nothing.
     */
    public static String DETAILTYPE;// 1--比赛详情， 2--活动详情
    private String matchid; //详情对应的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_web_detail);
        init();
        orderWebDetail.getSettings().setJavaScriptEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read only when the intent carries extras; otherwise matchid stays null.
            matchid = bundle.getString("matchid");
        }
        if (DETAILTYPE.equals("1")) {
            String xiangqingURL = Contents.COMPETITION_DETAIL + matchid + "&userid=" + Base_UserId;
            orderWebDetail.loadUrl(xiangqingURL);
        }
        if (DETAILTYPE.equals("2")) {
            String huodongURL = Contents.HUODONG_DETAIL + matchid;
            orderWebDetail.loadUrl(huodongURL);
        }
    }

    private void init() {
        orderWebBack = (ImageView) findViewById(R.id.orderWebBack);
        orderWebDetail = (WebView) findViewById(R.id.orderWebDetail);

        orderWebDetail.getSettings().setJavaScriptEnabled(true);
        orderWebBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderWebBack:
                // Closing the activity returns to whichever screen opened it.
                finish();
                break;
        }
    }
}
