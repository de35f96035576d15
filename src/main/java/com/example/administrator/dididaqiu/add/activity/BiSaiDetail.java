/*
 * Shows a competition's detail page in a WebView, loaded from the detail URL with the competition
 * id and the inherited user id, and only when both the "bisaiID" and "bisaiflag" extras are
 * present. The page calls back through a JavaScript bridge named "competition", and its attention
 * call is passed to the UI thread through a Handler, which starts a follow request, first sending
 * the user to login if needed. The management button is hidden when the flag is "1". When the flag
 * is "0" it opens an action sheet to stop registration via a GET request, open sign-in, open group
 * management, or open AppointBallActivity.
 */
package com.example.administrator.dididaqiu.add.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.personal.bisai.BaoMingBiao;
import com.example.administrator.dididaqiu.personal.bisai.EditGroup;
import com.example.administrator.dididaqiu.personal.huodong.HuodongDetail;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog.SheetItemColor;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BiSaiDetail extends BaseActivity implements View.OnClickListener{
	private WebView bisaixiangqing_web;
	private Button bisaiguanli;
	private ImageView bisai_detail_back;

	private String bisaiID;
	/**
	 * Compared with "1" to hide the management button and with "0" to show the action sheet.
	 */
	private String bisaiflag;


	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// Only the exact text "已关注" from the page starts the follow request; any other
					// text is ignored.
					if(msg.obj.toString().equals("已关注"))
						sendAttention();
					break;
				case 2://赛事
					// Runs the page's didi() function.
					bisaixiangqing_web.loadUrl("javascript:didi();");
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bi_sai_detail);

		init();
		// Click listeners and the bridge are attached only in the last branch, so with either
		// extra missing the back button has no handler.
		if(TextUtils.isEmpty(getIntent().getStringExtra("bisaiID"))){
			Toast.makeText(getApplicationContext(),"获取详情失败",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(getIntent().getStringExtra("bisaiflag"))){
			Toast.makeText(getApplicationContext(),"获取详情失败",Toast.LENGTH_SHORT).show();
		}else{
			bisaiID=getIntent().getStringExtra("bisaiID");
			bisaiflag=getIntent().getStringExtra("bisaiflag");
			if(bisaiflag.equals("1"))
				bisaiguanli.setVisibility(View.GONE);
			bisaixiangqing_web.getSettings().setJavaScriptEnabled(true);

			String xiangqingURL=Contents.COMPETITION_DETAIL+bisaiID+"&userid="+Base_UserId;
			bisaixiangqing_web.loadUrl(xiangqingURL);
			bisaiguanli.setOnClickListener(this);
			bisai_detail_back.setOnClickListener(this);
			// Only methods marked @JavascriptInterface are callable from the page, which reaches
			// this one as competition.attention(text).
			bisaixiangqing_web.addJavascriptInterface(new CommChanger(){

				@JavascriptInterface
				public void attention(String s){
					Message msg = new Message();
					msg.what = 1;
					msg.obj = s;
					handler.sendMessage(msg);
				}

			},"competition");
		}

	}

	/**
	 * 赛事关注接口
	 */
	private void sendAttention(){
		// Uses the inherited isLogin flag; a user who is not logged in is sent to LoginActivity
		// and no request is made.
		if(!isLogin){
			Intent intent=new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			String path= Contents.COMPETITION_ATTENTION+"userid="+Base_UserId+"&matchid="+bisaiID;
			MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
				@Override
				public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
					String s= objectResponseInfo.result.toString();
					Log.i("attention", s);
					try {
						JSONObject jsonObject=new JSONObject(s);
						// A missing "key" throws JSONException, which is only logged, so neither
						// toast appears.
						if(jsonObject.getString("key").equals("true")){
							Toast.makeText(getApplicationContext(),"您已关注!", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(),"关注失败,请重试!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}

				@Override
				public void onFailure(HttpException e, String s) {
					Toast.makeText(getApplicationContext(),"网络异常 "+s, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void init(){
		bisaixiangqing_web=(WebView)findViewById(R.id.bisaixiangqing_web);
		bisaiguanli=(Button)findViewById(R.id.bisaiguanli);
		bisai_detail_back=(ImageView)findViewById(R.id.bisai_detail_back);
	}

	public class CommChanger {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bisai_detail_back:
				finish();
				break;
			case R.id.bisaiguanli:
				// For flag values other than "0" the button stays visible, but tapping it does
				// nothing.
				if(bisaiflag.equals("0")){
					new ActionSheetDialog(BiSaiDetail.this)
							.builder()
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("停止报名", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											tingzhibaoming();
										}
									})
							.addSheetItem("比赛签到", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											// Sets this shared static field before BaoMingBiao
											// starts, and the value stays set for any later
											// reader.
											HuodongDetail.QIANDAOTYPE=0;
											Intent intentfenzu=new Intent(getApplicationContext(), BaoMingBiao.class);
											intentfenzu.putExtra("matchid",bisaiID);
											startActivity(intentfenzu);
										}
									})
							.addSheetItem("分组管理", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intentfenzu=new Intent(getApplicationContext(),EditGroup.class);
											intentfenzu.putExtra("matchid",bisaiID);
											startActivity(intentfenzu);
										}
									}).addSheetItem("修改赛事", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											// Opens AppointBallActivity without extras and closes
											// this detail screen.
											startActivity(new Intent(getApplicationContext(), AppointBallActivity.class));
											finish();
										}
									}).show();

				}

				break;
		}
	}
	/**
	 * 停止比赛报名
	 */
	private void tingzhibaoming(){
		// The loading dialog is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		LoadingDialog.showDialog(this,"", true);
		String tingzhi= Contents.SAISHITINGZHIBAOMING+bisaiID;
		MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, tingzhi, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
				LoadingDialog.dismissDialog();
				String s=objectResponseInfo.result.toString();
				try {
					JSONObject jsonObject=new JSONObject(s);
					// Only a "key" of "true" gives feedback; any other value closes the dialog
					// silently.
					if(jsonObject.getString("key").equals("true")){
						Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(getApplicationContext(), "网络繁忙", Toast.LENGTH_SHORT).show();
				LoadingDialog.dismissDialog();
			}
		});
	}
}
