/*
 * Shows the logged-in user name that BaseActivity holds and handles clicks: back closes the
 * screen, and the change-password row opens ChangePassword. init() must run before the text and
 * listeners are set, because the view fields are null until findViewById fills them.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class AccountInformation extends BaseActivity implements View.OnClickListener {

    private ImageView account_information_back;
    private TextView information_phone;
    private LinearLayout account_tochangepassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        init();
        // Base_UserName comes from BaseActivity and is shown as it is, as the account's phone
        // number.
        information_phone.setText(Base_UserName);
        account_tochangepassword.setOnClickListener(this);
        account_information_back.setOnClickListener(this);
    }
    private void init() {
        account_information_back = (ImageView) findViewById(R.id.account_information_back);
        information_phone = (TextView) findViewById(R.id.information_phone);
        account_tochangepassword = (LinearLayout) findViewById(R.id.account_tochangepassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_information_back:
                finish();
                break;
            case R.id.account_tochangepassword:
                // This screen stays on the back stack, so leaving ChangePassword returns here.
                startActivity(new Intent(this,ChangePassword.class));
                break;
        }

    }
}
