/*
 * Menu of payment-password options: back, first-time setup, change and reset. Each row is routed
 * through the single onClick switch to its activity. The first-time setup row is hidden when
 * PersonalFragment.ishave_pay is true.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;

public class MoneySet extends BaseActivity implements View.OnClickListener{


    private ImageView moneyset_back;
    private LinearLayout chongzhi_payword,first_set_payword,change_payword;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_set);
        init();
        // The check runs only in onCreate. The hidden row still gets a listener below, but a view
        // that is GONE receives no clicks.
        if (PersonalFragment.ishave_pay){
            first_set_payword.setVisibility(View.GONE);
        }
        moneyset_back.setOnClickListener(this);
        first_set_payword.setOnClickListener(this);
        change_payword.setOnClickListener(this);
        chongzhi_payword.setOnClickListener(this);
    }

    private void init() {
        chongzhi_payword = (LinearLayout)findViewById(R.id.chongzhi_payword);
        change_payword = (LinearLayout)findViewById(R.id.change_payword);
        moneyset_back = (ImageView)findViewById(R.id.moneyset_back);
        first_set_payword = (LinearLayout)findViewById(R.id.first_set_payword);
    }


    @Override
    public void onClick(View view) {
        // Ids are matched against the four views registered in onCreate; any other id falls
        // through to default and does nothing.
        switch (view.getId()){
            case R.id.moneyset_back:
                finish();
                break;
            case R.id.first_set_payword:
                Intent first = new Intent(getApplicationContext(),FirstSetPayword.class);
                startActivity(first);
                break;
            case R.id.change_payword:
                startActivity(new Intent(getApplicationContext(),ChangePayword.class));
                break;
            case R.id.chongzhi_payword:
                startActivity(new Intent(getApplicationContext(),ChongzhiPayword.class));
                break;
            default:
                break;
        }
    }
}
