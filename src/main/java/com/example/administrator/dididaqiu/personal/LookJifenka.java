/*
 * Shows a game's scorecard sideways. The "id" extra is appended as gameid to a fixed scorecard
 * page URL, which loads in a JavaScript-enabled WebView. onResume locks the screen to landscape,
 * and the back image finishes the activity.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class LookJifenka extends BaseActivity {
    private WebView lookJifenWeb;
    private ImageView lookJifenBack;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_jifenka);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // Without extras, id stays null, and the string concatenation below then puts the text
            // "null" into gameid.
            id = bundle.getString("id");
        }
        lookJifenBack = (ImageView) findViewById(R.id.lookJifenBack);

        lookJifenWeb = (WebView) findViewById(R.id.lookJifenWeb);
        lookJifenWeb.getSettings().setJavaScriptEnabled(true);
        //横版积分卡地址
        String path = "http://www.scorecard.example/index.php?m=content&c=index&a=hengban&gameid="+id;
        // For id "42" the loaded address ends in gameid=42.
        lookJifenWeb.loadUrl(path);

        lookJifenBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        //强制横屏
        if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Landscape is requested before super.onResume and only when the current request differs,
        // so a resume already in landscape requests nothing.
        super.onResume();
    }
}
