/*
 * Lets a logged-in user set a new password. onClick routes the back icon to finish and the OK
 * button to upData, which checks that both fields are filled and equal before POSTing
 * Base_UserName and the new password to Contents.CHONGZHIDENGLU. A reply with keys "true" logs the
 * user out by clearing the stored login flag and the isLogin fields of BaseActivity and
 * MainActivity. It then opens LoginActivity with logout set and finishes both this screen and
 * MainActivity.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends BaseActivity implements View.OnClickListener {

	private ImageView resetpassword_back;
	private Button resetpassword_ok;
	private EditText newPassword;
	private EditText newPassword_again;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		init();
	}

	private void init() {
		resetpassword_ok = (Button) findViewById(R.id.resetpassword_ok);
		resetpassword_back = (ImageView) findViewById(R.id.resetpassword_back);
		newPassword = (EditText) findViewById(R.id.newPassword);
		newPassword_again = (EditText) findViewById(R.id.newPassword_again);

		resetpassword_back.setOnClickListener(this);
		resetpassword_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpassword_back:
			finish();
			break;
		case R.id.resetpassword_ok:
			upData();
			break;
		default:
			break;
		}

	}

	private void upData() {

		// Emptiness is tested on the raw field text; the later comparison uses exact
		// String.equals, so leading or trailing spaces count as differences.
		if (TextUtils.isEmpty(newPassword.getText())) {
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(newPassword_again.getText())) {
			Toast.makeText(getApplicationContext(), "请再次输入新密码",
					Toast.LENGTH_SHORT).show();
		} else {
			password = newPassword.getText().toString();
			String passwordAgain = newPassword_again.getText().toString();
			if (!password.equals(passwordAgain)) {
				Toast.makeText(getApplicationContext(), "两次输入不一致，请重试",
						Toast.LENGTH_SHORT).show();
			} else {
				LoadingDialog.showDialog(this, "", true);
				RequestParams params = new RequestParams();
				// Base_UserName comes from BaseActivity; this screen never asks for a username.
				params.addBodyParameter("username", Base_UserName);
				params.addBodyParameter("password", password);
				MyApp.getInstance()
						.getHttpUtils()
						.send(HttpRequest.HttpMethod.POST, Contents.CHONGZHIDENGLU, params,
								new RequestCallBack<Object>() {

									@Override
									public void onSuccess(
											ResponseInfo<Object> objectResponseInfo) {
										LoadingDialog.dismissDialog();
										String result = objectResponseInfo.result
												.toString();
										try {
											JSONObject object = new JSONObject(
													result);
											String key = object
													.getString("keys");
											if (key.equals("true")) {
												Toast.makeText(
														getApplicationContext(),
														"修改成功",
														Toast.LENGTH_SHORT)
														.show();

												// The stored flag and both in-memory flags are
												// cleared before LoginActivity starts, so screens
												// opened afterwards see the user as logged out.
												SPUtils.setLogin(
														ResetPassword.this,
														false);
												BaseActivity.getInstance().isLogin = false;
												MainActivity.getInstance().isLogin = false;
												Intent intent = new Intent(
														getApplicationContext(),
														LoginActivity.class);
												intent.putExtra("logout", true);
												startActivity(intent);
												ResetPassword.this.finish();
												// Finishing MainActivity too means neither it nor
												// this screen stays open behind LoginActivity.
												MainActivity.getInstance()
														.finish();

											} else {
												Toast.makeText(
														getApplicationContext(),
														"修改失败",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											// The dialog was already dismissed at the top of
											// onSuccess, so a body that is not valid JSON or lacks
											// keys only prints the stack trace and shows no toast.
											e.printStackTrace();

										}
									}

									@Override
									public void onFailure(HttpException e,
											String s) {
										Toast.makeText(
												getApplicationContext(),
												"网络异常 ", Toast.LENGTH_SHORT)
												.show();
										LoadingDialog.dismissDialog();
									}
								});
			}
		}
	}
}
