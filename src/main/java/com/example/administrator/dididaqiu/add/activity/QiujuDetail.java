/*
 * Loads one golf game's details from the server by the gameId extra, fills the screen, and then
 * decides what the bottom button does. onCreate looks up the views in init, builds the image
 * options, reads the gameId and type extras, and starts getdata. The success callback of getdata
 * fills the text fields, the player grid and up to four tee-color icons, and only then calls
 * setDialog, which is the only place that gives the button a click listener. The listener either
 * opens another screen or sends the quit or cancel request, whose success result is shown only as
 * a toast. The loaded player list is also stored in the static info field.
 */
package com.example.administrator.dididaqiu.add.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.GroupAdapter;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.SelectTableActivity;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.bean.YueQiuData;
import com.example.administrator.dididaqiu.utils.ActionSheetDialog;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球局详情
 */
public class QiujuDetail extends BaseActivity {

    /**
     * Player list of the most recently loaded game. It is replaced on every successful getdata,
     * and because it is static it is reachable from other classes and outlives this activity
     * instance.
     */
    public static ArrayList<ContactsData> info;

    private CircleImageView top_one, top_two, bottom_one, bottom_two;
    private TextView qiujuBeizhu, qiujugongkai, fufeimoshi, qiujudetail_order, qiujudetail_price, qiujudetail_shengyushijian, qiujustartTime, qiujuAddress, qiujuYingyaoshu;
    private CircleImageView qiuju_detail_img;
    private Button appointball_cancel;
    private GridView gridView;
    private GroupAdapter mAdapter;
    /**
     * Display width in pixels, measured once in init and handed to GroupAdapter each time the grid
     * adapter is rebuilt.
     */
    private int mScreenWidth;
    /**
     * First record of the last successful detail response. The manage action reads it when
     * building its intent and does nothing while it is still null.
     */
    private YueQiuData mData;
    private DisplayImageOptions options;
    private TextView title;
    /**
     * Screen mode taken from the intent extras. "affirmQiuJu" changes the title and the button
     * label, and makes the button open tee selection instead of an action sheet.
     */
    private String type;
    /**
     * Game id sent as golfgameid in the detail, quit and cancel requests, and passed on to the tee
     * selection screen.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiuju_detail);
        // init has to run before the extras are read, because the affirm branch writes to title
        // and appointball_cancel, which stay null until init assigns them.
        init();
        findViewById(R.id.qiuju_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The options have to exist before the detail callback passes them to displayImage.
        initImageLoader();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            type = bundle.getString("type");
            // Only the labels change here. The button's action is attached later by setDialog,
            // after the data arrives.
            if (type.equals("affirmQiuJu")) {
                title.setText("确认球局");
                appointball_cancel.setText("下一步");
            }
        }
        // The request is asynchronous, so every view below the header is filled in its callback
        // rather than here.
        getdata();
    }

    private void init() {
        qiujuBeizhu = (TextView) findViewById(R.id.qiujuBeizhu);
        qiujugongkai = (TextView) findViewById(R.id.qiujugongkai);
        gridView = (GridView) findViewById(R.id.group_gridView);
        fufeimoshi = (TextView) findViewById(R.id.qiujudetail_fufeimoshi);
        qiujudetail_order = (TextView) findViewById(R.id.qiujudetail_order);
        qiuju_detail_img = (CircleImageView) findViewById(R.id.qiuju_detail_img);
        appointball_cancel = (Button) findViewById(R.id.appointball_cancel);
        qiujudetail_price = (TextView) findViewById(R.id.qiujudetail_price);
        qiujudetail_shengyushijian = (TextView) findViewById(R.id.qiujudetail_shengyushijian);
        qiujustartTime = (TextView) findViewById(R.id.qiujustartTime);
        qiujuAddress = (TextView) findViewById(R.id.qiujuAddress);
        qiujuBeizhu = (TextView) findViewById(R.id.qiujuBeizhu);
        qiujuYingyaoshu = (TextView) findViewById(R.id.qiujuYingyaoshu);
        top_one = (CircleImageView) findViewById(R.id.group_Top_One);
        top_two = (CircleImageView) findViewById(R.id.group_Top_Two);
        bottom_one = (CircleImageView) findViewById(R.id.group_Bottom_One);
        bottom_two = (CircleImageView) findViewById(R.id.group_Bottom_Two);
        title = (TextView) findViewById(R.id.qiuju_detail_title);

        // Reads the default display's metrics. For example, a 1080x1920 screen stores 1080 in
        // mScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
    }

    /**
     * 退出球局
     */
    private void tuichuqiuju() {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        LoadingDialog.showDialog(QiujuDetail.this, "", true);
        // The quit request names both the current user (Base_UserId from BaseActivity) and the
        // game.
        String url = Contents.TUICHUQIUJU + "&userid=" + Base_UserId + "&golfgameid=" + gameId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String json = objectResponseInfo.result.toString();
                Log.i("qiujuDetail", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Success is signalled by the string "true" in the key field. Any other value
                    // gives no toast and no screen change, and a missing key or non-JSON body
                    // throws JSONException, which is only printed.
                    if (jsonObject.getString("key").equals("true")) {
                        Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s is the message supplied by the HTTP library and is shown after the failure
                // text.
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 请求数据
     */
    private void getdata() {
        LoadingDialog.showDialog(QiujuDetail.this, "", true);
        String url = Contents.QIUJUXIANGQING + "&userid=" + Base_UserId + "&golfgameid=" + gameId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String json = objectResponseInfo.result.toString();
                Log.i("qiujuDetail", json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Same success test as the other requests. When key is not "true", the screen
                    // keeps its layout defaults and the button gets no listener.
                    if (jsonObject.getString("key").equals("true")) {
                        String data = jsonObject.getString("data");
                        // fastjson maps the data array into YueQiuData beans.
                        List<YueQiuData> yueQiuDataList = JSON.parseArray(data, YueQiuData.class);
                        // Only the first record is used. An empty data array leaves the screen
                        // as laid out.
                        if (yueQiuDataList.isEmpty()) {
                            return;
                        }
                        mData = yueQiuDataList.get(0);

                        qiujuBeizhu.setText(mData.getDetail());

                        // Payment codes "0" to "3" each pick one label. Any other code leaves the
                        // label as laid out. Code "3" also hides the price view, although its text
                        // is still set further down.
                        if (mData.getPayorderid().equals("0")) {
                            fufeimoshi.setText("我请客");
                        }
                        if (mData.getPayorderid().equals("1")) {
                            fufeimoshi.setText("AA");
                        }
                        if (mData.getPayorderid().equals("2")) {
                            fufeimoshi.setText("赢买单");
                        }
                        if (mData.getPayorderid().equals("3")) {
                            fufeimoshi.setText("临时约球");
                            qiujudetail_price.setVisibility(View.GONE);
                        }

                        // Visibility codes "0" to "2" each pick one label. An unknown code leaves
                        // the text as laid out.
                        if (mData.getShowtype().equals("0")) {
                            qiujugongkai.setText("公开方式：打球人");
                        }
                        if (mData.getShowtype().equals("1")) {
                            qiujugongkai.setText("公开方式：好友圈");
                        }
                        if (mData.getShowtype().equals("2")) {
                            qiujugongkai.setText("公开方式：所有人");
                        }
                        qiujudetail_order.setText(mData.getCreatername());
                        // Price is shown per person for 18 holes. For example, fee 300 becomes
                        // "¥300/18洞/人".
                        qiujudetail_price.setText("¥" + mData.getFee() + "/18洞/人");
                        // dateflag "0" marks the game as finished and hides the action button.
                        // "1", "2" and "3" show the remaining time from the days, hours or minutes
                        // field.
                        if (mData.getDateflag().equals("0")) {
                            qiujudetail_shengyushijian.setText("已结束");
                            appointball_cancel.setVisibility(View.GONE);
                        }
                        if (mData.getDateflag().equals("1")) {
                            qiujudetail_shengyushijian.setText(mData.getDays() + "天");
                        }
                        if (mData.getDateflag().equals("2")) {
                            qiujudetail_shengyushijian.setText(mData.getHours() + "小时");
                        }
                        if (mData.getDateflag().equals("3")) {
                            qiujudetail_shengyushijian.setText(mData.getMinute() + "分钟");
                        }
                        qiujustartTime.setText(mData.getStarttime());
                        qiujuAddress.setText(mData.getCourtname());
                        qiujuBeizhu.setText(mData.getDetail());
                        // The invited count comes from the server's player number, not from the
                        // size of the player list.
                        qiujuYingyaoshu.setText("已应邀人数" + mData.getPlayerNum() + "人");
                        ImageLoader.getInstance().displayImage(mData.getCreateruserlogo(), qiuju_detail_img, options);
                        // The static list and the grid adapter are replaced on every successful
                        // load. The adapter is built with false for its last argument.
                        info = mData.getPlayerInfo();
                        mAdapter = new GroupAdapter(QiujuDetail.this, info, mScreenWidth, false);
                        gridView.setAdapter(mAdapter);

                        // The tee icons are colored from the same list the grid shows.
                        getDataSize(info);
                        // setDialog needs the loaded record's flag, so the button action can only
                        // be chosen here, after parsing.
                        setDialog(mData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 给矩阵框赋值
     *
     * @param info
     */
    private void getDataSize(ArrayList<ContactsData> info) {

        // Counts the real players, then colors the four icons in order: top_one, top_two,
        // bottom_one, bottom_two. For example, three players plus the add entry give a count of 3,
        // so bottom_two keeps its layout image.
        int count = info.size();

        // 末尾的添加按钮不计入人数
        if (count != 0) {
            // The add entry is recognised by its logo URI. The emptiness check above keeps
            // get(size - 1) from being called with index -1.
            if (info.get(info.size() - 1).getUserlogo().equals("assets://add_pic_round.png")) {
                count = count - 1;
            }
        }

        if (count > 0) {
            // teeid is parsed as an integer, so a non-numeric value throws NumberFormatException
            // here.
            setTableColor(Integer.parseInt(info.get(0).getTeeid()), top_one);
        }
        if (count > 1) {
            setTableColor(Integer.parseInt(info.get(1).getTeeid()), top_two);
        }
        if (count > 2) {
            setTableColor(Integer.parseInt(info.get(2).getTeeid()), bottom_one);
        }
        if (count > 3) {
            setTableColor(Integer.parseInt(info.get(3).getTeeid()), bottom_two);
        }
    }

    /**
     * 按发球台类型设置颜色
     *
     * @param teetype
     */
    private void setTableColor(int teetype, ImageView imageView) {
        // Codes 1 to 5 select the red, yellow, blue, white and black drawables. Any other code
        // leaves the view's current image unchanged.
        switch (teetype) {
            case 1:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.change_table_red2));
                break;
            case 2:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.change_table_yellow2));
                break;
            case 3:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.change_table_blue2));
                break;
            case 4:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.change_table_white2));
                break;
            case 5:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.change_table_black2));
                break;
        }
    }

    /**
     * 设置dialog
     * <p/>
     * 根据球局状态设置按钮点击事件：管理/取消球局、退出球局或选择发球台
     *
     * @param data
     */
    private void setDialog(final YueQiuData data) throws JSONException {
        // In normal mode the listener depends on the record's flag. A flag other than "0" or "1"
        // leaves the button with no listener.
        if (!type.equals("affirmQiuJu")) {
            // Flag "0" gives a sheet with two entries, manage and cancel.
            if (data.getFlag().equals("0")) {
                appointball_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ActionSheetDialog(QiujuDetail.this).builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("管理球局", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Manage copies the current game's fields into the intent
                                        // for AppointBallActivity. It then finishes this screen,
                                        // so going back from there does not return to these
                                        // details.
                                        Intent intent = new Intent(getApplicationContext(), AppointBallActivity.class);
                                        // If no record has been loaded, the click does nothing.
                                        if (mData != null) {
                                            intent.putExtra("golfgameid", mData.getGolfgameid());
                                            intent.putExtra("courtname", mData.getCourtname());
                                            intent.putExtra("starttime", mData.getStarttime());
                                            intent.putExtra("fee", mData.getFee());
                                            intent.putExtra("showType", mData.getShowtype());
                                            intent.putExtra("payorderid", mData.getPayorderid());
                                            intent.putExtra("courtid", mData.getCourtid());
                                            intent.putExtra("detail", mData.getDetail());
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }).addSheetItem("取消球局", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Cancel asks for confirmation first. Only the positive button
                                // sends the cancel request, and the negative button just closes
                                // the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(QiujuDetail.this);
                                builder.setMessage("确认取消球局吗？");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        quxiaoqiuju();
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.create().show();
                            }
                        }).show();
                    }
                });
            }

            // Flag "1" gives a sheet with a single quit entry, which is also confirmed before
            // tuichuqiuju runs.
            if (data.getFlag().equals("1")) {
                appointball_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new ActionSheetDialog(QiujuDetail.this).builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("退出球局", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(QiujuDetail.this);
                                        builder.setMessage("确认退出吗？");
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                tuichuqiuju();
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        builder.create().show();
                                    }
                                }).show();
                    }
                });
            }
        } else {
            // In affirm mode the button opens SelectTableActivity with flag "1" and the game id.
            // This screen stays open underneath, unlike the manage path.
            appointball_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QiujuDetail.this, SelectTableActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("gameId", gameId);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Cancel request. Unlike the quit request, it sends only the game id. On success it shows a
     * toast and leaves the displayed details and list unchanged.
     */
    private void quxiaoqiuju() {
        LoadingDialog.showDialog(QiujuDetail.this, "", true);
        String url = Contents.QUXIAOQIUJU + "&golfgameid=" + gameId;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String json = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a "true" key produces feedback. Other values are ignored silently, and
                    // parse errors are only printed.
                    if (jsonObject.getString("key").equals("true")) {
                        Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * initImageLoader
     */
    public void initImageLoader() {
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.default_head) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.default_head) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.default_head)// 设置图片Uri为空或是错误的时候显示的图片
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
                .build(); // 构建完成
    }
}
