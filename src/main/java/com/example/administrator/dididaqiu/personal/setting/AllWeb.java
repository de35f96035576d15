/*
 * Titled page opened with a "type" extra. onCreate reads the extra, wires the back image to
 * finish(), and only when the type is "help" sets the title to the help label and toasts the type;
 * any other type keeps the layout's default title.
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class AllWeb extends BaseActivity {

    private ImageView all_webBack;
    private TextView all_webText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_web);

        all_webBack = (ImageView) findViewById(R.id.all_webBack);
        all_webText = (TextView) findViewById(R.id.all_webText);
        // The extras bundle and the "type" key are read without a check, so every caller must pass
        // the extra, as AboutDiDi does.
        String  type = getIntent().getExtras().getString("type");

        all_webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (type.equals("help")){
            all_webText.setText("帮助");
            Toast.makeText(getApplicationContext(),type,Toast.LENGTH_SHORT).show();
        }
    }
}
