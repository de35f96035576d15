/*
 * Shows a fixed layout, and its one wired control, pay_state_back, closes the screen with finish()
 * without setting a result or reading anything from the launching intent.
 */
package com.example.administrator.dididaqiu.pay;

import android.os.Bundle;
import android.view.View;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class PayState extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_state);
        findViewById(R.id.pay_state_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
