/*
 * Shows the static activity_my_crunchies layout. No data is loaded and no listeners are attached
 * here.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class MyCrunchiesActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_crunchies);
    }
}
