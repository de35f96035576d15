/*
 * Publishes a new activity from a form and, when the server accepts it, replaces this screen with
 * a success page. The submit handler requires title, time and address before calling publish,
 * which posts every field with the user id asynchronously through the app's shared HTTP client. A
 * loading dialog covers the request and is dismissed in both callbacks; a refusal, an unreadable
 * reply or a network error only shows a toast and keeps the form.
 */
package com.example.administrator.dididaqiu.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布活动：填写标题、时间、地点、费用和内容，通过 EVENT_PUBLISH 发布，成功后打开 PublishSuccess。
 * The params are named as the activity fields the app reads back (title, active_time, address,
 * price as in the activity lists; activtycontent as in activity_ArticleData).
 */
public class PublishActivity extends BaseActivity {

    private TextView publish_back;
    private EditText publish_title, publish_time, publish_address, publish_price, publish_content;
    private Button publish_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        publish_back = (TextView) findViewById(R.id.publish_back);
        publish_title = (EditText) findViewById(R.id.publish_title);
        publish_time = (EditText) findViewById(R.id.publish_time);
        publish_address = (EditText) findViewById(R.id.publish_address);
        publish_price = (EditText) findViewById(R.id.publish_price);
        publish_content = (EditText) findViewById(R.id.publish_content);
        publish_submit = (Button) findViewById(R.id.publish_submit);

        publish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price and content are optional and may be sent empty; the time is free text with
                // no format check.
                if (TextUtils.isEmpty(publish_title.getText()) || TextUtils.isEmpty(publish_time.getText())
                        || TextUtils.isEmpty(publish_address.getText())) {
                    Toast.makeText(getApplicationContext(), "请填写活动标题、时间和地点", Toast.LENGTH_SHORT).show();
                } else {
                    publish();
                }
            }
        });
    }

    private void publish() {
        // Shown before the request starts and dismissed in whichever callback runs.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // Base_UserId comes from BaseActivity and marks the publishing user.
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("title", publish_title.getText().toString());
        params.addBodyParameter("active_time", publish_time.getText().toString());
        params.addBodyParameter("address", publish_address.getText().toString());
        params.addBodyParameter("price", publish_price.getText().toString());
        params.addBodyParameter("activtycontent", publish_content.getText().toString());
        // The post is asynchronous; the callbacks run on the UI thread, so they can start
        // activities and show toasts directly.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.EVENT_PUBLISH, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This endpoint signals success with "key" equal to the string "true"; a
                    // missing field throws and is handled like a refusal.
                    if (jsonObject.getString("key").equals("true")) {
                        // The message shown on the success page is passed through the "text"
                        // extra.
                        Intent intent = new Intent(PublishActivity.this, PublishSuccess.class);
                        intent.putExtra("text", "活动发布成功");
                        startActivity(intent);
                        // Finishing after starting the success page means Back from it does not
                        // return to the filled-in form.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures get their own message, and the dialog is dismissed here too so
                // the screen does not stay blocked.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
