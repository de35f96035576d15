/*
 * Shows a grid of sign-up entries for either a match or an activity, and lets the user open the
 * sign-in editor for entries that are not yet both signed and paid. onResume picks the kind from
 * the static HuodongDetail.QIANDAOTYPE flag and reads the id from the launching intent. It then
 * issues a GET request, parses the returned "data" array with fastjson, groups it with
 * GroupUtils.group and installs a fresh adapter. Both adapters draw every fifth position as a
 * group header and the rest as square member cells a fifth of the screen wide. A tap stores the
 * cell position in index, and onActivityResult uses that index to mark the entry signed and redraw
 * the grid.
 */
package com.example.administrator.dididaqiu.personal.bisai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.sign.EditSignInActivity;
import com.example.administrator.dididaqiu.bean.HuodongQiandao;
import com.example.administrator.dididaqiu.bean.QiandaoData;
import com.example.administrator.dididaqiu.personal.huodong.HuodongDetail;
import com.example.administrator.dididaqiu.utils.GroupUtils;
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

/*
 *
 * 报名表
 * 点击人名 跳转到 签到页面 如果已经签到就不用跳转了
 *
 * */
public class BaoMingBiao extends BaseActivity {
    private GridView baomingGridview;
    /**
     * Grouped match sign-in entries, one inner list per grid position; replaced wholesale by each
     * successful getData response.
     */
    private List<List<QiandaoData>> datas = new ArrayList<>();
    private BaomingAdapter baoMingBiaoAda;
    private HuodongBaomingAdapter hdadapter;
    private ImageView baomingbiao_Back;
    /**
     * Read from the intent extra "matchid" in onResume and appended to Contents.BISAIQIANDAO to
     * form the request URL.
     */
    private String matchid;
    /**
     * Screen width in pixels, taken once in onCreate; the adapters receive width / 5 as the side
     * of each square cell, e.g. 1080 gives 216-pixel cells.
     */
    private int width;
    /**
     * Written by the click handlers while scanning a cell's entries; it is true only when the
     * entry under test has both its signed and paid flags equal to "1".
     */
    private Boolean isSign;
    /**
     * Position of the last tapped cell that opened the sign-in editor; onActivityResult reads it
     * to find the group to update, so it must not change between the tap and the result.
     */
    public int index;
    /**
     * Grouped activity sign-in entries, the counterpart of datas, used when QIANDAOTYPE is 1.
     */
    private List<List<HuodongQiandao>> hdatas = new ArrayList<>();
    /**
     * Read from the intent extra "huodongID" in onResume and appended to Contents.HUODONGQIANDAO.
     */
    private String huodongID;
    private String defaultNum = "无";

