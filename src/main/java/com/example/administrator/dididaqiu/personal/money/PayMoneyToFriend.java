/*
 * Collects a money transfer to a friend and, once it passes local checks, hands over to
 * CheckPayPassword. The recipient comes from SelectFriendActivity. On return, onActivityResult
 * reads the first entry of that activity's static paytoFriend list into zhuanzhangid and shows the
 * friend's name and round avatar. On confirm, onClick checks in turn the friend, the amount, the
 * note and MyMoneyActivity.Balance. It then leaves the recipient, amount text, note and CHECK_TYPE
 * "1" in public static fields and starts CheckPayPassword. zhuanzhang posts the user id, recipient
 * id and amount to Contents.MYMONEY_DETAIL and reads the "keys" field of the JSON reply.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyToFriend extends BaseActivity implements View.OnClickListener {

	private LinearLayout chooseToPaymoney;
	private EditText paytofriend_number;
	private Button paytofriend_ok;
	private ImageView paytofriend_back;
	private static PayMoneyToFriend paytofriend;
	private TextView topay_name;
	private ImageView topay_logo;
	public static String zhuanzhangid;// 转账人的id
	public static String zhuanzhangnum;// 转账金额
	public static String zzms ;//转账描述
	private EditText zhuanzhangmiaoshu;
	private DisplayImageOptions options;// 显示图片设置
	/**
	 * Shared by more than one screen: this class sets "1" before a transfer and YuEToGold sets "5"
	 * before buying coins, both just before opening CheckPayPassword.
	 */
	public static String CHECK_TYPE = "0";//输入密码的类型，1转账

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money_to_friend);
		zhuanzhangid = null;// 每次进入重新选择好友
		init();
		initImageLoader();
		chooseToPaymoney.setOnClickListener(this);
		paytofriend_back.setOnClickListener(this);
		paytofriend_ok.setOnClickListener(this);

		// Toggles the confirm button between round_button and clickable, and round_darkgray_button
		// and not clickable, by whether the amount field is empty. setOnClickListener above makes
		// the button clickable, and that state holds until the amount text first changes.
		paytofriend_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Reads the field rather than s; both hold the same text at this point.
				if (!(paytofriend_number.getText().toString().equals("")) ) {
					paytofriend_ok.setBackgroundResource(R.drawable.round_button);
					paytofriend_ok.setClickable(true);
				} else {
					paytofriend_ok
							.setBackgroundResource(R.drawable.round_darkgray_button);
					paytofriend_ok.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void init() {
		zhuanzhangmiaoshu = (EditText) findViewById(R.id.zhuanzhangmiaoshu);
		paytofriend_ok = (Button) findViewById(R.id.paytofriend_ok);
		topay_name = (TextView) findViewById(R.id.topay_name);
		topay_logo = (ImageView) findViewById(R.id.topay_logo);
		chooseToPaymoney = (LinearLayout) findViewById(R.id.chooseToPaymoney);
		paytofriend_number = (EditText) findViewById(R.id.paytofriend_number);
		paytofriend_ok = (Button) findViewById(R.id.paytofriend_ok);
		paytofriend_back = (ImageView) findViewById(R.id.paytofriend_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.paytofriend_back:
				finish();
				break;
			case R.id.chooseToPaymoney:
				// Empties the shared selection list before opening the picker, so onActivityResult
				// sees only the friend picked this time.
				SelectFriendActivity.paytoFriend.clear() ;
				Intent intent = new Intent(this,SelectFriendActivity.class);
				intent.putExtra("activity", "paymoney");
				// Request code 5 is not checked on return; onActivityResult tests only resultCode.
				startActivityForResult(intent, 5);

				break;
			case R.id.paytofriend_ok:
				// Checks run friend, then amount, then note, and the first failure shows a toast
				// and stops. An amount that is not a number counts as 0 and fails the amount check.
				double num;
				try {
					num = Double.parseDouble(paytofriend_number.getText().toString());
				} catch (NumberFormatException ex) {
					num = 0;
				}
				if (TextUtils.isEmpty(zhuanzhangid)) {
					Toast.makeText(getApplicationContext(), "请选择好友",
							Toast.LENGTH_SHORT).show();
				} else if ((TextUtils.isEmpty(paytofriend_number.getText()) || num == 0)) {
					Toast.makeText(getApplicationContext(), "请输入正确数量",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(zhuanzhangmiaoshu.getText())) {
					Toast.makeText(getApplicationContext(), "请输入备注",
							Toast.LENGTH_SHORT).show();
				} else {
					// A non-numeric Balance throws NumberFormatException here; the amount was parsed
					// above.
					Double balance = Double.parseDouble(MyMoneyActivity.Balance);
					// Comparison is balance >= amount, so a transfer of exactly the whole balance
					// is allowed: balance "50" with amount "50" passes, "50.01" does not.
					Double amount = num;
					if (balance >= amount) {
						zzms = zhuanzhangmiaoshu.getText().toString() ;
						// Stores the typed text, not the parsed number, so "05" is kept as "05".
						zhuanzhangnum = paytofriend_number.getText().toString();
						CHECK_TYPE = "1" ;
						startActivity(new Intent(
								getApplicationContext(),
								CheckPayPassword.class));
					} else {
						Toast.makeText(getApplicationContext(), "您的余额不足",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 转账接口
	 */

	private void zhuanzhang() {
		// Request body: the signed-in user (Base_UserId), the recipient picked in
		// onActivityResult, and the amount text saved in zhuanzhangnum.
		LoadingDialog.showDialog(this,"",true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Base_UserId);
		params.addBodyParameter("oppositeid", zhuanzhangid);
		params.addBodyParameter("num", zhuanzhangnum);
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Contents.MYMONEY_DETAIL, params,
						new RequestCallBack<Object>() {

							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								LoadingDialog.dismissDialog();
								String s = responseInfo.result.toString();
								try {
									JSONObject object = new JSONObject(s);
									String result = object.getString("keys");
									// The reply must be a JSON object with a string "keys"; a
									// missing key or non-JSON body lands in the JSONException
									// branch.
									if (result.equals("true")) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 is handled, and the size check keeps get(0) from throwing when the
		// picker returned with nothing selected.
		if (resultCode == 2) {
			if(SelectFriendActivity.paytoFriend.size()>0){
				String logo = SelectFriendActivity.paytoFriend.get(0).getUserlogo();
				String name = SelectFriendActivity.paytoFriend.get(0).getRealname();
				zhuanzhangid = SelectFriendActivity.paytoFriend.get(0).getUserid();//转账的userid
				topay_name.setText(name);
				ImageLoader.getInstance().displayImage(logo,
						topay_logo,options);
			}

		}
	}

	public void initImageLoader() {
		// Avatar options: cached in memory and on disk, decoded as RGB_565, with add_pic_round
		// shown while loading, on failure and for an empty URI, and drawn through
		// RoundedBitmapDisplayer with radius 2000.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false) // default
				.showImageOnLoading(R.drawable.add_pic_round)// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.add_pic_round)// 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.add_pic_round)// 设置图片Uri为空或是错误的时候显示的图片
				.delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(2000))
				.build();
	}

	public static PayMoneyToFriend getInstance() {
		return paytofriend;
	}
}
