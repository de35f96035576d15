/*
 * Settings screen: back, account information, feedback and about go through onClick, while logout
 * has its own listener set in onCreate. Logout calls EMChatManager.logout, and its callbacks wrap
 * their UI work in runOnUiThread. On success it clears the stored login flag and the isLogin
 * fields on getInstance() and MainActivity, opens LoginActivity with "logout" set, then finishes
 * both this screen and MainActivity.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.AccountInformation;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.personal.setting.AboutDiDi;
import com.example.administrator.dididaqiu.personal.setting.FeedBack;
import com.example.administrator.dididaqiu.utils.SPUtils;

public class SetActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout feedback;   //意见反馈
    private LinearLayout aboutdidi;  //关于
    private ImageView my_set_back;    //返回键
    private LinearLayout set_exit;   //退出登录
    private boolean isFirst = true;  //是否可以退出登录
    private LinearLayout set_account_information;  //账号信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        init();
        set_account_information.setOnClickListener(this);
        my_set_back.setOnClickListener(this);
        feedback.setOnClickListener(this);
        aboutdidi.setOnClickListener(this);
        //退出登录
        set_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirst starts true and nothing in this class changes it, so each tap reaches
                // the logout call.
                if(isFirst) {
                    EMChatManager.getInstance().logout(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // UI work is wrapped in runOnUiThread so it runs on the main thread
                            // whatever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
                                    // The stored flag and both in-memory isLogin copies are
                                    // cleared together, so neither a later launch nor a screen
                                    // that is still open sees the user as logged in.
                                    SPUtils.setLogin(getApplicationContext(), false);
                                    getInstance().isLogin = false;
                                    MainActivity.getInstance().isLogin = false;
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("logout",true);
                                    startActivity(intent);
                                    finish();
                                    // Finishing MainActivity as well removes it from the back
                                    // stack, so pressing Back on the login screen does not lead to
                                    // the logged-in home screen.
                                    MainActivity.getInstance().finish();
                                }
                            });
                        }
                        @Override
                        public void onError(int i, String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the login state is left unchanged and the user
                                    // stays on this screen.
                                    Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }
            }
        });

    }
    //初始化
    private void init() {
        feedback = (LinearLayout)findViewById(R.id.feedback);
        aboutdidi = (LinearLayout)findViewById(R.id.aboutdidi);
        my_set_back = (ImageView)findViewById(R.id.my_set_back);
        set_exit = (LinearLayout)findViewById(R.id.set_exit);
        set_account_information = (LinearLayout)findViewById(R.id.set_account_information);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_set_back:     //返回键
                finish();
                break;
            case R.id.set_account_information:  //账号信息
                startActivity(new Intent (getApplicationContext(), AccountInformation.class));
                // This screen closes after opening account information, so pressing Back there
                // skips settings.
                finish();
                break;
            case R.id.feedback:        //意见反馈
                // Feedback and about keep this screen open underneath.
                startActivity(new Intent(getApplicationContext(),FeedBack.class));
                break;
            case R.id.aboutdidi:       //关于
                startActivity(new Intent(getApplicationContext(),AboutDiDi.class));
                break;

        }
    }
}
