/*
 * Lets the user type feedback and submit it with a GET request. onCreate binds views in init, then
 * routes four views to one onClick: back finishes, tapping the wrapper layout focuses it and
 * toggles the soft keyboard, and the OK button calls upData. upData turns away empty text with a
 * toast; otherwise it sends the text with the user id and closes the screen only when the reply's
 * "key" is "true".
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends BaseActivity implements View.OnClickListener{

    private ImageView feedback_back;
    private LinearLayout edit_getfocusable;
    private EditText feededit;
    private Button gettext_ok;
    /**
     * Holds the last text sent; written only in upData just before the request is built.
     */
    private String details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        init();
        edit_getfocusable.setOnClickListener(this);
        feededit.setOnClickListener(this);
        gettext_ok.setOnClickListener(this);
        feedback_back.setOnClickListener(this);
    }

    private void init(){
        feedback_back = (ImageView) findViewById(R.id.feedback_back);
        edit_getfocusable = (LinearLayout) findViewById(R.id.edit_getfocusable);
        feededit = (EditText) findViewById(R.id.feededit);
        gettext_ok = (Button) findViewById(R.id.gettext_ok);

    }


    /**
     * feededit is registered as a listener target but has no case, so its clicks pass through the
     * switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_back:
                finish();
                break;
            case R.id.edit_getfocusable:
                edit_getfocusable.setFocusable(true);
                edit_getfocusable.requestFocus();
                InputMethodManager imm = (InputMethodManager) edit_getfocusable.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggling means a second tap on the wrapper hides a keyboard that the first tap
                // showed; HIDE_NOT_ALWAYS leaves it open if it was shown with SHOW_FORCED.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.gettext_ok:
                    upData();
                break;

        }
    }

    private void upData(){
        // TextUtils.isEmpty treats null and zero length alike; text made only of spaces is not
        // empty and is sent.
        if (TextUtils.isEmpty(feededit.getText())){
            Toast.makeText(getApplicationContext(),"您还没有告诉我们您的宝贵意见哦",Toast.LENGTH_SHORT).show();
        }else {
            details = feededit.getText().toString();

            // Contents.FEEDBACK must end where the user id value begins. The feedback text follows
            // as the "content" parameter, URL-encoded so that '&', '#' or '+' in it arrive as typed.
            String path = Contents.FEEDBACK + Base_UserId + "&content=" + Uri.encode(details);
            // For typed text "a&b c" the query ends with content=a%26b%20c. The screen stays open
            // until a reply, so another tap on OK before then sends a second request.
            MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                    String s = objectResponseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only the exact string "true" counts as success; any other value leaves
                        // the screen open with no message, and a missing "key" or a non-JSON body
                        // ends in the catch.
                        if (jsonObject.getString("key").equals("true")){
                            Toast.makeText(getApplicationContext(),"提交成功，感谢您的宝贵意见",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }


}
