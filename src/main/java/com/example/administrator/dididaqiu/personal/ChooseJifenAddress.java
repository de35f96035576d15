package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

import java.util.ArrayList;

/**
 * Lists venues for a scoring record. No item click listener is set, so picking a row returns no
 * result.
 */
public class ChooseJifenAddress extends BaseActivity {
    private ImageView chooseJifen_addressBack ;
    private ListView allGroungList ;
    private ArrayList<String> allground = new ArrayList<>() ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_jifen_address);
        chooseJifen_addressBack = (ImageView)findViewById(R.id.chooseJifen_addressBack) ;
        allGroungList = (ListView)findViewById(R.id.allGroungList) ;
        // allground is the adapter's backing list. Add to it and call notifyDataSetChanged to show
        // entries.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.identity_item,R.id.identityitem_text,allground);
        allGroungList.setAdapter(arrayAdapter);
        chooseJifen_addressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
