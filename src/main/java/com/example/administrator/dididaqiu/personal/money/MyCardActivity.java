/*
 * Shows the user's card screen. On creation it fetches four per-user counts from the server into
 * the header text views, and it fills the fragment container with the normal-card tab. init must
 * run before getData and the listener setup, because both use the views it looks up. Tab clicks
 * swap the fragment in the container, the history icon opens Card_Outmoded and the back icon
 * closes the screen.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.fragment.ClassCardFragment;
import com.example.administrator.dididaqiu.fragment.NormalCardFragment;
import com.example.administrator.dididaqiu.fragment.SeniorCardFragment;
import com.example.administrator.dididaqiu.fragment.ShopCardFragment;
import com.example.administrator.dididaqiu.personal.Card_Outmoded;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardActivity extends BaseActivity implements View.OnClickListener {
        private ImageView my_card_back,my_card_history;
        private LinearLayout my_card_fragment,my_card_normal,my_card_senior,my_card_class,my_card_shop;
        /**
         * These are written only by a successful getData response; until then they keep the text
         * from the layout.
         */
        private TextView biaozhunnum,gaojinum,keshinum,shangpinnum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        init();
        getData();
        // The first tab is shown without a click, so the container is never empty on open; this
        // replace targets the same container id as the my_card_normal case in onClick.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NormalCardFragment yourFragment = new NormalCardFragment();
        ft.replace(R.id.my_card_fragment, yourFragment);
        ft.commit();
        my_card_normal.setOnClickListener(this);
        my_card_senior.setOnClickListener(this);
        my_card_class.setOnClickListener(this);
        my_card_shop.setOnClickListener(this);
        my_card_history.setOnClickListener(this);
        my_card_back.setOnClickListener(this);
    }

    /**
     * Appends Base_UserId straight onto the Contents.QUANBAONUM URL and sends a GET
     * asynchronously; nothing in onCreate waits for the result.
     */
    private void getData() {
        String QUANBAONUMS = Contents.QUANBAONUM+Base_UserId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,QUANBAONUMS ,new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Closes the shared loading dialog before parsing, so it goes away even when the
                // JSON below is malformed.
                LoadingDialog.dismissDialog();
                String result = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the field "key" compared as a string to "true"; any other value
                    // leaves the counts untouched, and a missing field makes getString throw the
                    // JSONException handled below.
                    if (jsonObject.getString("key").equals("true")){
                        // The data field holds a nested JSON object as a string, so it is parsed a
                        // second time before the four count fields are read.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        biaozhunnum.setText(jsonObject1.getString("biaozhunquan"));
                        gaojinum.setText(jsonObject1.getString("gaojiquan"));
                        keshinum.setText(jsonObject1.getString("keshiquan"));
                        shangpinnum.setText(jsonObject1.getString("tongyongquan"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the counts keep their layout defaults, and a short toast
                // reports that loading failed.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Must run before anything touches these fields, since onCreate registers listeners on them
     * and the getData callback writes the count views.
     */
    private void init() {
            biaozhunnum = (TextView) findViewById(R.id.biaozhunnum);
            gaojinum = (TextView) findViewById(R.id.gaojinum);
            keshinum = (TextView) findViewById(R.id.keshinum);
            shangpinnum = (TextView) findViewById(R.id.shangpinnum);
        my_card_back= (ImageView) findViewById(R.id.my_card_back);
        my_card_history= (ImageView) findViewById(R.id.my_card_history);
        my_card_fragment = (LinearLayout) findViewById(R.id.my_card_fragment);
        my_card_shop= (LinearLayout) findViewById(R.id.my_card_shop);
        my_card_normal= (LinearLayout) findViewById(R.id.my_card_normal);
        my_card_senior= (LinearLayout) findViewById(R.id.my_card_senior);
        my_card_class= (LinearLayout) findViewById(R.id.my_card_class);
    }

    @Override
    public void onClick(View view) {
        // Each tab case commits a fresh fragment instance into my_card_fragment with replace,
        // which removes the previous tab's fragment. None is added to the back stack, so Back
        // leaves the activity instead of stepping through the tabs.
        switch (view.getId()) {
            case R.id.my_card_back:
                finish();
                break;
            case R.id.my_card_history:
                // Opens the history screen on top of this one. This activity stays underneath, and
                // getData runs only in onCreate, so returning shows the same counts without a
                // refetch.
                startActivity(new Intent(getApplicationContext(), Card_Outmoded.class));
                break;
            case R.id.my_card_normal:
                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                NormalCardFragment yourFragment1 = new NormalCardFragment();
                ft1.replace(R.id.my_card_fragment, yourFragment1);
                ft1.commit();
                break;
            case R.id.my_card_senior:
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                SeniorCardFragment yourFragment2 = new SeniorCardFragment();
                ft2.replace(R.id.my_card_fragment, yourFragment2);
                ft2.commit();
                break;
            case R.id.my_card_class:
                FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                ClassCardFragment yourFragment3 = new ClassCardFragment();
                ft3.replace(R.id.my_card_fragment, yourFragment3);
                ft3.commit();
                break;
            case R.id.my_card_shop:
                FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();
                ShopCardFragment yourFragment4 = new ShopCardFragment();
                ft4.replace(R.id.my_card_fragment, yourFragment4);
                ft4.commit();
                break;
        }
    }
}
