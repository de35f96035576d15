package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 导航页。Stands in for the Baidu navigator's guide screen: it shows that navigation is running
 * towards the node passed under CourtDetailActivity.ROUTE_PLAN_NODE, and a back button. It is kept
 * in CourtDetailActivity.activityList while it exists, so CourtDetailActivity opens no second one.
 */
public class BNDemoGuideActivity extends BaseActivity {

    private TextView guide_back;
    private TextView guide_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourtDetailActivity.activityList.add(this);
        setContentView(R.layout.activity_bndemo_guide);
        guide_back = (TextView) findViewById(R.id.guide_back);
        guide_text = (TextView) findViewById(R.id.guide_text);

        String text = "正在导航";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            BNRoutePlanNode node = (BNRoutePlanNode) bundle.getSerializable(CourtDetailActivity.ROUTE_PLAN_NODE);
            if (node != null && node.getName() != null) {
                text = "正在导航至" + node.getName();
                if (node.getDescription() != null) {
                    text = text + "（" + node.getDescription() + "）";
                }
            }
        }
        guide_text.setText(text);

        guide_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourtDetailActivity.activityList.remove(this);
    }
}
