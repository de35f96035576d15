/*
 * Only inflates a fixed layout; it registers no listeners and loads no data.
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class PrivacySafety extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_safety);
    }
}
