/*
 * Settings screen that links to a help page and an about page. onCreate inflates the layout and
 * binds the three views in init, then registers the activity as their click listener, so init must
 * run first or those calls would hit null fields. One onClick dispatches by view id: back closes
 * the screen, the help row opens AllWeb with the extra "type" set to "help", and the other row
 * opens AboutMe.
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class AboutDiDi extends BaseActivity implements View.OnClickListener{

    private LinearLayout set_help,aboutme;
    private ImageView aboutdidi_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_di_di);
        init();
        aboutme.setOnClickListener(this);
        aboutdidi_back.setOnClickListener(this);
        set_help.setOnClickListener(this);
    }

    private void init(){
        set_help = (LinearLayout) findViewById(R.id.set_help);
        aboutme  = (LinearLayout) findViewById(R.id.aboutme);
        aboutdidi_back= (ImageView) findViewById(R.id.aboutdidi_back);
    }


    @Override
    public void onClick(View view) {
        // Ids that match no case fall to default and do nothing, so a view added to the layout
        // needs both a listener and a case here.
        switch (view.getId()){
            case R.id.aboutdidi_back:
                finish();
                break;
            case R.id.set_help:
                Intent intent_help = new Intent();
                intent_help.setClass(getApplicationContext(),AllWeb.class);
                intent_help.putExtra("type","help");
                startActivity(intent_help);
                break;
            case R.id.aboutme:
                Intent intent_aboutme = new Intent(getApplicationContext(),AboutMe.class);
                startActivity(intent_aboutme);
                break;
            default:
                break;

        }
    }
}
