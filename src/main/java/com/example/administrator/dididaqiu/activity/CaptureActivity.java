package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 扫一扫。Stands in for the camera QR scanner: no camera/QR library is available to this build, so
 * the scanned text (e.g. "addTe12") is typed into a field, and confirming hands it to
 * ResultActivity as the extra "resultString", as a scan result would, and closes this screen.
 */
public class CaptureActivity extends BaseActivity {

    private TextView capture_back;
    private EditText capture_text;
    private Button capture_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        capture_back = (TextView) findViewById(R.id.capture_back);
        capture_text = (EditText) findViewById(R.id.capture_text);
        capture_sure = (Button) findViewById(R.id.capture_sure);

        capture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        capture_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resultString = capture_text.getText().toString().trim();
                if (TextUtils.isEmpty(resultString)) {
                    Toast.makeText(getApplicationContext(), "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CaptureActivity.this, ResultActivity.class);
                intent.putExtra("resultString", resultString);
                startActivity(intent);
                finish();
            }
        });
    }
}
