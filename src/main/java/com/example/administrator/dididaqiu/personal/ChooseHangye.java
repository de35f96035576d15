/*
 * Offers a fixed list of five industry names and returns the tapped name under the extra key
 * hangye with result code 14, not RESULT_OK, so a caller has to match 14. The back icon finishes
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
 * 选择所从事的行业
 */
public class ChooseHangye extends BaseActivity {
    private ListView hangYeList ;
    private ImageView chooseHangYe ;
    private ArrayList<String> mData = new ArrayList<>() ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hangye);
        hangYeList = (ListView)findViewById(R.id.hangYeList);
        chooseHangYe = (ImageView)findViewById(R.id.chooseHangYe);
        mData.add("互联网") ;
        mData.add("电子商务") ;
        mData.add("银行") ;
        mData.add("保险") ;
        mData.add("投资") ;
        chooseHangYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mData is filled before the adapter is bound, and the rows reuse the identity_item layout
        // and its identityitem_text view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.identity_item,R.id.identityitem_text,mData);
        hangYeList.setAdapter(arrayAdapter);
        hangYeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent() ;
                // position maps straight into mData because the adapter keeps the entries in the
                // order they were added.
                intent.putExtra("hangye",mData.get(position).toString()) ;
                setResult(14, intent);
                finish();
            }
        });
    }
}
