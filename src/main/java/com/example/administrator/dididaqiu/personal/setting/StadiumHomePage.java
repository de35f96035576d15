/*
 * Shows one court's profile. init binds views, reads the court id and sets most click listeners;
 * onCreate then starts the details request (getData) and the follow-state request (getISGuanZhu)
 * and installs a scroll listener that fades the top bar. getData fills text views, the logo, the
 * price list through the inner CourtPriceAdapter and up to three rank names. getISGuanZhu either
 * shows the button as followed or wires it to addAttention, which posts the follow and disables
 * the button. Other taps open related screens, passing courtid.
 */
package com.example.administrator.dididaqiu.personal.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.FengcaiGonggao;
import com.example.administrator.dididaqiu.bean.CourtPriceDetail;
import com.example.administrator.dididaqiu.bean.CourtRank;
import com.example.administrator.dididaqiu.personal.EventFengcai;
import com.example.administrator.dididaqiu.personal.Gonggao;
import com.example.administrator.dididaqiu.personal.MyCoreActivity;
import com.example.administrator.dididaqiu.personal.WebTalk;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.example.administrator.dididaqiu.view.ObservableScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page of one court, keyed by the "courtid" extra. It loads the court details and prices, the top three
 * ranked names and the follow state from the server.
 */
public class StadiumHomePage extends BaseActivity implements View.OnClickListener {


