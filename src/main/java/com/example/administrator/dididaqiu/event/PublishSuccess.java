/*
 * Confirmation screen that shows the message passed in the "text" extra and closes itself when OK
 * is tapped.
 */
package com.example.administrator.dididaqiu.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;

/**
 * 发布成功页面
 */
public class PublishSuccess extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);

        Button ok = (Button) findViewById(R.id.publish_success_ok);
        TextView textView = (TextView) findViewById(R.id.publish_success_text);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the text view keeps the text set in the layout.
        if(bundle != null){
            String text = bundle.getString("text");
            textView.setText(text);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish returns to whichever screen started this one.
                finish();
            }
        });
    }
}
