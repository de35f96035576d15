/*
 * Shows one member's name and sex and lets the user pick one option in each of two image pairs
 * (come/noCome and apply/noApply), then saves the choice with an HTTP GET. onCreate reads the
 * intent extras and sets the starting selections; the static HuodongDetail.QIANDAOTYPE (0 or 1)
 * decides how sex is shown and which endpoint upinfo calls. onClick only updates the images and
 * the string fields qiandao and jiaofei. Save calls upinfo, which sends a request only when
 * qiandao is "1". On a reply whose key is "true" it returns result code 1 with "success" in mode
 * 0, or code 2 with "hsuccess" in mode 1, and finishes.
 */
package com.example.administrator.dididaqiu.add.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.huodong.HuodongDetail;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑签到信息
 */
public class EditSignInActivity extends Activity implements View.OnClickListener{
    /**
     * Each row layout receives the taps, and the ImageView inside it shows the selected state;
     * onCreate and onClick keep one image selected in each pair.
     */
    private LinearLayout noCome_ly,come_ly,noApply_ly,apply_ly;
    private ImageView noCome,come,noApply,apply;
    private TextView cancel,save;
    private TextView qiandao_name,qiandao_sex;
    /**
     * Holds the matchmemid extra; upinfo sends it as golfmatchteammemberid when QIANDAOTYPE is 0
     * and as bmid when it is 1.
     */
    private String matchid;
    /**
     * Raw sign and pay extras, read only in onCreate to set the starting selections.
     */
    private String sign,pay;
    /**
     * qiandao and jiaofei hold "0" or "1" as last chosen and are checked or sent by upinfo;
     * qiandao starts at "0", so saving with no extras and no taps just closes the screen.
     */
    private String qiandao="0",jiaofei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before init, because findViewById only finds views in the
        // inflated layout and the branches below write to those views.
        setContentView(R.layout.activity_edit_sign_in);
        init();
        //本次比赛
        if (HuodongDetail.QIANDAOTYPE==0) {
            Bundle bundle = this.getIntent().getExtras();//获取该Activity的内容
            if (bundle != null) {
                sign = bundle.getString("sign");//0未签，1已签
                pay = bundle.getString("pay");//0未缴费，1已缴费
                matchid = bundle.getString("matchmemid");
                String matchname = bundle.getString("matname");
                String matchsex=bundle.getString("matsex");
                qiandao_sex.setText(matchsex);
                qiandao_name.setText(matchname);
                // A sign value other than "0" or "1" leaves both images unselected and qiandao at
                // its default "0".
                if (sign.equals("0")){
                    noCome.setSelected(true);
                    come.setSelected(false);
                    qiandao="0";
                }
                if (sign.equals("1")){
                    noCome.setSelected(false);
                    come.setSelected(true);
                    // When already signed, both rows are disabled so taps on them no longer change
                    // the choice; qiandao stays "1", so a save resends issigned=1 with the current
                    // pay choice.
                    noCome_ly.setEnabled(false);
                    come_ly.setEnabled(false);
                    qiandao="1";
                }
                // A pay value other than "0" or "1" selects neither image and leaves jiaofei
                // unset.
                if (pay.equals("0")){
                    jiaofei="0";
                    apply.setSelected(false);
                    noApply.setSelected(true);
                }
                if (pay.equals("1")){
                    jiaofei="1";
                    apply.setSelected(true);
                    noApply.setSelected(false);
                }
            }
        }
        //本次活动
        if (HuodongDetail.QIANDAOTYPE==1){
            Bundle bundle = this.getIntent().getExtras();//获取该Activity的内容
            if (bundle != null) {
                sign = bundle.getString("sign");//0未签，1已签
                pay = bundle.getString("pay");//0未缴费，1已缴费
                matchid = bundle.getString("matchmemid");
                String matchname = bundle.getString("matname");
                String matchsex=bundle.getString("matsex");

                if (sign.equals("0")){
                    noCome.setSelected(true);
                    come.setSelected(false);
                    qiandao="0";
                }
                if (sign.equals("1")){
                    noCome.setSelected(false);
                    come.setSelected(true);
                    noCome_ly.setEnabled(false);
                    come_ly.setEnabled(false);
                    qiandao="1";
                }
                // Only codes "1" and "2" set the text; any other code leaves the view with its
                // layout text.
                if (matchsex.equals("1")){
                    qiandao_sex.setText("男");
                }
                if (matchsex.equals("2")){
                    qiandao_sex.setText("女");
                }
                if (pay.equals("0")){
                    apply.setSelected(false);
                    noApply.setSelected(true);
                    jiaofei="0";
                }
                if (pay.equals("1")){
                    jiaofei="1";
                    apply.setSelected(true);
                    noApply.setSelected(false);
                }
                qiandao_name.setText(matchname);
            }
        }

