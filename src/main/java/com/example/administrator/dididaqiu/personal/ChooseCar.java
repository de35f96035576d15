/*
 * Offers a fixed list of four brand names and returns the tapped name under the extra key car with
 * result code 13, not RESULT_OK, so a caller has to match 13 to read it. The back icon finishes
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
 * 选择汽车品牌
 */
public class ChooseCar extends BaseActivity {
    private ImageView choosecar;
    private ListView CarList;
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        choosecar = (ImageView) findViewById(R.id.choosecar);
        CarList = (ListView) findViewById(R.id.CarList);
        mData.add("宝马");
        mData.add("奔驰");
        mData.add("奥迪");
        mData.add("保时捷");
        choosecar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter shows mData, which is filled above before it is bound; the row layout
        // identity_item is also used by the other chooser screens.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.identity_item, R.id.identityitem_text, mData);
        CarList.setAdapter(arrayAdapter);
        CarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mData directly because the adapter shows the entries in list
                // order.
                intent.putExtra("car", mData.get(position).toString());
                setResult(13, intent);
                finish();
            }
        });
    }
}