    /**
     * Only binds views and the back button; loading is left to onResume so that it repeats each
     * time the screen returns, including after the sign-in editor closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_ming_biao);
        width = getWindowManager().getDefaultDisplay().getWidth();
        baomingGridview = (GridView) findViewById(R.id.baomingGridview);
        baomingbiao_Back = (ImageView) findViewById(R.id.baomingbiao_Back);
        baomingbiao_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the activity sign-in list for huodongID through the app-wide HttpUtils. It does not
     * open the loading dialog itself, yet both callbacks call dismissDialog.
     */
    private void gethuodongData() {
        String huodong = Contents.HUODONGQIANDAO + huodongID;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,
                huodong, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();

                        // The callback is typed Object, so the body is turned back into a string
                        // before JSON parsing.
                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject object = new JSONObject(s);

                            // Only a "key" of "true" replaces the grid; any other value leaves the
                            // previous adapter in place. A missing "key" or "data" field throws
                            // JSONException, which is only printed.
                            if (object.getString("key").equals("true")) {
                                String qiandao = object.getString("data");
                                List<HuodongQiandao> data = JSON.parseArray(qiandao, HuodongQiandao.class);
                                // GroupUtils.group turns the flat list into a list of lists,
                                // because the adapter treats each grid position as one inner list.
                                hdatas = GroupUtils.group(data);
                                // A new adapter is built on every response, so hdadapter always
                                // refers to the list currently on screen; onActivityResult relies
                                // on that.
                                hdadapter = new HuodongBaomingAdapter(BaoMingBiao.this, hdatas, width / 5);
                                baomingGridview.setAdapter(hdadapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure a short "network busy" toast is shown and the dialog
                    // closed; the grid keeps whatever it showed before.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(getApplicationContext(), "网络繁忙", Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
    }

    /**
     * Opens the loading dialog, then fetches the match sign-in list for matchid; the success path
     * mirrors gethuodongData but uses QiandaoData beans and BaomingAdapter.
     */
    private void getData() {
        LoadingDialog.showDialog(this, "", true);
        String bisaiqiandao = Contents.BISAIQIANDAO + matchid;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,
                bisaiqiandao, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        LoadingDialog.dismissDialog();

                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject object = new JSONObject(s);

                            if (object.getString("key").equals("true")) {
                                String qiandao = object.getString("data");
                                List<QiandaoData> data = JSON.parseArray(qiandao, QiandaoData.class);
                                // Replaces datas with the new grouping; baoMingBiaoAda is rebuilt
                                // on the next line so both refer to the same list.
                                datas = GroupUtils.group(data);
                                baoMingBiaoAda = new BaomingAdapter(BaoMingBiao.this, datas, width / 5);
                                baomingGridview.setAdapter(baoMingBiaoAda);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(getApplicationContext(), "网络繁忙", Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismissDialog();
                    }
                });
    }


    /**
     * Grid adapter for match entries. Each position maps to one inner list of datas; positions 0,
     * 5, 10 and so on are drawn as group headers and ignore their list, while the rest are drawn
     * as member cells.
     */
    private class BaomingAdapter extends BaseAdapter {
        private List<List<QiandaoData>> datas = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context mContext;
        private LinearLayout.LayoutParams params;
        private DisplayImageOptions options;

        /**
         * The view_group_item layout is inflated once only to borrow the LinearLayout.LayoutParams
         * of ll_team_members; both its width and height are set to the given width. This single
         * params object is shared by every cell the adapter creates.
         */
        public BaomingAdapter(Context context, List<List<QiandaoData>> datas, int width) {
            this.mContext = context;
            this.datas = datas;
            mInflater = LayoutInflater.from(mContext);
            initImageLoader();

            View v = mInflater.inflate(R.layout.view_group_item, null).findViewById(R.id.ll_team_members);
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = width;
            params.height = width;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of an exception.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the whole inner list for the position, not a single entry.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Holder pattern: child views are looked up once when a cell is inflated and kept in
            // its tag. A recycled cell may previously have been a header or a member cell, so both
            // branches below set visibility explicitly.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_baoming_item, null);
                vh = new ViewHolder();
                vh.baomingGou = (ImageView) convertView.findViewById(R.id.qiandaoGou);
                vh.baoming_icon = (ImageView) convertView.findViewById(R.id.baoming_icon);
                vh.mName = (TextView) convertView.findViewById(R.id.tv_name);
                vh.mTeam = convertView.findViewById(R.id.ll_team);
                vh.baomingitemall = (LinearLayout) convertView.findViewById(R.id.baomingitemall);
                vh.mTeamMembers = convertView.findViewById(R.id.all_team_members);
                vh.mTeamName1 = (TextView) convertView.findViewById(R.id.bm_name1);
                vh.mTeamName2 = (TextView) convertView.findViewById(R.id.bm_name2);
                vh.mTeamName3 = (TextView) convertView.findViewById(R.id.bm_name3);
                vh.mTeamName4 = (TextView) convertView.findViewById(R.id.bm_name4);
                vh.bm_dijizu = (TextView) convertView.findViewById(R.id.bm_dijizu);
                // The header and member containers get the same square params, so header cells and
                // member cells occupy equal space in the grid.
                vh.mTeam.setLayoutParams(params);
                vh.mTeamMembers.setLayoutParams(params);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
                // Header positions: 0 gives "第1组" and 5 gives "第2组", because position / 5 + 1
                // counts blocks of five positions, each a header followed by four member cells.
                if (position % 5 == 0){
                    vh.mTeam.setVisibility(View.VISIBLE);
                    vh.mTeamMembers.setVisibility(View.GONE);
                    vh.bm_dijizu.setText("第" + (position/5 + 1) + "组");
                } else {
                    vh.mTeam.setVisibility(View.GONE);
                    vh.mTeamMembers.setVisibility(View.VISIBLE);
                    // Each pass takes the check mark from the first entry and overwrites the name
                    // and avatar, so with several entries the cell ends up showing the last one.
                    List<QiandaoData> list = datas.get(position);
                       for(int i = 0; i < list.size(); i++){
                           // The check mark is visible only when both issigned and ispayed are the
                           // string "1".
                           if (list.get(0).getIssigned().equals("1")
                                   && list.get(0).getIspayed().equals("1")) {
                               vh.baomingGou.setVisibility(View.VISIBLE);
                           } else
                               vh.baomingGou.setVisibility(View.GONE);
                                vh.mName.setText(list.get(i).getGolfmatchmembername());
                                ImageLoader.getInstance().
                                        displayImage(list.get(i).getGolfmatchmemberLogo(), vh.baoming_icon, options);
                           }
                            // The listener is reattached on every bind so that its captured
                            // position matches the cell as currently bound; header positions fall
                            // through and do nothing.
                            vh.baomingitemall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(position % 5 == 0) {
                                    } else {
                                        List<QiandaoData> list = datas.get(position);
                                    // For an entry not both signed and paid, index is set first
                                    // and the editor is opened with request code 1. It receives
                                    // the member id, name and sex, plus the raw pay and sign
                                    // flags.
                                    for (int i = 0; i < list.size(); i++){
                                        if (list.get(i).getIssigned().equals("1")
                                                &&list.get(0).getIspayed().equals("1"))
                                            isSign = true;
                                        else
                                            isSign = false;
                                        if (!isSign){
                                            index = position;
                                            Intent intent = new Intent(getApplicationContext(), EditSignInActivity.class);
                                            intent.putExtra("matchmemid", list.get(i).getGolfmatchteammemberid());
                                            intent.putExtra("matname", list.get(i).getGolfmatchmembername());
                                            intent.putExtra("matsex", list.get(i).getGolfmatchmembersex());
                                            intent.putExtra("pay",list.get(i).getIspayed());
                                            intent.putExtra("sign",list.get(i).getIssigned());
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                }
                                }
                            });
                        }
            return convertView;
        }

        /**
         * Caches the child views of one view_baoming_item cell.
         */
        private final class ViewHolder {
            ImageView baomingGou;
            ImageView baoming_icon;
            LinearLayout baomingitemall;
            TextView mName;
            View mTeam;
            View mTeamMembers;
            TextView bm_dijizu;
            TextView mTeamName1;
            TextView mTeamName2;
            TextView mTeamName3;
            TextView mTeamName4;
        }

        /**
         * Avatar options: images are cached in memory and on disk, decoded as RGB_565 and reduced
         * by an integer sample size. The logo drawable is shown while loading, on failure and for
         * an empty URI, and corners are rounded with a 20-pixel radius.
         */
        public void initImageLoader() {
            //显示图片的配置
            options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading(false)
                    .showImageOnLoading(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo)
                    .showImageForEmptyUri(R.drawable.logo)
                    .delayBeforeLoading(0)
                    .displayer(new RoundedBitmapDisplayer(20)).build();
        }
    }