        // Listeners are attached after the starting state is applied, in both modes and also when
        // the intent has no extras.
        noCome_ly.setOnClickListener(this);
        come_ly.setOnClickListener(this);
        noApply_ly.setOnClickListener(this);
        apply_ly.setOnClickListener(this);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Looks up every view once; all other methods use these fields and assume init has already
     * run.
     */
    private void init() {
        qiandao_sex= (TextView) findViewById(R.id.qiandao_sex);
        qiandao_name= (TextView) findViewById(R.id.qiandao_name);
        noCome_ly= (LinearLayout) findViewById(R.id.editSign_NoCome_ly);
        noCome= (ImageView) findViewById(R.id.editSign_NoCome);
        come_ly= (LinearLayout) findViewById(R.id.editSign_Come_ly);
        come= (ImageView) findViewById(R.id.editSign_Come);
        noApply_ly= (LinearLayout) findViewById(R.id.editSign_NoApply_ly);
        noApply=(ImageView) findViewById(R.id.editSign_NoApply);
        apply_ly= (LinearLayout) findViewById(R.id.editSign_Apply_ly);
        apply= (ImageView) findViewById(R.id.editSign_Apply);
        cancel= (TextView) findViewById(R.id.editSign_cancel);
        save= (TextView) findViewById(R.id.editSign_save);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.editSign_NoCome_ly:
                noCome.setSelected(true);
                come.setSelected(false);
                qiandao="0";
                break;
            case R.id.editSign_Come_ly:
                noCome.setSelected(false);
                come.setSelected(true);
                qiandao="1";
                break;
            case R.id.editSign_NoApply_ly:
                noApply.setSelected(true);
                apply.setSelected(false);
                jiaofei="0";
                break;
            case R.id.editSign_Apply_ly:
                noApply.setSelected(false);
                apply.setSelected(true);
                jiaofei="1";
                break;
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.editSign_cancel:
                finish();
                break;
            case R.id.editSign_save:
                upinfo();
                break;
        }
    }

    /**
     * While qiandao is "0" nothing is sent and the screen just closes, so a pay change on its own
     * is not stored; with "1" the request always carries issigned=1 and jiaofei as ispayed.
     */
    private void upinfo() {
        if (qiandao.equals("0")){
            finish();
        }
        // If QIANDAOTYPE is neither 0 nor 1, no request is made and the screen stays open.
        if (qiandao.equals("1")){
            //本次比赛
            if (HuodongDetail.QIANDAOTYPE==0) {
                // Example: matchid "12" and jiaofei "0" give a query ending in
                // &golfmatchteammemberid=12&issigned=1&ispayed=0.
                String path = "http://www.teetime-api.example/api.php?op=match_player_sign" + "&golfmatchteammemberid=" + matchid + "&issigned=" + "1" + "&ispayed=" + jiaofei;
                // The request runs asynchronously through the shared HttpUtils from MyApp, and the
                // screen stays open until a callback arrives.
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // The loading dialog is dismissed first, so it closes whether parsing then
                        // succeeds or fails.
                        LoadingDialog.dismissDialog();
                        String result = objectResponseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when key is absent, which lands in
                            // the catch and shows the failure toast; a JSON boolean true also
                            // matches, because getString returns it as the text "true".
                            String key = jsonObject.getString("key");
                            if (key.equals("true")) {
                                Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("success","1");
                                // Result code 1 with success="1" tells the caller that the mode 0
                                // request was accepted; mode 1 answers with code 2 and hsuccess
                                // instead.
                                setResult(1,intent);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "签到失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "签到失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure the screen stays open with its choices, so the
                        // user can tap save again.
                        Toast.makeText(getApplicationContext(), "网络繁忙", Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
            }
            //本次活动
            if (HuodongDetail.QIANDAOTYPE==1) {
                // Mode 1 calls a different op and sends matchid as bmid; issigned and ispayed are
                // built the same way as in mode 0.
                String path = "http://www.teetime-api.example/api.php?op=active_member_sign" + "&bmid=" + matchid + "&issigned=" + "1" + "&ispayed=" + jiaofei;
                MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();
                        String result = objectResponseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String key = jsonObject.getString("key");
                            if (key.equals("true")) {
                                Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("hsuccess","1");
                                // Code 2 and the hsuccess extra let the caller tell this mode's
                                // reply apart from mode 0's.
                                setResult(2,intent);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "签到失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "签到失败", Toast.LENGTH_SHORT).show();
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
    }
    }
