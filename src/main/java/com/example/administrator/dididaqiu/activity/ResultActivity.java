/*
 * Takes the string passed in the launching intent's extras under "resultString" and routes on it:
 * the first five characters pick a target screen and the remaining characters are handed to that
 * screen as an id. onCreate binds the views, runs the routing, then wires the back image. Both the
 * back image and the hardware back key go through runBack, which reopens CaptureActivity. A static
 * helper, isValidURI, tests whether a string looks like a URL with a scheme.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.CoachaInformation;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.personal.StewardHomePage;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;

public class ResultActivity extends Activity {

    private WebView webView;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        initView();

        // initView must run before this, because most routing branches hide webView.
        mGetIntentData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runBack();
            }
        });

    }

    // 获取传递过来的值
    private void mGetIntentData() {
        // With no extras or no "resultString" extra, nothing is routed and this screen simply
        // stays open.
        Bundle bundle =this.getIntent().getExtras();
        if( bundle!=null){
            if (bundle.getString("resultString")!=null){

                final  String resultString = bundle.getString("resultString");
                String index = "";	// 前5个字符串，判断用

                // Strings of five characters or fewer, such as "addSc" alone, carry no id and get
                // the toast. For "addTe42", index is "addTe" and the id passed on is "42".
                if (resultString.length()>5){
                    index = resultString.substring(0,5);
                    // 判断是addSc  addFr  addTe  addCo  addCu  addBg  addSt
                    if (index.equals("addSc")){
                        // Unlike the other branches, this one neither hides the web view nor
                        // finishes, so this activity stays under MainActivity. MainActivity
                        // receives a "scoring" marker plus the gameId.
                        String gameId = resultString.substring(5,resultString.length());
                        Intent intent =new Intent(this , MainActivity.class);
                        intent.putExtra("scoring","scoring");//传一个"scoring"过去
                        intent.putExtra("gameId",gameId);
                        startActivity(intent);

                    }else if (index.equals("addFr")){
                        webView.setVisibility(View.GONE);
                        String userid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , PersonalInformationActivity.class);
                        intent.putExtra("userid",userid);
                        startActivity(intent);
                        finish();
                    }else if (index.equals("addBg")){
                        webView.setVisibility(View.GONE);
                        String userid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , PersonalInformationActivity.class);
                        intent.putExtra("userid",userid);
                        startActivity(intent);
                        finish();
                    }else if (index.equals("addTe")){
                        webView.setVisibility(View.GONE);
                        String teamid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , TeamHomePage.class);
                        intent.putExtra("teamid",teamid);
                        startActivity(intent);
                        finish();
                    }else if (index.equals("addCo")){
                        webView.setVisibility(View.GONE);
                        String coachid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , CoachaInformation.class);
                        intent.putExtra("coachid",coachid);
                        // This is the only branch that adds a second extra, "isPerson" set to "0".
                        intent.putExtra("isPerson","0");
                        startActivity(intent);
                        finish();
                    }else if (index.equals("addCu")){
                        webView.setVisibility(View.GONE);
                        String courtid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , StadiumHomePage.class);
                        intent.putExtra("courtid",courtid);
                        startActivity(intent);
                        finish();
                    }else if (index.equals("addSt")){
                        webView.setVisibility(View.GONE);
                        String stewardid = resultString.substring(5,resultString.length());
                        Intent intent = new Intent(this , StewardHomePage.class);
                        intent.putExtra("stewardid",stewardid);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(this,"请扫描滴滴打球管家二维码",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请扫描滴滴打球管家二维码",Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    private void initView(){
        back =(ImageView) findViewById(R.id.result_back);
        webView = (WebView) findViewById(R.id.result_webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    //监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false, so no key is reported as handled here. Back additionally runs
        // runBack.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            runBack();
        }
        return false;
    }
    //返回上个页面
    public void runBack(){
        // Starts a new CaptureActivity instance instead of returning to an earlier one, then
        // closes this screen.
        Intent intent = new Intent(this ,CaptureActivity.class);
        startActivity(intent);
        finish();
    }
    //对链接进行网址判断
    public static boolean isValidURI(String uri)  {
        boolean valid = false;
        if (uri == null || uri.indexOf(' ') >= 0 || uri.indexOf('\n') >= 0 )
            // strictly speaking, should check for any control characters
            // here, rather than only spaces and return characters.
            return false;
        String scheme = Uri.parse(uri).getScheme();
        if (scheme == null)
            return false;
        // The first dot needs at least two characters after it. For "a:b." (length 4, dot at 3)
        // this returns false. With no dot, dotPos is -1 and the check passes.
        int dotPos = uri.indexOf('.');
        if (dotPos >= uri.length()-2)
            return false;
        int colonPos = uri.indexOf(':');
        // At least one dot or one colon is required.
        if (dotPos < 0 && colonPos < 0)
            return false;
        if (colonPos >= 0)
        {
            // A dot before the colon is read as host:port, so the two characters after the colon
            // must be digits. "example.com:80" passes. "example.com:8" fails, since the colon at
            // 11 is at least 13 minus 2.
            if (dotPos >= 0 && dotPos <= colonPos)
            {
                if (colonPos >= uri.length()-2)
                    return false;
                for (int i = colonPos + 1; i < colonPos + 3; i++)
                {
                    char c = uri.charAt(i);
                    if (c < '0' || c > '9')
                        return false;
                }
            }
            else
            {
                for (int i = 0; i < colonPos; i++)
                {
                    char c = uri.charAt(i);
                    if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))
                        return false;
                }
            }
        }
        valid = true;
        return valid;
    }

}
