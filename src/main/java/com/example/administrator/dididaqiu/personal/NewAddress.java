/*
 * Collects a receiver name, phone, city and detailed address and saves them to the server, either
 * as a new address or as an edit of an existing one. onCreate reads the static MyAddress.isnew
 * flag to choose the mode. In edit mode it also fills the form from intent extras and keeps the
 * address id. The city cannot be typed: tapping it opens ChooseWorkCity, and onActivityResult
 * writes the returned city back into the form. The confirm button runs Upnew or Upchange, which
 * check the four fields, show a loading dialog and POST them, closing the screen only when the
 * JSON reply has keys equal to "true".
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddress extends BaseActivity implements View.OnClickListener{
    private EditText new_addressname;
    private EditText new_addressphone;
    private TextView new_addresscity;
    private EditText new_addressdetail;
    private TextView addressok;
    private TextView shouhuodizhi_title;
    private ImageView newaaddress_back;
    /**
     * Hold the last checked form values. Only Upnew and Upchange write them, right before building
     * the request, so they do not follow the user's typing.
     */
    private String ncity,ndetail,nname,nphone;
    /**
     * Id of the address being edited, set only in edit mode from the addressid extra and sent only
     * by Upchange.
     */
    private String addressid;
    /**
     * City most recently returned by ChooseWorkCity; the value actually submitted is read again
     * from new_addresscity.
     */
    private String getcity;
    /**
     * Either "new" or "change", set in onCreate from MyAddress.isnew; onClick compares it to
     * decide which upload to run.
     */
    private String neworchange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        init();
        addressok.setOnClickListener(this);
        // MyAddress.isnew is a static string set outside this screen, so it must be assigned
        // before this activity starts; "no" selects edit mode.
        if(MyAddress.isnew.equals("no")){
            shouhuodizhi_title.setText("修改收货地址");
            neworchange="change";
            // Each extra is copied only when present, so a missing one leaves that field as the
            // layout defines it rather than clearing it.
            if(getIntent().getStringExtra("addressname")!=null){
                String name=getIntent().getStringExtra("addressname");
                new_addressname.setText(name);
            }
            if(getIntent().getStringExtra("addressphone")!=null){
                String phone=getIntent().getStringExtra("addressphone");
                new_addressphone.setText(phone);
            }
            if(getIntent().getStringExtra("addressaddress")!=null){
                String address=getIntent().getStringExtra("addressaddress");
                new_addressdetail.setText(address);
            }
            if(getIntent().getStringExtra("addresscity")!=null){
                String city=getIntent().getStringExtra("addresscity");
                new_addresscity.setText(city);
            }
            if(getIntent().getStringExtra("addressid")!=null){
                addressid=getIntent().getStringExtra("addressid");
            }
        }
        if(MyAddress.isnew.equals("yes")){
            neworchange="new";
        }
        newaaddress_back.setOnClickListener(this);
    }

    private void init() {
        shouhuodizhi_title= (TextView) findViewById(R.id.shouhuodizhi_title);
        addressok= (TextView) findViewById(R.id.addressok);
        new_addressdetail= (EditText) findViewById(R.id.new_addressdetail);
        new_addresscity= (TextView) findViewById(R.id.new_addresscity);
        new_addressphone= (EditText) findViewById(R.id.new_addressphone);
        new_addressname= (EditText) findViewById(R.id.new_addressname);
        newaaddress_back= (ImageView) findViewById(R.id.newaaddress_back);

        // The city view is a TextView, so tapping it to open the chooser is the only way to fill
        // it; the other listeners are attached in onCreate.
        new_addresscity.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.newaaddress_back:
                finish();
                break;
            case R.id.addressok:
                // These are two separate checks rather than else-if, but neworchange holds one
                // value, so at most one upload runs per tap.
                if(neworchange.equals("change")){
                    Upchange();
                }
                if(neworchange.equals("new")){
                    Upnew();
                }
                break;
            case R.id.new_addresscity:
                // Request code 1 is sent, but onActivityResult switches on the result code, so
                // ChooseWorkCity must return result code 1 for the city to be applied.
                intent=new Intent(getApplicationContext(),ChooseWorkCity.class);
                startActivityForResult(intent,1);
                break;
            default:
                break;
        }

    }

    /**
     * Checks name, phone, city and detail in that order and stops at the first empty one with a
     * toast for that field, so only one hint shows per tap. The test is exact equality with the
     * empty string, so a value made of spaces passes. For example, a filled name with an empty
     * phone shows the phone hint and sends nothing.
     */
    private void Upnew() {
        if(!new_addressname.getText().toString().equals("")){
            nname=new_addressname.getText().toString();
            if(!new_addressphone.getText().toString().equals("")){
                nphone=new_addressphone.getText().toString();
                if(!new_addresscity.getText().toString().equals("")){
                    ncity=new_addresscity.getText().toString();
                    if(!new_addressdetail.getText().toString().equals("")){
                        ndetail=new_addressdetail.getText().toString();
                        LoadingDialog.showDialog(this,"",true);
                        RequestParams params=new RequestParams();
                        // Base_UserId comes from BaseActivity and ties the new address to the
                        // current user; Upchange sends addressid in this slot instead.
                        params.addBodyParameter("userid",Base_UserId);
                        // The chosen city is sent under the province key.
                        params.addBodyParameter("province",ncity);
                        params.addBodyParameter("detailaddress",ndetail);
                        params.addBodyParameter("receiver",nname);
                        params.addBodyParameter("phone",nphone);
                        // The send is asynchronous; the dialog shown above is dismissed in both
                        // callbacks.
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_ADDRESS, params, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                String s=objectResponseInfo.result.toString();
                                try{
                                    JSONObject object=new JSONObject(s);
                                    // getString throws JSONException when keys is missing, and the
                                    // catch only logs it. Any value other than "true" shows
                                    // nothing and leaves the form open with its input intact.
                                    if(object.getString("keys").equals("true")){
                                        Toast.makeText(getApplicationContext(),"添加成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // The toast adds the failure message s from the HTTP library to
                                // the end of the fixed text.
                                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                                LoadingDialog.dismissDialog();
                            }
                        });


                    }
                    else {
                        Toast.makeText(getApplicationContext(),"请输入详细地址",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(),"请选择收货城市",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"请输入收货人电话",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(getApplicationContext(),"请输入收货人姓名",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode; any other code, including a cancelled chooser,
        // leaves the city unchanged.
        switch (resultCode){
            case 1:
                // The city is replaced only when the returned intent carries extras.
                Bundle bundle=data.getExtras();
                if(bundle!=null){
                    getcity=bundle.getString("city");
                    new_addresscity.setText(getcity);
                }
                break;
            default:break;
        }
    }
    /**
     * Uses the same check order and hints as Upnew. It differs only in sending addressid in place
     * of userid, posting to CHANGE_ADDRESS and showing its own success toast.
     */
    private void Upchange() {
        if(!new_addressname.getText().toString().equals("")){
            nname=new_addressname.getText().toString();
            if(!new_addressphone.getText().toString().equals("")){
                nphone=new_addressphone.getText().toString();
                if(!new_addresscity.getText().toString().equals("")){
                    ncity=new_addresscity.getText().toString();
                    if(!new_addressdetail.getText().toString().equals("")){
                        ndetail=new_addressdetail.getText().toString();
                        LoadingDialog.showDialog(this,"",true);
                        RequestParams params=new RequestParams();
                        params.addBodyParameter("addressid",addressid);
                        params.addBodyParameter("province",ncity);
                        params.addBodyParameter("detailaddress",ndetail);
                        params.addBodyParameter("receiver",nname);
                        params.addBodyParameter("phone",nphone);
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CHANGE_ADDRESS, params, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                String s=objectResponseInfo.result.toString();
                                try{
                                    JSONObject object=new JSONObject(s);
                                    if(object.getString("keys").equals("true")){
                                        Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(getApplicationContext(),"加载失败"+s,Toast.LENGTH_SHORT).show();
                                LoadingDialog.dismissDialog();
                            }
                        });
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"请输入详细地址",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(),"请选择收货城市",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"请输入收货人电话",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(getApplicationContext(),"请输入收货人姓名",Toast.LENGTH_SHORT).show();
        }
    }
}
