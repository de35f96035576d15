/*
 * Runs the login screen, which has two modes: phone plus password, or phone plus an SMS code. The
 * tabs switch between them through mPhoneLogin. attemptLogin checks the input and goes through
 * Login to serviceLogin, which posts to the app server and fills userid, realname, userlogo, level
 * and payword from the reply. Only after that does it call chatLogin, which signs in to the chat
 * server with phone and password. On success chatLogin saves the session through SPUtils, copies
 * it into the BaseActivity and MainActivity instances and opens MainActivity. attemptSendCode
 * stores the code returned by the server in getCode, and code-mode login is checked against that
 * value.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.utils.PhoneNumberUtil;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.TimeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 登陆界面
public class LoginActivity extends BaseActivity {
    /**
     * User level from the last server login reply. It is static, so it outlives this activity, and
     * chatLogin saves it to preferences.
     */
    public static String level;
    /**
     * Holds the SMS code from the last successful code request. It stays "" until then, so any
     * non-empty code typed before a request fails the comparison in attemptLogin.
     */
    private String getCode = "";

    private EditText mPhoneView, mPasswordView, mRegisterPhoneView, mCodeView;
    private TimeButton codeButton;//用于获取验证码按钮
    private Bundle bundle;

    /**
     * false means the phone and password form is active, true means the SMS code form is active.
     * serviceLogin and chatLogin both branch on it.
     */
    private boolean mPhoneLogin = false;
    /**
     * phone and password are shared by every step of the login chain and must be set before Login
     * is called.
     */
    private String phone;
    private String password;
    /**
     * Filled by serviceLogin from the server reply and read later by chatLogin's success callback,
     * so chatLogin must not run before them.
     */
    private String userid, realname, userlogo,payword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        // Null when the activity is started without extras, so every read of bundle below checks
        // for null first.
        bundle = getIntent().getExtras();//前一个页面数据的获取
        //各控件的获取
        mPhoneView = (EditText) findViewById(R.id.login_phone);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mRegisterPhoneView = (EditText) findViewById(R.id.login_phone_registered);
        codeButton = (TimeButton) findViewById(R.id.login_codebutton);
        mCodeView = (EditText) findViewById(R.id.login_code);

        //页面关闭按钮的监听
        findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//当bundle存在且存在logout时，是由退出跳转的
                // When the "logout" flag is set, the screen was reached by logging out, so closing
                // it returns to MainActivity's home tab instead of just finishing.
                if (bundle != null && bundle.getBoolean("logout")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("select", "homepage");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        final LinearLayout phone_login = (LinearLayout) findViewById(R.id.login_phone_login);
        final LinearLayout code_login = (LinearLayout) findViewById(R.id.login_code_login);
        final ImageView clean_phone = (ImageView) findViewById(R.id.login_clean_phone);
        final ImageView clean_passWord = (ImageView) findViewById(R.id.login_clean_passWord);
        final ImageView phone_clean = (ImageView) findViewById(R.id.login_phone_clean);
        //获取屏幕像素
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The tab indicator is half the screen wide, and the code tab shifts it right by that same
        // width. For example, on a 1080 px screen the width is 540 and the code tab sets a left
        // margin of 540.
        int mScreenWidth = dm.widthPixels;
        final View label = findViewById(R.id.login_label);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
        params.width = mScreenWidth / 2;

        //输入内容改变的监听，监听文本变化，显示隐藏输入框后面的X号
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number, including clearing it with the X, empties the
                // password field.
                mPasswordView.setText("");
                // Trimming means a field that holds only spaces still hides its clear button.
                if (TextUtils.isEmpty(mPhoneView.getText().toString().trim())) {
                    clean_phone.setVisibility(View.GONE);
                } else {
                    clean_phone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mPasswordView.getText().toString().trim())) {
                    clean_passWord.setVisibility(View.GONE);
                } else {
                    clean_passWord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRegisterPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mRegisterPhoneView.getText().toString().trim())) {
                    phone_clean.setVisibility(View.GONE);
                } else {
                    phone_clean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //X号的监听
        clean_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneView.setText("");
            }
        });
        clean_passWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordView.setText("");
            }
        });
        phone_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterPhoneView.setText("");
            }
        });
        //按钮和textview的单击事件的监听
        findViewById(R.id.login_phone_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to password mode and moves the indicator to the left half.
                mPhoneLogin = false;
                phone_login.setVisibility(View.VISIBLE);
                code_login.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
                label.setLayoutParams(params);
            }
        });

        findViewById(R.id.login_code_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to code mode and moves the indicator right by its own width, under the
                // second tab.
                mPhoneLogin = true;
                phone_login.setVisibility(View.GONE);
                code_login.setVisibility(View.VISIBLE);
                params.setMargins(params.width, 0, 0, 0);
                label.setLayoutParams(params);
            }
        });

        //获取验证码按钮
        codeButton.setTextBefore("获取验证码");
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSendCode();
            }
        });
        //注册按钮
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        //忘记密码按钮
        findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
            }
        });
        //登录按钮
        findViewById(R.id.login_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        //在注册页面用户注册后，携带数据回来，直接登录
        if (bundle != null) {
            // getStringExtra is null-checked before equals to avoid a NullPointerException when
            // the extra is absent.
            if (getIntent().getStringExtra("register") != null) {
                if (getIntent().getStringExtra("register").equals("true")) {
                    phone = getIntent().getStringExtra("phone");
                    password = getIntent().getStringExtra("password");
                    Login();
                }
            }
        }
    }

    //尝试登录，在此进行输入内容的规范验证
    private void attemptLogin() {
        // Password mode: both fields are trimmed. The password must be non-empty and pass
        // isPasswrodValid.
        if (!mPhoneLogin) {
            //手机号和密码的验证
            phone = mPhoneView.getText().toString().trim();
            password = mPasswordView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;

            }
            if (TextUtils.isEmpty(password) || !isPasswrodValid(password)) {
                Toast.makeText(getApplicationContext(), "密码长度不能少于4位", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {//使用注册手机号进行验证
            // Code mode: the trimmed code must equal getCode exactly. An empty code is caught
            // first, so the mismatch message appears only for non-empty input.
            phone = mRegisterPhoneView.getText().toString().trim();
            String code = mCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;

            }else if(!code.equals(getCode)) {
                Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // Reached only when every check for the current mode has passed.
        Login();
    }

    //发送验证码
    private void attemptSendCode() {
        View focusView = null;
        boolean cancel = false;
        // Clears any earlier error shown on the phone field before checking it again.
        mRegisterPhoneView.setError(null);
        phone = mRegisterPhoneView.getText().toString();
        // Resets the countdown length to 0 first. Only the valid-number branch below sets it to 60
        // * 1000, so a rejected number or a missing network leaves no countdown set.
        codeButton.setTextAfter("获取验证码").setLenght(0);
        // The network is checked before the phone format, so with no connection only the
        // connection toast appears.
        if (NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
            // Rejects an empty number and any number that PhoneNumberUtil does not accept.
            if (TextUtils.isEmpty(phone) || !PhoneNumberUtil.isPhoneNumber(phone)) {
                mRegisterPhoneView.setError("请输入正确格式的手机号码");
                focusView = mRegisterPhoneView;
                cancel = true;
            }

            if (cancel) {
                focusView.requestFocus();
            } else {
                //发送验证码
                codeButton.setTextAfter("秒后重新获取").setLenght(60 * 1000);
                //获取验证码进度条对话框
                final ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, null, "正在获取验证码，请稍后...");
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    //设置返回按钮监听
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back dismisses the progress dialog. Returning true for every key
                        // consumes them all, so no key gets the dialog's default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phone);
                //网络连接请求
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CODE, params, new RequestCallBack<Object>() {
                    //请求成功，回调onsuccess（）方法
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        String result = objectResponseInfo.result.toString();
                        dialog.dismiss();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // The reply must carry "keys" equal to the string "true" and a "code"
                            // field. Any other value of keys shows the error toast and leaves
                            // getCode unchanged.
                            if (object.getString("keys").equals("true")) {
                                Toast.makeText(getApplicationContext(), "短信发送成功,请注意查收", Toast.LENGTH_SHORT).show();
                                getCode = object.getString("code");
                            } else {
                                Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "系统错误,请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    //请求失败，如网络错误
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The dialog is dismissed on both the success and the failure path, so it
                        // never stays open after the request ends.
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络异常 " + s, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    //登陆
    private void Login() {
        // Only wraps serviceLogin. The chat login follows from serviceLogin's success callback,
        // not from here.
        serviceLogin();

    }


    //登录环信服务器
    private void chatLogin() {
        // In code mode the password field is never read, so the chat login uses the inherited
        // Base_password value instead.
        if (mPhoneLogin) {
            password = Base_password;
        }
        /**
         * 1、先在服务器上登录
         * 2、然后再登录环信服务器。
         */
        EMChatManager.getInstance().login(phone, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                //登录环信服务器成功后，在主线程中保存登录信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //防止加载群组列表出错
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();

                        Toast.makeText(getApplicationContext(), "登陆服务器成功", Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                        //进行一些数据的持久化保存，通过SharedPreferences保存
                        SPUtils.setUserId(getApplicationContext(), userid);
                        SPUtils.setUsername(getApplicationContext(), phone);
                        SPUtils.setPassword(getApplicationContext(), password);
                        SPUtils.setUserRealName(getApplicationContext(), realname);
                        SPUtils.setUserLogo(getApplicationContext(), userlogo);
                        //保存用户级别
                        SPUtils.setUserlevel(getApplicationContext(), level);
                        SPUtils.setLogin(getApplicationContext(), true);
                        // payword comes from the reply's "paypassword": "0" means no pay password
                        // and "1" means one is set. Any other value changes neither the preference
                        // nor MainActivity.
                        if(payword.equals("0")){
                            SPUtils.setPayword(getApplicationContext(),false);
                            MainActivity.getInstance().Base_PayWord=false;
                        }
                        if(payword.equals("1")){
                            SPUtils.setPayword(getApplicationContext(),true);
                            MainActivity.getInstance().Base_PayWord=true;
                        }
                        //将登陆信息保存到BaseActivity中的基本数据中
                        BaseActivity.getInstance().isLogin = true;
                        BaseActivity.getInstance().Base_UserId = userid;
                        BaseActivity.getInstance().Base_UserRealName = realname;
                        BaseActivity.getInstance().Base_password = password;
                        BaseActivity.getInstance().Base_UserLogo = userlogo;

                        //将登陆信息保存到MainActivity中
                        MainActivity.getInstance().isLogin = true;

                        //跳转
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        // Hides the keyboard for both login fields after the switch to
                        // MainActivity.
                        MyApp.getInstance().hideSoftKeyboard(mPhoneView);
                        MyApp.getInstance().hideSoftKeyboard(mPasswordView);

                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(int i, String s) {
                // On failure only the loading dialog is closed and a toast is shown. Nothing is
                // persisted, so the user stays on this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LoadingDialog.dismissDialog();
                        Toast.makeText(getApplicationContext(), "登陆服务器失败", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }

    //    连接服务器,发送登陆信息
    private void serviceLogin() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", phone);
        String url = null;
        // Password mode sends username and password to LOGIN. Code mode sends only username to
        // CODE_LOGIN, because the code was already checked in attemptLogin.
        if (!mPhoneLogin) {
            params.addBodyParameter("password", password);
            url = Contents.LOGIN;
        } else {
            url = Contents.CODE_LOGIN;
        }
        // Every later path either dismisses this dialog (a rejected reply, bad JSON or an HTTP
        // failure) or hands it to chatLogin, whose callbacks dismiss it.
        LoadingDialog.showDialog(this, "", true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("login",s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    // Expected reply: "keys" set to "true", plus "user" and "user_message"
                    // objects. getString returns each object as text, and new JSONObject parses it
                    // back.
                    if (object.getString("keys").equals("true")) {
                        String user = object.getString("user");
                        JSONObject users = new JSONObject(user);
                        userid = users.getString("userid");
                        realname = users.getString("realname");
                        userlogo = users.getString("userlogo");

                        String user_message = object.getString("user_message");
                        JSONObject message = new JSONObject(user_message);
                        // Stored in the static level field, so the value is visible from outside
                        // this activity.
                        level = message.getString("level");//用户级别
                        payword = message.getString("paypassword");//是否存在支付密码
                        // Called only after every user field above is set, because chatLogin's
                        // success path saves them all.
                        chatLogin();
                    } else {
                       // Any value of keys other than "true" is reported as a wrong account or
                       // password.
                       LoadingDialog.dismissDialog();
                        Toast.makeText(LoginActivity.this, "帐号或密码错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingDialog.dismissDialog();
                    Toast.makeText(LoginActivity.this, "系统错误,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(LoginActivity.this, "登录服务器失败" + s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Accepts a password of 3 or more characters, so "abc" passes and "ab" fails. attemptLogin
     * rules out an empty password before this runs.
     */
    private boolean isPasswrodValid(String password) {
        boolean isValidPwd = false;
        if (password.length() >= 3) {
            isValidPwd = true;
        }
        return isValidPwd;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back key-down is handled here. Every other key goes straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (bundle != null) {
                // Coming from logout, Back opens MainActivity's home tab, and returning false
                // skips the default handling.
                if (bundle.getBoolean("logout")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("select", "homepage");
                    startActivity(intent);
                    finish();
                    return false;
                }
            } else {
                // With no extras the activity finishes here. When extras are present without
                // "logout", the default Back handling below runs instead.
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);

    }
}
