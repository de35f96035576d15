/*
 * Lets the user give each player one of five colour codes, using radio buttons in a list. The
 * players come from the static mFriendData list, and the starting colours from the static
 * mFirstColor list, of either Scoring or AppointBallActivity, chosen by the "activity" extra. init
 * copies those colours into mLastColor. Each radio change overwrites that player's entry, and the
 * confirm button returns the whole list under "lastColor" with result code SELECT_TABLE. getView
 * reads mLastColor at each player's position, so mFirstColor needs at least as many entries as
 * mFriendData.
 */
package com.example.administrator.dididaqiu.add.score;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 选墩位
 */
public class ChangeTableActivity extends Activity {
    private ListView listView;
    private TextView sure;
    private int mScreenWidth;
    private int mTableWidth;
    private DisplayImageOptions options;
    private Intent intent;
    /**
     * Result code that lets the caller recognise the returned colour list.
     */
    private final int SELECT_TABLE = 3;
    /**
     * The five colour codes, 10 to 14, are the values stored in mLastColor and returned to the
     * caller. getView and the radio listener map each one to a button.
     */
    private final int T_RED = 10;
    private final int T_BLACK = 11;
    private final int T_WHITE = 12;
    private final int T_BLUE = 13;
    private final int T_YELLOW = 14;
    /**
     * Scratch value: the code picked by the latest radio change, written into mLastColor right
     * away.
     */
    private int firstColor = T_BLACK;
    /**
     * One colour code per player, indexed by list position. It is a separate list filled by
     * copying, so the caller's list is untouched until the result is read.
     */
    private ArrayList<Integer> mLastColor = new ArrayList<Integer>();
    private String tag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_table);
        // init runs first because the adapter needs tag, mTableWidth and mLastColor.
        // initImageLoader runs before any row loads an avatar with options.
        init();
        initImageLoader();
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result intent for the caller named by tag. Its target class is not
                // used to start anything.
                if (tag.equals("scoring")) {
                    intent = new Intent(getApplicationContext(), Scoring.class);
                } else if (tag.equals("appoint")) {
                    intent = new Intent(getApplicationContext(), AppointBallActivity.class);
                }
                // The ArrayList of Integer goes in as a Serializable extra.
                intent.putExtra("lastColor", mLastColor);
                setResult(SELECT_TABLE, intent);
                finish();
            }
        });
    }

    private void init() {
        listView = (ListView) findViewById(R.id.change_table_listView);
        sure = (TextView) findViewById(R.id.change_table_sure);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        tag = getIntent().getExtras().getString("activity");
        // Width left after 155dp of fixed space is split among five buttons, then 10dp is taken
        // off each. Worked example: on a 1080px-wide screen where dipTopx gives 465 for 155 and 30
        // for 10, (1080 - 465) / 5 - 30 = 123 - 30 = 93px. Integer division drops any remainder.
        mTableWidth = (mScreenWidth - DensityUtil.dipTopx(ChangeTableActivity.this, 155)) / 5 - DensityUtil.dipTopx(ChangeTableActivity.this, 10);

        // Cleared so the copy always starts from an empty list.
        mLastColor.clear();
        // With a tag other than these two, mLastColor stays empty.
        if (tag.equals("scoring")) {
            for (int i = 0; i < Scoring.mFirstColor.size(); i++) {
                mLastColor.add(Scoring.mFirstColor.get(i));
            }
        } else if (tag.equals("appoint")) {
            for (int i = 0; i < AppointBallActivity.mFirstColor.size(); i++) {
                mLastColor.add(AppointBallActivity.mFirstColor.get(i));
            }
        }
    }

    // ImageLoader初始化
    public void initImageLoader() {

        // Options for avatar loading: cached in memory and on disk, decoded as RGB_565 to save
        // memory, and shown with default_head while loading, on failure or for an empty URI. A
        // corner radius of 0 draws square corners.
        options =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .resetViewBeforeLoading(false)
                        .showImageOnLoading(R.drawable.default_head)
                        .showImageOnFail(R.drawable.default_head)
                        .showImageForEmptyUri(R.drawable.default_head)
                        .delayBeforeLoading(0)
                        .displayer(new RoundedBitmapDisplayer(0))
                        .build();

    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Scratch holders, overwritten on each getView call. Each holds the params of the row
         * bound last.
         */
        private ViewGroup.LayoutParams params_black;
        private ViewGroup.LayoutParams params_yellow;
        private ViewGroup.LayoutParams params_blue;
        private ViewGroup.LayoutParams params_white;
        private ViewGroup.LayoutParams params_red;

        @Override
        public int getCount() {
            int count = 0;
            // The row count follows the caller's static player list, and is 0 for any other tag.
            if (tag.equals("scoring")) {
                count = Scoring.mFriendData.size();

            }
            if (tag.equals("appoint")) {
                count = AppointBallActivity.mFriendData.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the player's real name, or null when the tag matches neither caller.
            String name = null;
            if (tag.equals("scoring")) {
                name = Scoring.mFriendData.get(position).getRealname();
            }
            if (tag.equals("appoint")) {
                name = AppointBallActivity.mFriendData.get(position).getRealname();
            }
            return name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. The checked button
            // is set from mLastColor, which holds the picks made on this screen.
            ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(ChangeTableActivity.this).inflate(R.layout.adapter_change_table, null);
            holder.img = (CircleImageView) view.findViewById(R.id.change_table_img);
            holder.name = (TextView) view.findViewById(R.id.change_table_name);
            holder.black = (RadioButton) view.findViewById(R.id.change_table_black);
            holder.yellow = (RadioButton) view.findViewById(R.id.change_table_yellow);
            holder.blue = (RadioButton) view.findViewById(R.id.change_table_blue);
            holder.white = (RadioButton) view.findViewById(R.id.change_table_white);
            holder.red = (RadioButton) view.findViewById(R.id.change_table_red);
            holder.radioGroup = (RadioGroup) view.findViewById(R.id.change_table_radioGroup);
            view.setTag(holder);
            // Stays 0 when the tag matches neither caller, and 0 matches no colour code, so no
            // button gets checked.
            int lastColor = 0;
            // 传递过来的数据
            if (tag.equals("scoring")) {
                holder.name.setText(Scoring.mFriendData.get(position).getRealname());
                ImageLoader.getInstance().displayImage(Scoring.mFriendData.get(position).getUserlogo(), holder.img, options);
                lastColor = mLastColor.get(position);

            } else if (tag.equals("appoint")) {
                holder.name.setText(AppointBallActivity.mFriendData.get(position).getRealname());
                ImageLoader.getInstance().displayImage(AppointBallActivity.mFriendData.get(position).getUserlogo(), holder.img, options);
                lastColor = mLastColor.get(position);

            }
            //设置颜色
            if (lastColor == T_RED) {
                holder.red.setChecked(true);
            } else if (lastColor == T_BLACK) {
                holder.black.setChecked(true);
            } else if (lastColor == T_BLUE) {
                holder.blue.setChecked(true);
            } else if (lastColor == T_YELLOW) {
                holder.yellow.setChecked(true);
            } else if (lastColor == T_WHITE) {
                holder.white.setChecked(true);
            }
            // Makes each of the five buttons an mTableWidth-by-mTableWidth square.
            params_black = holder.black.getLayoutParams();
            params_yellow = holder.yellow.getLayoutParams();
            params_blue = holder.blue.getLayoutParams();
            params_white = holder.white.getLayoutParams();
            params_red = holder.red.getLayoutParams();
            //更换布局大小
            params_black.width = mTableWidth;
            params_black.height = mTableWidth;
            params_yellow.width = mTableWidth;
            params_yellow.height = mTableWidth;
            params_blue.width = mTableWidth;
            params_blue.height = mTableWidth;
            params_white.width = mTableWidth;
            params_white.height = mTableWidth;
            params_red.width = mTableWidth;
            params_red.height = mTableWidth;
            // 设置布局大小
            holder.black.setLayoutParams(params_black);
            holder.yellow.setLayoutParams(params_yellow);
            holder.blue.setLayoutParams(params_blue);
            holder.white.setLayoutParams(params_white);
            holder.red.setLayoutParams(params_red);


            // The listener is attached after the initial setChecked, so drawing the saved colour
            // does not write back into mLastColor. Each row's listener captures its own position.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.change_table_black:
                            firstColor = T_BLACK;
                            break;
                        case R.id.change_table_yellow:
                            firstColor = T_YELLOW;
                            break;
                        case R.id.change_table_blue:
                            firstColor = T_BLUE;
                            break;
                        case R.id.change_table_white:
                            firstColor = T_WHITE;
                            break;
                        case R.id.change_table_red:
                            firstColor = T_RED;
                            break;
                        default:
                            break;
                    }
                    // Because getView reads mLastColor again, a row scrolled off and back shows
                    // this pick.
                    mLastColor.set(position, firstColor);
                }
            });
            return view;
        }

        class ViewHolder {
            CircleImageView img;
            TextView name;
            RadioButton black;
            RadioButton yellow;
            RadioButton blue;
            RadioButton white;
            RadioButton red;
            RadioGroup radioGroup;
        }
    }
}
