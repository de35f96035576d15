/*
 * Shows an activity's web page and, for its creator, a menu of management actions. onCreate reads
 * the activity id, creator flag and page URL from the launching intent (MyHuoDong supplies these
 * keys), hides the manage button for non-creators and loads the URL in a WebView with JavaScript
 * on. Tapping manage opens an action sheet whose items call stopbook, open BaoMingBiao after
 * setting the static QIANDAOTYPE, or ask for confirmation before calling quxiao. Both network
 * calls are GET requests that append huodongID to a base URL and show a toast depending on the
 * JSON "key" field.
 */
package com.example.administrator.dididaqiu.personal.huodong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.bisai.BaoMingBiao;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HuodongDetail extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private ImageView huodong_detail_back;
    /**
     * Activity id from the intent, appended to each management request URL and passed on to
     * BaoMingBiao.
     */
    private String huodongID;
    /**
     * Creator flag kept as a string: "0" hides the manage button and "1" enables its menu.
     */
    private String iscreater;
    private TextView huodong_manage;
    private String url;
    /**
     * Public and static, so the value set here outlives this activity and can be read app-wide;
     * this class only ever assigns it 1, just before opening BaoMingBiao.
     */
    public static int QIANDAOTYPE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_detail);
        init();
        // All three values come from intent extras and stay null when the intent carries no
        // extras.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            huodongID=bundle.getString("huodongID");
            iscreater=bundle.getString("iscreater");
            url=bundle.getString("url");
        }
        if (iscreater.equals("0")){
            huodong_manage.setVisibility(View.GONE);
        }
        huodong_detail_back.setOnClickListener(this);
        huodong_manage.setOnClickListener(this);
        // JavaScript is enabled before loadUrl so that scripts on the page run from the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    private void init() {
        webView=(WebView)findViewById(R.id.huoDong_detail_Webview);
        huodong_detail_back=(ImageView)findViewById(R.id.huodong_detail_back);
        huodong_manage=(TextView)findViewById(R.id.huodong_manage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.huodong_detail_back:
                finish();
                break;
            case R.id.huodong_manage:

                // The sheet opens only when the flag is exactly "1".
                if (iscreater.equals("1")){
                    new ActionSheetDialog(HuodongDetail.this)
                            .builder()
                            .setCancelable(false)//是否可以点其他地方消失
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("停止报名", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    stopbook();
                                }
                            })
                            .addSheetItem("管理签到", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Assigned before startActivity, so the value is in place
                                    // before BaoMingBiao is created.
                                    QIANDAOTYPE=1;
                                    Intent it2 = new Intent(getApplicationContext(), BaoMingBiao.class);
                                    it2.putExtra("huodongID",huodongID);
                                    startActivity(it2);
                                }
                            }).addSheetItem("取消活动",ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Cancelling goes through a confirm dialog: only the positive button
                            // calls quxiao, and the negative button just closes the dialog.
                            AlertDialog.Builder builder=new AlertDialog.Builder(HuodongDetail.this);
                            builder.setMessage("确认取消吗？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    quxiao();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
builder.create().show();
                        }
                    }).show();
                }

                break;
        }
    }

    /**
     * Sends the cancel request. A "key" of "true" toasts that the request was submitted and awaits
     * review, any other key toasts a failure, and a JSON parse error is only printed.
     */
    private void quxiao() {
        String quxiao= Contents.HUODONGQUXIAO+huodongID;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, quxiao, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                if (object.getString("key").equals("true")){
                    Toast.makeText(getApplicationContext(),"申请已提交，请等待审核",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();

                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Stops registration for this activity. Only a "key" of "true" gives feedback, a success
     * toast; other results and network failures just dismiss the dialog.
     */
    private void stopbook() {
        String s=Contents.HUODONG_STOPBAOMING+huodongID;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, s, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();

                try {
                    JSONObject object=new JSONObject(s);
                if (object.getString("key").equals("true")){
                    Toast.makeText(getApplicationContext(),"操作成功",Toast.LENGTH_SHORT).show();

                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });
    }

}
