/*
 * Shows a fixed list of twelve star-sign names, each with an icon, and returns the tapped name to
 * the caller. The two arrays are read by the same index: names[i] is both the row text and the
 * returned value, and imgs[i] is the row's icon, so the arrays must keep the same length and
 * order. Tapping a row puts names[position] into the "xingzuo" extra with RESULT_OK and closes the
 * screen. The back button closes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/**
 * 选择星座，以 RESULT_OK 返回 "xingzuo"
 */
public class ChooseXingzuo extends BaseActivity {
    private ImageView chooseXingzuo_back;
    private ListView chooseXingzuo_list;
    /**
     * The list position is the index into both arrays. For example, tapping the fifth row
     * (position 4) returns names[4] and shows imgs[4].
     */
    private String[] names = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    // 狮子座没有单独的图标，与其他页面一样用双子座的
    private int[] imgs = {R.drawable.muyangzuo, R.drawable.jinniuzuo, R.drawable.shuangzizuo, R.drawable.juxiezuo,
            R.drawable.shuangzizuo, R.drawable.chunvzuo, R.drawable.tianpingzuo, R.drawable.tianhezuo,
            R.drawable.sheshouzuo, R.drawable.mojiezuo, R.drawable.shuipingzuo, R.drawable.shuangyuzuo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_xingzuo);
        chooseXingzuo_back = (ImageView) findViewById(R.id.chooseXingzuo_back);
        chooseXingzuo_list = (ListView) findViewById(R.id.chooseXingzuo_list);
        chooseXingzuo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chooseXingzuo_list.setAdapter(new MyAdapter());
        chooseXingzuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("xingzuo", names[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The adapter's size is names.length. getView reuses a recycled row when one is passed in and
     * only refills its icon and text, looking up both views again on every call instead of caching
     * them.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row is inflated with a null parent, so the inflater does not apply the root
                // layout parameters from item_xingzuo.
                convertView = LayoutInflater.from(ChooseXingzuo.this).inflate(R.layout.item_xingzuo, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.xingzuo_img);
            TextView name = (TextView) convertView.findViewById(R.id.xingzuo_name);
            img.setImageResource(imgs[position]);
            name.setText(names[position]);
            return convertView;
        }
    }
}
