/*
 * Shows the activity_my_gold layout with no data loading or listeners; everything displayed comes
 * from that layout.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class MyGoldActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);
    }
}
