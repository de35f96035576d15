/*
 * Shows a web page in a WebView with JavaScript enabled. The page address is Contents.MY_LICHENG
 * followed by Base_UserId. The back image closes the screen.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

public class MyCourseActivity extends BaseActivity {
    private WebView my_course_Web;
    private ImageView my_course_Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        my_course_Web=(WebView) findViewById(R.id.my_course_Web);
        my_course_Back=(ImageView) findViewById(R.id.my_course_Back);
        my_course_Back.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            finish();
        }  });
        my_course_Web.getSettings().setJavaScriptEnabled(true);
        // The id is appended directly with no separator, so MY_LICHENG must already end where the
        // id belongs.
        String url = Contents.MY_LICHENG+Base_UserId;
        my_course_Web.loadUrl(url);



    }
}
