/*
 * Offers a fixed list of four identity names and returns the tapped name under the extra key
 * shenfen with result code 11, not RESULT_OK, so a caller has to match 11. The back icon finishes
 * without setting a result.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

import java.util.ArrayList;

/**
 * 选择身份
 */
public class ChooseIdentityActivity extends BaseActivity {
    private ListView listview_identity;
    private ArrayList<String> list = new ArrayList<>() ;
    private ImageView changeinfoshenfen_back ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_identity);
        listview_identity = (ListView)findViewById(R.id.listview_identity);
        changeinfoshenfen_back = (ImageView)findViewById(R.id.changeinfoshenfen_back);
        list.add("球员");
        list.add("教练");
        list.add("职业球员");
        list.add("爱好者");
        // The list is filled before the adapter is created, and the rows reuse the shared
        // identity_item layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.identity_item,R.id.identityitem_text,list) ;
        listview_identity.setAdapter(arrayAdapter);
        listview_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent() ;
                // position indexes list directly because the adapter shows it in insertion order.
                intent.putExtra("shenfen",list.get(position).toString()) ;
                setResult(11, intent);
                finish();
            }
        });

        changeinfoshenfen_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