    private MyListView court_priceList;
    private ImageView stadiumhomepage_back;
    private CircleImageView court_icon;
    private TextView court_rank1, court_rank2, court_rank3, court_phone, courtHome_level, courtHome_name, court_miaoshu,
            sixinqiuchang, stadium_id, stadium_number;
    private LinearLayout stadiumhomepage_top, court_saishifengcai, court_huodongfengcai, court_gonggao;
    private ObservableScrollView coach_scrollView;
    /**
     * Built once by initImageLoader inside init and reused for the logo in getData, so init must
     * run before the details request.
     */
    private DisplayImageOptions options;
    private Button qiuchang_addguanzhu;
    /**
     * Replaced wholesale by each successful getData; the adapter created there holds this same
     * list.
     */
    private ArrayList<CourtPriceDetail> mData = new ArrayList<CourtPriceDetail>();
    /**
     * Parsed from the "courtrank" array; only its first three entries reach the screen.
     */
    private ArrayList<CourtRank> rData = new ArrayList<CourtRank>();
    private CourtPriceAdapter priceAdapter;
    /**
     * Stays null when the activity starts without extras; string concatenation then puts the text
     * "null" into request URLs.
     */
    private String courtid;
    /**
     * Public static fields that other screens can read. GONGGAO is set to "qc" just before Gonggao
     * is opened, WHERE "qc" and FengcaiType "hd" just before FengcaiGonggao.
     */
    public static String WHERE, FengcaiType, GONGGAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_home_page);
        init();
        stadiumhomepage_back.setOnClickListener(this);
        // The requests below run concurrently, and their callbacks can arrive in any order. Every
        // callback dismisses the loading dialog, so the first answer to arrive closes it. Following
        // waits for a tap on the follow button.
        getData();
        getISGuanZhu();
        coach_scrollView.setFocusable(false);
        coach_scrollView.requestFocus();
        coach_scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // Worked values: y = 30 gives alpha 0.3, y = 50 gives 0.5, and any y above 50
                // holds alpha at 0.5 with a gray background. Scrolling back below 51 changes only
                // alpha, so the gray background stays once set.
                if (y > 50) {
                    stadiumhomepage_top.setAlpha((float) 0.5);
                    stadiumhomepage_top.setBackgroundColor(Color.GRAY);
                } else {
                    // Dividing by 100.0 forces floating-point division; y / 100 in int arithmetic
                    // would give 0 for every y under 100 and hide the bar.
                    float a = (float) (y / 100.0);
                    stadiumhomepage_top.setAlpha(a);
                }
            }
        });
    }

    private void init() {
        stadium_number = (TextView) findViewById(R.id.stadium_number);
        court_gonggao = (LinearLayout) findViewById(R.id.court_gonggao);
        court_saishifengcai = (LinearLayout) findViewById(R.id.court_saishifengcai);
        court_huodongfengcai = (LinearLayout) findViewById(R.id.court_huodongfengcai);
        sixinqiuchang = (TextView) findViewById(R.id.sixinqiuchang);
        qiuchang_addguanzhu = (Button) findViewById(R.id.qiuchang_addguanzhu);
        courtHome_name = (TextView) findViewById(R.id.courtHome_name);
        court_icon = (CircleImageView) findViewById(R.id.court_icon);
        court_rank3 = (TextView) findViewById(R.id.court_rank3);
        court_rank2 = (TextView) findViewById(R.id.court_rank2);
        court_rank1 = (TextView) findViewById(R.id.court_rank1);
        court_priceList = (MyListView) findViewById(R.id.court_priceList);
        courtHome_level = (TextView) findViewById(R.id.courtHome_level);
        stadium_id = (TextView) findViewById(R.id.stadium_id);
        court_miaoshu = (TextView) findViewById(R.id.court_miaoshu);
        court_phone = (TextView) findViewById(R.id.court_phone);
        stadiumhomepage_top = (LinearLayout) findViewById(R.id.stadiumhomepage_top);
        stadiumhomepage_back = (ImageView) findViewById(R.id.stadiumhomepage_back);
        coach_scrollView = (ObservableScrollView) findViewById(R.id.coach_scrollView);
        initImageLoader();
        court_priceList.setFocusable(false);

        // getExtras returns null when no extras were put, hence the check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courtid = bundle.getString("courtid");
        }
        // qiuchang_addguanzhu gets its listener later, from getISGuanZhu, and stadiumhomepage_back
        // gets one in onCreate.
        sixinqiuchang.setOnClickListener(this);
        court_huodongfengcai.setOnClickListener(this);
        court_saishifengcai.setOnClickListener(this);
        court_gonggao.setOnClickListener(this);
    }

    private void getData() {
        LoadingDialog.showDialog(this, "");
        // The court id follows Contents.COURT_HOMEPAGE directly, so that constant must end where
        // the id value begins; user id, date and start time follow as fixed-form parameters, the
        // last two as literals.
        String path = Contents.COURT_HOMEPAGE + courtid + "&userid=" + Base_UserId + "&date=2016-02-05&starttime=02:00";
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                LoadingDialog.dismissDialog();
                String s = responseInfo.result.toString();
                Log.i("courtde", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "key" of "true" fills the views. A missing field throws JSONException
                    // partway, and views set before it keep their new text while the rest keep
                    // layout defaults.
                    if (jsonObject.getString("key").equals("true")) {
                        // org.json's getString turns a nested object into its JSON text, which is
                        // parsed again as its own object here.
                        String court = jsonObject.getString("court");
                        JSONObject jsonObject1 = new JSONObject(court);
                        court_phone.setText(jsonObject1.getString("phone"));
                        court_miaoshu.setText(jsonObject1.getString("detail"));
                        stadium_id.setText(jsonObject1.getString("courtcertinfoid"));
                        courtHome_level.setText(jsonObject1.getString("level"));
                        courtHome_name.setText(jsonObject1.getString("courtname"));
                        ImageLoader.getInstance().displayImage(jsonObject1.getString("courtlogo"), court_icon, options);

                        // The cast relies on JSON.parseArray returning an ArrayList; a fresh
                        // adapter is built around the parsed list on each success.
                        mData = (ArrayList<CourtPriceDetail>) JSON.parseArray(jsonObject.getString("teetime"), CourtPriceDetail.class);
                        court_priceList.setAdapter(priceAdapter = new CourtPriceAdapter(mData));
                        String courtrank = jsonObject.getString("courtrank");
                        rData = (ArrayList<CourtRank>) JSON.parseArray(courtrank, CourtRank.class);
                        // With two ranks returned, court_rank1 and court_rank2 get names and
                        // court_rank3 keeps its layout text.
                        if (rData.size() > 0) {
                            court_rank1.setText(rData.get(0).getRealname());
                        }
                        if (rData.size() > 1) {
                            court_rank2.setText(rData.get(1).getRealname());
                        }
                        if (rData.size() > 2) {
                            court_rank3.setText(rData.get(2).getRealname());
                        }
                        // Read last, so a missing "courtnumber" throws only after every other view
                        // has been filled.
                        stadium_number.setText(jsonObject1.getString("courtnumber"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }


    /**
     * Dispatches by view id for the listeners set in init and onCreate; ids without a case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiuchang_qrcode:
                Intent intent = new Intent(getApplicationContext(), MyCoreActivity.class);
                // With courtid "12" the extra becomes "addCu12".
                intent.putExtra("text", "addCu" + courtid);
                startActivity(intent);
                break;
            case R.id.court_gonggao:
                // Set before startActivity so the value is in place when the opened screen runs;
                // nothing here resets it, so it keeps its value after this screen closes.
                GONGGAO = "qc";
                Intent intentgg = new Intent(getApplicationContext(), Gonggao.class);
                intentgg.putExtra("id", courtid);
                startActivity(intentgg);
                break;
            case R.id.court_huodongfengcai:
                WHERE = "qc";
                FengcaiType = "hd";
                Intent intentfengcaihd = new Intent(getApplicationContext(), FengcaiGonggao.class);
                intentfengcaihd.putExtra("id", courtid);
                startActivity(intentfengcaihd);
                break;
            case R.id.court_saishifengcai:
                // This screen gets the id under "courtid", while Gonggao and FengcaiGonggao get it
                // under "id".
                Intent intentevent = new Intent(getApplicationContext(), EventFengcai.class);
                intentevent.putExtra("courtid", courtid);
                startActivity(intentevent);
                break;
            case R.id.stadiumhomepage_back:
                finish();
                break;
            case R.id.sixinqiuchang:
                Intent intenttalk = new Intent(getApplicationContext(), WebTalk.class);
                intenttalk.putExtra("talkid",  courtid);
                // The same literal "6" is sent as associateItemdefinitionid in both follow
                // requests below.
                intenttalk.putExtra("type","6");
                startActivity(intenttalk);
                break;
        }
    }

    /**
     * Caches in memory and on disk, decodes as RGB_565 (2 bytes per pixel against 4 for ARGB_8888)
     * with sample-size scaling, and shows the ball-ground drawable while loading, on failure and
     * for an empty URI; a radius of 0 keeps corners square.
     */
    public void initImageLoader() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false).showImageOnLoading(R.drawable.default_ballground)
                .showImageOnFail(R.drawable.default_ballground).showImageForEmptyUri(R.drawable.default_ballground)
                .delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0)).build();
    }

    /**
     * Renders one text row per price entry as type name, two spaces, then price, reusing rows
     * through ViewHolder.
     */
    private class CourtPriceAdapter extends BaseAdapter {

        /**
         * The empty initial list is replaced by the constructor argument, so getCount works on
         * whatever list getData passed in.
         */
        private ArrayList<CourtPriceDetail> mData = new ArrayList<CourtPriceDetail>();

        public CourtPriceAdapter(ArrayList<CourtPriceDetail> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when the list offers no recycled view; a recycled row
            // brings its holder back through the tag, skipping findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the row root's own layout_ parameters are not
                // applied.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.court_homepage_price, null);
                holder = new ViewHolder();
                holder.courtTeetimePrice = (TextView) convertView.findViewById(R.id.courtTeetimePrice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For type name "A" and price "300" the row reads "A  300".
            holder.courtTeetimePrice.setText(mData.get(position).getTypename() + "  " + mData.get(position).getPrice());
            return convertView;
        }

        class ViewHolder {
            TextView courtTeetimePrice;
        }

    }

    //判断是否关注
    private void getISGuanZhu() {
        // In this request the current user goes in "myuserid" and the court id in "userid".
        RequestParams params = new RequestParams();
        params.addBodyParameter("myuserid", Base_UserId);
        params.addBodyParameter("userid", courtid);
        params.addBodyParameter("associateItemdefinitionid", "6");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                Log.i("attention", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This endpoint's success flag is "keys", not "key" as in getData. Only a
                    // "guanzhu" of "2" wires the button to addAttention; any other value shows the
                    // followed label.
                    if (jsonObject.getString("keys").equals("true")) {
                        if (jsonObject.getString("guanzhu").equals("2")) {
                            qiuchang_addguanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //点击关注
                                    addAttention();
                                }
                            });
                        } else {
                            // The button stays enabled here but has no click listener, so taps on
                            // it do nothing.
                            qiuchang_addguanzhu.setText("已关注");
                        }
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

    //点击关注
    private void addAttention() {
        RequestParams params = new RequestParams();
        // Parameter names differ from getISGuanZhu: the current user goes in "userid" and the
        // court id in "guid".
        params.addBodyParameter("userid", getInstance().Base_UserId);
        params.addBodyParameter("guid", courtid);
        params.addBodyParameter("associateItemdefinitionid", "6");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success the button shows the followed label and is disabled, so a second
                    // follow cannot be sent; any other reply leaves the button tappable for
                    // another try.
                    if (jsonObject.getString("keys").equals("true")) {
                        qiuchang_addguanzhu.setText("已关注");
                        qiuchang_addguanzhu.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
