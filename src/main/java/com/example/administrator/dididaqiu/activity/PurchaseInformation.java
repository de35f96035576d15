/*
 * Shows the purchase notice page in a WebView. The page address is Contents.GAIQIANTUI with the
 * "id" extra appended, and the close area finishes the activity.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.R;

// 购买须知页面
public class PurchaseInformation extends Activity {
    private WebView gouMaiXuZhi;
    private LinearLayout pur_finish;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_information);

        gouMaiXuZhi = (WebView)findViewById(R.id.gouMaiXuZhi);
        pur_finish = (LinearLayout)findViewById(R.id.pur_finish);

        // With no extras, or no "id" key, id stays null, and string concatenation then appends the
        // text "null" to the address.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            id = bundle.getString("id");
        }
        //购买须知页面地址
        String path = Contents.GAIQIANTUI + id;

        // The page loads once, in onCreate, and nothing here reloads it later.
        gouMaiXuZhi.loadUrl(path);
        pur_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseInformation.this.finish();
            }
        });
    }
}
