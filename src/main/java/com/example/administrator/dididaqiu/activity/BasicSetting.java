/*
 * Shows the basic-settings layout and adds no behavior of its own.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class BasicSetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_setting);
    }

}
