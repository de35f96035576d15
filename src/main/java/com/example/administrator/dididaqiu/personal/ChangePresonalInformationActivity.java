/*
 * Loads the user's current shenfen, car, hangye, city and constellation, lets each be replaced
 * through its own chooser screen, and posts all five back on save. getData fills the five string
 * fields from PERSONAL_INDEX, and onActivityResult overwrites one field per chooser result.
 * showData copies the fields into the text views after either step. upData always sends every
 * field, so fields the user never touched are resent with the values loaded at the start.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 修改个人资料：身份、座驾、行业、城市、星座，各自在选择页面中选取后保存
 */
public class ChangePresonalInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult checks each one against the
     * result code that its chooser returns.
     */
    private static final int CHOOSE_SHENFEN = 1;
    private static final int CHOOSE_CITY = 2;
    private static final int CHOOSE_CAR = 3;
    private static final int CHOOSE_HANGYE = 4;
    private static final int CHOOSE_XINGZUO = 5;

    private ImageView changeInfo_back;
    private LinearLayout changeInfo_shenfen, changeInfo_car, changeInfo_hangye, changeInfo_city, changeInfo_xingzuo;
    private TextView changeInfo_shenfenText, changeInfo_carText, changeInfo_hangyeText, changeInfo_cityText, changeInfo_xingzuoText;
    private Button changeInfo_ok;
    /**
     * Start empty so that the text views, and a save made before the load finishes, see "" rather
     * than null.
     */
    private String shenfen = "", car = "", hangye = "", city = "", xingzuo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_presonal_information);
        init();
        // Starts right after init, so the listeners already exist. A choice made before the
        // response arrives can be overwritten, since a successful load sets all five fields.
        getData();
    }

    private void init() {
        changeInfo_back = (ImageView) findViewById(R.id.changeInfo_back);
        changeInfo_shenfen = (LinearLayout) findViewById(R.id.changeInfo_shenfen);
        changeInfo_car = (LinearLayout) findViewById(R.id.changeInfo_car);
        changeInfo_hangye = (LinearLayout) findViewById(R.id.changeInfo_hangye);
        changeInfo_city = (LinearLayout) findViewById(R.id.changeInfo_city);
        changeInfo_xingzuo = (LinearLayout) findViewById(R.id.changeInfo_xingzuo);
        changeInfo_shenfenText = (TextView) findViewById(R.id.changeInfo_shenfenText);
        changeInfo_carText = (TextView) findViewById(R.id.changeInfo_carText);
        changeInfo_hangyeText = (TextView) findViewById(R.id.changeInfo_hangyeText);
        changeInfo_cityText = (TextView) findViewById(R.id.changeInfo_cityText);
        changeInfo_xingzuoText = (TextView) findViewById(R.id.changeInfo_xingzuoText);
        changeInfo_ok = (Button) findViewById(R.id.changeInfo_ok);
        changeInfo_back.setOnClickListener(this);
        changeInfo_shenfen.setOnClickListener(this);
        changeInfo_car.setOnClickListener(this);
        changeInfo_hangye.setOnClickListener(this);
        changeInfo_city.setOnClickListener(this);
        changeInfo_xingzuo.setOnClickListener(this);
        changeInfo_ok.setOnClickListener(this);
    }

    /**
     * 读取现在的资料
     */
    private void getData() {
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // Sent as a form body parameter of the POST, not in the URL.
        params.addBodyParameter("userid", Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.PERSONAL_INDEX, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("personalIndex", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This endpoint answers with "keys" rather than "key". Any other value leaves
                    // the fields empty without a message, and a missing "keys" or "user" is caught
                    // below and only logged.
                    if (jsonObject.getString("keys").equals("true")) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        shenfen = value(user, "shenfen");
                        car = value(user, "car");
                        hangye = value(user, "hangye");
                        city = value(user, "city");
                        // The server field is "constellation" while the local name is xingzuo;
                        // upData writes it back under the same server name.
                        xingzuo = value(user, "constellation");
                        showData();
                    }
                } catch (JSONException e) {
                    // A malformed reply only logs. The dialog is already dismissed, so the screen
                    // stays open with whatever the fields held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 没有的字段和 JSON null 都当作空
    private String value(JSONObject object, String key) {
        // For {"car": null}, optString yields the text "null", which is mapped to "" here. A real
        // value spelled "null" would come back empty as well.
        String v = object.optString(key, "");
        return v.equals("null") ? "" : v;
    }

    private void showData() {
        changeInfo_shenfenText.setText(shenfen);
        changeInfo_carText.setText(car);
        changeInfo_hangyeText.setText(hangye);
        changeInfo_cityText.setText(city);
        changeInfo_xingzuoText.setText(xingzuo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeInfo_back:
                finish();
                break;
            case R.id.changeInfo_shenfen:
                startActivityForResult(new Intent(this, ChooseIdentityActivity.class), CHOOSE_SHENFEN);
                break;
            case R.id.changeInfo_car:
                startActivityForResult(new Intent(this, ChooseCar.class), CHOOSE_CAR);
                break;
            case R.id.changeInfo_hangye:
                startActivityForResult(new Intent(this, ChooseHangye.class), CHOOSE_HANGYE);
                break;
            case R.id.changeInfo_city:
                startActivityForResult(new Intent(this, ChooseWorkCity.class), CHOOSE_CITY);
                break;
            case R.id.changeInfo_xingzuo:
                startActivityForResult(new Intent(this, ChooseXingzuo.class), CHOOSE_XINGZUO);
                break;
            case R.id.changeInfo_ok:
                upData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving a chooser with back, or without a result intent, gives null data, so the fields
        // and views stay as they were.
        if (data == null) {
            return;
        }
        // 各选择页面的结果码：身份 11，座驾 13，行业 14，城市和星座为 RESULT_OK
        if (requestCode == CHOOSE_SHENFEN && resultCode == 11) {
            // The extra key must match the name its chooser puts. A matching result without that
            // extra sets the field to null.
            shenfen = data.getStringExtra("shenfen");
        } else if (requestCode == CHOOSE_CAR && resultCode == 13) {
            car = data.getStringExtra("car");
        } else if (requestCode == CHOOSE_HANGYE && resultCode == 14) {
            hangye = data.getStringExtra("hangye");
        } else if (requestCode == CHOOSE_CITY && resultCode == RESULT_OK) {
            city = data.getStringExtra("city");
        } else if (requestCode == CHOOSE_XINGZUO && resultCode == RESULT_OK) {
            xingzuo = data.getStringExtra("xingzuo");
        }
        // Runs after every non-null result, even one that matched no branch, so the views always
        // reflect the current fields.
        showData();
    }

    /**
     * 保存修改
     */
    private void upData() {
        // Shown until the server replies; both callbacks dismiss it.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("shenfen", shenfen);
        params.addBodyParameter("car", car);
        params.addBodyParameter("hangye", hangye);
        params.addBodyParameter("city", city);
        params.addBodyParameter("constellation", xingzuo);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.PERSONAL_INDEX_CHANGE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("personalChange", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "keys" of "true" closes the screen. Otherwise the user stays on it
                    // with the edits intact, and saving again resends the same five values.
                    if (jsonObject.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON only logs; no toast appears and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
