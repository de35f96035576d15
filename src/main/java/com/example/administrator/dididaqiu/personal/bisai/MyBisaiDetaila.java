/*
 * Same screen as MyBisaiDetail: loads activity_my_bisai_detail and finishes when saiShidetail_back
 * is tapped.
 */
package com.example.administrator.dididaqiu.personal.bisai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class MyBisaiDetaila extends BaseActivity implements View.OnClickListener {

    private ImageView saiShidetail_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bisai_detail);
        // init must follow setContentView, because findViewById finds saiShidetail_back only once
        // the layout is loaded.
        init();
        saiShidetail_back.setOnClickListener(this);
    }

    private void init(){
        saiShidetail_back=(ImageView)findViewById(R.id.saiShidetail_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is routed here; any other view id falls to default and does nothing.
        switch (v.getId()){
            case R.id.saiShidetail_back:
                finish();
                break;
            default:
                break;
        }
    }
}
