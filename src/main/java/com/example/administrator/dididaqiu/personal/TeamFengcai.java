/*
 * Opens a WebView on a team page whose URL is Contents.TEAM_FENGCAI followed by the teamid from
 * the intent extras; the back icon closes the screen.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

public class TeamFengcai extends BaseActivity implements View.OnClickListener{
    private ImageView TeamFengcaiBack;
    private WebView teamFengcai;
    private String teamid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_fengcai);
        init();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            teamid = bundle.getString("teamid");
        }
        // If the intent has no extras, teamid stays null and string concatenation adds the text
        // "null" to the URL.
        String path = Contents.TEAM_FENGCAI + teamid;
        teamFengcai.loadUrl(path);
    }
    private void init(){
        TeamFengcaiBack = (ImageView)findViewById(R.id.TeamFengcaiBack);
        teamFengcai = (WebView)findViewById(R.id.teamFengcai);
        TeamFengcaiBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back icon has this screen as its click listener.
        switch (v.getId()){
            case R.id.TeamFengcaiBack:
                finish();
                break;
        }
    }
}
