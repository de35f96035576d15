/*
 * Runs phone-number sign-up in two steps. The code button validates the number, POSTs it to
 * Contents.CODE and keeps the code from the reply in getCode. The register button then checks the
 * whole form locally and POSTs the phone and password to Contents.REGISTER. Registration can pass
 * only after a code has been fetched, because the entered code must equal getCode. canClick blocks
 * repeat register taps while a request is pending, and on success LoginActivity is started with
 * the phone and password as extras.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.NetworkAvailable;
import com.example.administrator.dididaqiu.utils.PhoneNumberUtil;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.TimeButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private EditText mPhoneView;
	private EditText mPasswordView;
	private EditText mPasswordAgainView;
	private EditText mCodeView;
	/**
	 * Holds the code from the last successful send and starts empty; since attemptRegister rejects
	 * an empty entered code first, no input can match before a send succeeds.
	 */
	private String getCode = "";
	private String code;
	private String password;
	private String passwordAgain;
	private String phone;
	/**
	 * Set to false when a register request goes out; reset to true on an HTTP failure, a "false"
	 * reply or an unparsable body, and left false after success.
	 */
	private Boolean canClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		mPhoneView = (EditText) findViewById(R.id.register_phone);
		mPasswordView = (EditText) findViewById(R.id.register_password);
		mPasswordAgainView = (EditText) findViewById(R.id.register_passwordagain);
		mCodeView = (EditText) findViewById(R.id.register_code);
		timeButton = (TimeButton) findViewById(R.id.register_codebutton);

		findViewById(R.id.register_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 短信验证
		timeButton.setTextBefore("获取验证码");
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptSendCode();
			}
		});
		findViewById(R.id.register_register).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (canClick) {
							attemptRegister();

						} else {
							Toast.makeText(RegisterActivity.this, "小主稍休息一会再注册~",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	/**
	 * Assigned in init; attemptSendCode changes its countdown length on every click.
	 */
	private TimeButton timeButton;

	/**
	 * 发送验证码
	 */
	private void attemptSendCode() {
		// 重置错误
		mPhoneView.setError(null);
		// 从编辑框获取数据
		phone = mPhoneView.getText().toString();

		boolean cancel = false;
		View focusView = null;
		// Resets the countdown length to 0 on each click, so a click that fails the network or
		// number check leaves no countdown; only a valid number sets it to 60 * 1000 = 60000
		// below.
		timeButton.setTextAfter("获取验证码").setLenght(0);
		// 网络无法连接
		if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络连接",
					Toast.LENGTH_SHORT).show();
		} else {
		// An empty or badly formatted number puts an error on the field and moves focus there
		// instead of sending.
		if (TextUtils.isEmpty(phone)
				|| !PhoneNumberUtil.isPhoneNumber(phone)) {
			mPhoneView.setError("请输入正确格式的手机号码");
			cancel = true;
			focusView = mPhoneView;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			timeButton.setTextAfter("秒后重新获取").setLenght(60 * 1000);
			final ProgressDialog dialog = ProgressDialog.show(this, null,
					"正在获取验证码，请稍后...");
			// Returns true for every key, so all keys are consumed while the dialog shows and only
			// a back-key ACTION_DOWN dismisses it; the request itself keeps running.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}
					return true;
				}
			});
			// 短信验证
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", phone);
			MyApp.getInstance().getHttpUtils()
					.send(HttpRequest.HttpMethod.POST, Contents.CODE, params,
							new RequestCallBack<Object>() {

								@Override
								public void onSuccess(
										ResponseInfo<Object> objectResponseInfo) {
									String result = objectResponseInfo.result
											.toString();
									Log.i("result", result);
									dialog.dismiss();
									try {
										// keys equal to "true" shows the success toast and stores
										// the reply's code in getCode; any other keys value, or a
										// body that lacks keys or is not valid JSON, shows the
										// retry toast and leaves getCode unchanged.
										JSONObject o = new JSONObject(result);
										String keys = o.getString("keys");
										if (keys.equals("true")) {
											// 短信发送成功
											Toast.makeText(
													getApplicationContext(),
													"短信发送成功,请注意查收",
													Toast.LENGTH_SHORT).show();
											getCode = o.getString("code");

										} else {
											// 系统错误
											Toast.makeText(
													getApplicationContext(),
													"系统错误,请重试",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(
												getApplicationContext(),
												"系统错误,请重试",
												Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void onFailure(HttpException e, String s) {
									dialog.dismiss();
									Toast.makeText(getApplicationContext(),
											"请重试" + s, Toast.LENGTH_SHORT)
											.show();
								}
							});

		}
		}
	}

	/**
	 * 注册
	 */
	private void attemptRegister() {

		// 收集数据
		phone = mPhoneView.getText().toString();
		code = mCodeView.getText().toString();
		password = mPasswordView.getText().toString();
		passwordAgain = mPasswordAgainView.getText().toString();
		// Checks stop at the first failure, each with its own toast, in this order: network, empty
		// phone, phone format, empty code, empty password, empty confirmation, mismatched
		// passwords, then the code against getCode.
		if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络连接",
					Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(phone)) {
				// 电话为空时
				Toast.makeText(getApplicationContext(), "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!PhoneNumberUtil.isPhoneNumber(phone)) {
				Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				// 验证码为空时
				Toast.makeText(getApplicationContext(), "验证码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				// 密码为空时
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordAgain)) {
				// 确认密码为空时
				Toast.makeText(getApplicationContext(), "请再次确认密码",
						Toast.LENGTH_SHORT).show();
			} else if (!password.equals(passwordAgain)) {
				// 密码两次不一致
				Toast.makeText(getApplicationContext(), "密码输入不一致",
						Toast.LENGTH_SHORT).show();
			} else if (!getCode.equals(code)) {
				// 验证码错误
				Toast.makeText(getApplicationContext(), "验证码有误",
						Toast.LENGTH_SHORT).show();
			} else {
				// Cleared before the request, so a second tap shows the wait toast instead of
				// sending again.
				canClick = false;
				LoadingDialog.showDialog(this, "", true);
				RequestParams params = new RequestParams();
				// Unlike the send-code request, which uses the body, username and password travel
				// as query-string parameters of this POST.
				params.addQueryStringParameter("username", phone);
				params.addQueryStringParameter("password", password);
				MyApp.getInstance().getHttpUtils()
						.send(HttpRequest.HttpMethod.POST, Contents.REGISTER,
								params, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> objectResponseInfo) {
										String result = objectResponseInfo.result;
										Log.i("result", result);
										// "true" opens LoginActivity with phone, password and
										// register="true" and keeps canClick false; "false" shows
										// a failure toast and re-enables the button; any other
										// value changes neither.
										try {
											JSONObject o = new JSONObject(
													result);
											String key = o.getString("keys");
											if (key.equals("true")) {
												@SuppressWarnings("unused")
												String userid = o
														.getString("userid");
												Toast.makeText(
														getApplicationContext(),
														"注册成功",
														Toast.LENGTH_SHORT)
														.show();
												Intent intent = new Intent(
														getApplicationContext(),
														LoginActivity.class);
												intent.putExtra("phone", phone);
												intent.putExtra("register",
														"true");
												intent.putExtra("password",
														password);
												startActivity(intent);
												canClick = false;

											} else if (key.equals("false")) {
												Toast.makeText(
														getApplicationContext(),
														"注册失败",
														Toast.LENGTH_SHORT)
														.show();
												canClick = true;
											}

										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(
													getApplicationContext(),
													"注册失败",
													Toast.LENGTH_SHORT)
													.show();
											canClick = true;
										}
										// Reached after either branch and after the catch, so the
										// loading dialog closes for every reply that arrives.
										LoadingDialog.dismissDialog();
									}

									@Override
									public void onFailure(HttpException e,
											String s) {
										LoadingDialog.dismissDialog();
										canClick = true;
										Toast.makeText(RegisterActivity.this,
												"网络异常 " + s,
												Toast.LENGTH_SHORT).show();
									}
								});
			}
		}
	}
}
