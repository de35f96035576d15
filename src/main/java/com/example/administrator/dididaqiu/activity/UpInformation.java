/*
 * Binds a form made of name, address and phone inputs, two gender buttons and two clickable
 * layouts, and registers this activity as the click listener for five of those views. onClick only
 * reacts to the back image, by finishing.
 */
package com.example.administrator.dididaqiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class UpInformation extends BaseActivity implements View.OnClickListener {
    private Button upinfo_man,upinfo_woman;
    private EditText upinfo_name,upinfo_address,upinfo_phone;
    private LinearLayout upinfo_talkwithsteward,upinfo_now;
    private ImageView upinfo_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_information);
        init();
        upinfo_talkwithsteward.setOnClickListener(this);
        upinfo_now.setOnClickListener(this);
        upinfo_man.setOnClickListener(this);
        upinfo_woman.setOnClickListener(this);
        upinfo_back.setOnClickListener(this);
    }

    /**
     * Must run before onCreate registers the listeners, which assume these fields are set.
     */
    private void init() {
        upinfo_back = (ImageView) findViewById(R.id.upinfo_back);
        upinfo_man = (Button) findViewById(R.id.upinfo_man);
        upinfo_woman = (Button) findViewById(R.id.upinfo_woman);
        upinfo_name = (EditText) findViewById(R.id.upinfo_name);
        upinfo_address = (EditText) findViewById(R.id.upinfo_address);
        upinfo_phone = (EditText) findViewById(R.id.upinfo_phone);
        upinfo_talkwithsteward = (LinearLayout) findViewById(R.id.upinfo_talkwithsteward);
        upinfo_now = (LinearLayout) findViewById(R.id.upinfo_now);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.upinfo_back:
                finish();
                break;
            // Clicks on the gender buttons and the two layouts arrive here and do nothing.
            default:
                break;
        }
    }
}
