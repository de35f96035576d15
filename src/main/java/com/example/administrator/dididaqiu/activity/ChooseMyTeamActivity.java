/*
 * Inflates activity_choose_my_team and does nothing else: it adds no listeners and loads no data,
 * so the layout alone decides what the screen shows.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class ChooseMyTeamActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_my_team);
    }
}
