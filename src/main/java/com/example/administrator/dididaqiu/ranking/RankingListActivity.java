/*
 * Menu screen leading to the two rankings. The DiDi entry opens RankingActivity directly, and the
 * course entry opens SelectGround with the extra "activity" set to "ranking". init must run before
 * the listeners are attached, because it looks up the two entry layouts they are set on.
 */
package com.example.administrator.dididaqiu.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.activity.SelectGround;

/**
 * 排行版
 */
public class RankingListActivity extends ActionBarActivity {

    /**
     * Tappable entry layouts, found in init.
     */
    private LinearLayout diDi;
    private LinearLayout ground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);

        findViewById(R.id.actionBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();

        diDi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankingListActivity.this, RankingActivity.class);
                startActivity(intent);
            }
        });

        ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankingListActivity.this, SelectGround.class);
                // No course id is passed from here; only this "activity" marker goes along with
                // the launch.
                intent.putExtra("activity","ranking");
                startActivity(intent);
            }
        });
    }

    private void init(){
        diDi = (LinearLayout) findViewById(R.id.ranking_list_DiDi);
        ground = (LinearLayout) findViewById(R.id.ranking_list_BallGround);
    }

}
