/*
 * Changes the payment password in two network steps. The first grid collects the current six-digit
 * password and sends it for verification. On success that grid is hidden, and a second grid, whose
 * listener is attached only then, collects the new password twice. isFirst and firstPwd carry the
 * first entry between the two rounds, and a match sends firstPwd to the change endpoint. A
 * successful change closes the screen; a mismatch or a rejected change resets the second grid to
 * start the new password again.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.GridPasswordView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePayword extends BaseActivity {
    private GridPasswordView changePayGridview, changePayGridview2;
    private TextView change_payword_Text;
    /**
     * oldPwd holds the current password for verification. firstPwd holds the first new entry until
     * it is confirmed and sent.
     */
    private String oldPwd,firstPwd;
    /**
     * True while waiting for the first new-password entry, false while waiting for the
     * confirmation.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payword);
        change_payword_Text = (TextView) findViewById(R.id.change_payword_Text);
        changePayGridview = (GridPasswordView) findViewById(R.id.changePayGridview);
        changePayGridview2 = (GridPasswordView) findViewById(R.id.changePayGridview2);
        changePayGridview.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Acts as soon as the sixth digit is typed. The grid is cleared before the
                // request, so a rejected password can be typed again.
                if (psw.length() == 6) {
                   oldPwd =psw;
                    changePayGridview.clearPassword();
                    upData();
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * Verifies oldPwd. Only a keys "true" reply unlocks the second grid, so no new password is
     * taken before the old one is accepted.
     */
    private void upData() {
        LoadingDialog.showDialog(this, "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("paypassword", oldPwd);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.YANZHENGZHIFUMIMA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getString("keys").equals("true")){
                        change_payword_Text.setText("请输入新的支付密码");
                        changePayGridview.setVisibility(View.GONE);
                        changePayGridview2.setVisibility(View.VISIBLE);
                        // The listener is attached only after verification, so entries in the
                        // second grid are processed only once the old password is accepted.
                        changePayGridview2.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onTextChanged(String psw) {
                                // The first six digits are stored and the grid is cleared for
                                // confirmation. On the second six digits, 123456 then 123456
                                // submits, while 123456 then 654321 shows a mismatch and returns
                                // to the first-entry state.
                                if(psw.length()==6&&isFirst){
                                    changePayGridview2.clearPassword();
                                    isFirst=false;
                                    firstPwd= psw;
                                    change_payword_Text.setText("请再次输入支付密码");
                                }else if(psw.length()==6&&!isFirst){
                                    if(psw.equals(firstPwd)){
                                        upDatachange();
                                    }else{
                                        Toast.makeText(ChangePayword.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                                        changePayGridview2.clearPassword();
                                        isFirst=true;
                                        change_payword_Text.setText("请输入支付密码");
                                    }
                                }
                            }

                            @Override
                            public void onInputFinish(String psw) {

                            }
                        });
                    }else{
                        // The first grid was already cleared, so the user can retype the old
                        // password.
                        Toast.makeText(getApplicationContext(), "密码输入错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
    /**
     * Sends firstPwd, which at this point equals the confirmed entry, to the change endpoint.
     */
    private void upDatachange(){
        LoadingDialog.showDialog(this, "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("paypassword", firstPwd);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.XIUGAIZHIFUMIMA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                  JSONObject object = new JSONObject(s);
                    // Only keys "true" closes the screen. A false flag or an unparsable body falls
                    // through to the reset below.
                    if(object.getString("keys").equals("true")){
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                // Resetting isFirst and the prompt restarts the two-entry sequence in the second
                // grid, which is still visible.
                changePayGridview2.clearPassword();
                isFirst = true;
                change_payword_Text.setText("请输入支付密码");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the error text but leaves isFirst and the grid contents
                // as they are.
                Toast.makeText(getApplicationContext(), "修改失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
