/*
 * Returns one player's name and phone to the caller as RESULT_OK extras jifenname and jifenphone,
 * which AddHistoryJifen reads under request code 1. The name is checked before the phone, so when
 * both are empty only the name prompt is shown. The back icon closes the screen without setting a
 * result.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class AddJifenren extends BaseActivity implements View.OnClickListener {
    private EditText new_Jifen_name;
    private EditText new_Jifen_phone;
    private Button add_Jifenren_Ok;
    private ImageView add_JifenrenBack;
    private String name ;
    private String phone ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jifenren);
        init();
        add_JifenrenBack.setOnClickListener(this);
        add_Jifenren_Ok.setOnClickListener(this);
    }

    private void init() {
        new_Jifen_name = (EditText) findViewById(R.id.new_Jifen_name);
        new_Jifen_phone = (EditText) findViewById(R.id.new_Jifen_phone);
        add_Jifenren_Ok = (Button) findViewById(R.id.add_Jifenren_Ok);
        add_JifenrenBack = (ImageView) findViewById(R.id.add_JifenrenBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_JifenrenBack:
                finish();
                break;
            case R.id.add_Jifenren_Ok:
                name = new_Jifen_name.getText().toString() ;
                phone = new_Jifen_phone.getText().toString() ;
                // TextUtils.isEmpty treats only zero-length text as empty, so input made only of
                // spaces passes both checks.
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent();
                        intent.putExtra("jifenname", name);
                        intent.putExtra("jifenphone", phone);
                        // The result has to be set before finish for the caller to receive it in
                        // onActivityResult.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入打球人手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入打球人姓名", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