    /**
     * Same grouping, layout and header rule as BaomingAdapter, but for HuodongQiandao entries.
     * Names come from getRealname, avatars from getUserlogo, and taps open the editor with request
     * code 2.
     */
    private class HuodongBaomingAdapter extends BaseAdapter {
        private List<List<HuodongQiandao>> datas = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context mContext;
        private LinearLayout.LayoutParams params;
        private DisplayImageOptions options;

        /**
         * Builds the same shared square-cell params as the match adapter, using the given width
         * for both sides.
         */
        public HuodongBaomingAdapter(Context context, List<List<HuodongQiandao>> datas, int width) {
            this.mContext = context;
            this.datas = datas;
            mInflater = LayoutInflater.from(mContext);
            initImageLoader();

            View v = mInflater.inflate(R.layout.view_group_item, null).findViewById(R.id.ll_team_members);
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = width;
            params.height = width;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_baoming_item, null);
                vh = new ViewHolder();
                vh.baomingGou = (ImageView) convertView.findViewById(R.id.qiandaoGou);
                vh.baoming_icon = (ImageView) convertView.findViewById(R.id.baoming_icon);
                vh.mName = (TextView) convertView.findViewById(R.id.tv_name);
                vh.mTeam = convertView.findViewById(R.id.ll_team);
                vh.baomingitemall = (LinearLayout) convertView.findViewById(R.id.baomingitemall);
                vh.mTeamMembers = convertView.findViewById(R.id.all_team_members);
                vh.mTeamName1 = (TextView) convertView.findViewById(R.id.bm_name1);
                vh.mTeamName2 = (TextView) convertView.findViewById(R.id.bm_name2);
                vh.mTeamName3 = (TextView) convertView.findViewById(R.id.bm_name3);
                vh.mTeamName4 = (TextView) convertView.findViewById(R.id.bm_name4);
                vh.bm_dijizu = (TextView) convertView.findViewById(R.id.bm_dijizu);
                vh.mTeam.setLayoutParams(params);
                vh.mTeamMembers.setLayoutParams(params);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
            // Every fifth position is a header numbered position / 5 + 1; for example, position 10
            // shows "第3组".
            if (position % 5 == 0){
                vh.mTeam.setVisibility(View.VISIBLE);
                vh.mTeamMembers.setVisibility(View.GONE);
                vh.bm_dijizu.setText("第" + (position/5 + 1) + "组");
            } else {
                vh.mTeam.setVisibility(View.GONE);
                vh.mTeamMembers.setVisibility(View.VISIBLE);
                // As in the match adapter, the check mark follows the first entry, while the name
                // and avatar end up from the last entry in the list.
                List<HuodongQiandao> list = datas.get(position);
                for(int i = 0; i < list.size(); i++){
                    if (list.get(0).getIssigned().equals("1")
                            && list.get(0).getIspayed().equals("1")) {
                        vh.baomingGou.setVisibility(View.VISIBLE);
                    } else
                        vh.baomingGou.setVisibility(View.GONE);
                    vh.mName.setText(list.get(i).getRealname());
                    ImageLoader.getInstance().
                            displayImage(list.get(i).getUserlogo(), vh.baoming_icon, options);
                }
                // The listener is reattached on each bind; unlike the match adapter, the paid test
                // here reads the same entry as the signed test.
                vh.baomingitemall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position % 5 == 0) {
                        } else {
                            List<HuodongQiandao> list = datas.get(position);
                            for (int i = 0; i < list.size(); i++){
                                if (list.get(i).getIssigned().equals("1")
                                        &&list.get(i).getIspayed().equals("1"))
                                    isSign = true;
                                else
                                    isSign = false;
                                if (!isSign){
                                    index = position;
                                    Intent intent = new Intent(getApplicationContext(), EditSignInActivity.class);
                                    // The bmid is sent under the same "matchmemid" key the match
                                    // adapter uses, so EditSignInActivity receives one key for
                                    // both kinds of entry.
                                    intent.putExtra("matchmemid", list.get(i).getBmid());
                                    intent.putExtra("matname", list.get(i).getRealname());
                                    intent.putExtra("matsex", list.get(i).getSex());
                                    intent.putExtra("pay", list.get(i).getIspayed());
                                    intent.putExtra("sign", list.get(i).getIssigned());
                                    startActivityForResult(intent, 2);
                                }
                            }
                        }
                    }
                });
        }
            return convertView;
    }

        private final class ViewHolder {
            ImageView baomingGou;
            ImageView baoming_icon;
            LinearLayout baomingitemall;
            TextView mName;
            View mTeam;
            View mTeamMembers;
            TextView bm_dijizu;
            TextView mTeamName1;
            TextView mTeamName2;
            TextView mTeamName3;
            TextView mTeamName4;
        }

        public void initImageLoader() {
            //显示图片的配置
            options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading(false)
                    .showImageOnLoading(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo)
                    .showImageForEmptyUri(R.drawable.logo)
                    .delayBeforeLoading(0)
                    .displayer(new RoundedBitmapDisplayer(20)).build();
        }
    }

    /**
     * Dispatches on resultCode, not requestCode: 1 is the match result, read from the extra
     * "success", and 2 is the activity result, read from "hsuccess". When the flag is "1", the
     * first entry of the group at index is marked signed and the adapter redrawn. Other result
     * codes, such as RESULT_CANCELED (0) after a back press, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case 1:
                if(data.getExtras().getString("success").equals("1")){
                    // The adapter's list is the same object as datas, since the adapter was built
                    // from it, so this edit also changes the activity's copy.
                    List<QiandaoData> newdata = baoMingBiaoAda.datas.get(index);
                    if(newdata.size() > 0) {
                            newdata.get(0).setIssigned("1");
                            baoMingBiaoAda.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                if(data.getExtras().getString("hsuccess").equals("1")){
                    List<HuodongQiandao> newdata = hdadapter.datas.get(index);
                if(newdata.size() > 0) {
                    newdata.get(0).setIssigned("1");
                    hdadapter.notifyDataSetChanged();
                }
            }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // QIANDAOTYPE is a static flag on HuodongDetail: 0 loads the match list and 1 the activity
        // list. Because Android calls onActivityResult before onResume, returning from the editor
        // first applies the local update and then refetches and replaces the whole list.
        if(HuodongDetail.QIANDAOTYPE == 0) {
            Bundle bundle = getIntent().getExtras();
            // Without extras the id keeps its previous value; on a first run that is null, which
            // string concatenation turns into the text "null" in the URL.
            if (bundle != null) {
                matchid = bundle.getString("matchid");
            }
            getData();
        }
        if(HuodongDetail.QIANDAOTYPE == 1) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                huodongID = bundle.getString("huodongID");
            }
            gethuodongData();
        }
    }
}
