/*
 * Shows a competition's photo page in a WebView. The court id from the launching intent is
 * appended to Contents.COMPETITION_FENGCAI and loaded with JavaScript enabled. With no extras or
 * an empty id, a 暂无风采 toast appears and the WebView stays blank. The back image finishes the
 * activity.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

/**
 * 赛事风采
 */
public class EventFengcai extends BaseActivity implements View.OnClickListener{
    private WebView eventFengcai;
    private ImageView EventfengcaiBack;
    private String courtid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_fengcai);
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            courtid = bundle.getString("courtid");
            // An empty id shows the same toast as missing extras instead of loading a page.
            if (courtid.equals("")){
                Toast.makeText(getApplicationContext(),"暂无风采",Toast.LENGTH_SHORT).show();
            }else {
                //支持JavaScript
                eventFengcai.getSettings().setJavaScriptEnabled(true);
                //赛事风采路径
                String url = Contents.COMPETITION_FENGCAI+courtid;
                // The id is appended with no separator, so courtid "8" loads COMPETITION_FENGCAI
                // immediately followed by "8".
                eventFengcai.loadUrl(url);
            }
        }else {
            Toast.makeText(getApplicationContext(),"暂无风采",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the WebView and the back image; only the back image listens for clicks.
     */
    private void init() {
        eventFengcai = (WebView) findViewById(R.id.eventFengcai);
        EventfengcaiBack = (ImageView) findViewById(R.id.EventfengcaiBack);
        EventfengcaiBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.EventfengcaiBack:
               finish();
               break;
       }
    }
}
