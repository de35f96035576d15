/*
 * Builds the personal-center screen: an avatar and name header, a wallet balance, counts for
 * teams, activities and games, and a set of rows that open other screens. onCreateView inflates
 * the layout, looks up the views, builds the image options and attaches click listeners, in that
 * order. Each onResume posts the stored user id to the home-page endpoint and fills the views from
 * the reply. The reply also sets the static ishave_pay, which decides whether a wallet tap opens
 * pay-password setup or the wallet. It also sets the exclusive user's id, which is passed on when
 * that avatar is tapped.
 */
package com.example.administrator.dididaqiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.PersonHomeData;
import com.example.administrator.dididaqiu.personal.MyAddress;
import com.example.administrator.dididaqiu.personal.MyCamera;
import com.example.administrator.dididaqiu.personal.MyCollectionActivity;
import com.example.administrator.dididaqiu.personal.MyCourseActivity;
import com.example.administrator.dididaqiu.personal.MyScoreActivity;
import com.example.administrator.dididaqiu.personal.MyTeam;
import com.example.administrator.dididaqiu.personal.My_Dynamic;
import com.example.administrator.dididaqiu.personal.OpenVip;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.personal.SetActivity;
import com.example.administrator.dididaqiu.personal.StewardHomePage;
import com.example.administrator.dididaqiu.personal.huodong.MyHuoDong;
import com.example.administrator.dididaqiu.personal.money.FirstSetPayword;
import com.example.administrator.dididaqiu.personal.money.MyMoneyActivity;
import com.example.administrator.dididaqiu.personal.money.MyOrderActivity;
import com.example.administrator.dididaqiu.personal.qiuju.MyQiuju;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends Fragment implements View.OnClickListener {

    //打开个人信息页时设为"1"
    public static String CanChange = "0";
    private TextView jhname, person_name, Qianbao, Qiudui, Huodong, Qiuju,personal_chadian;
    private CircleImageView zhuanshuLogo;
    private CircleImageView personFragLogo;
    private LinearLayout personal_address, personal_set, personal_collection, personal_dynamic,
            personal_course, personal_score, personal_order, personal_purse, personal_qiuju, personal_activity, personal_team, personal_camere;
    private LinearLayout layout_information, my_steward;
    /**
     * Rebuilt from scratch on every successful reply.
     */
    private PersonHomeData mdata;
    private ImageView openvip;
    private View view;
    private TextView zhuanshuname;
    /**
     * Static, so it keeps its value across fragment instances. It changes only when a reply's
     * paypassword is exactly "0" or "1"; any other value leaves the previous state.
     */
    public static Boolean ishave_pay = false;
    /**
     * Raw text of the exclusiveuser field. After the "[]" replacement it is either the literal
     * "null" or a JSON object.
     */
    private String zhuanshu;
    /**
     * Sent as the "stewardid" extra. It stays null until a reply contains an exclusive user.
     */
    private String stewardId;
    private DisplayImageOptions options;
    private String stewardrealname;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_presonal, container, false);
        init();
        initImageLoader();
        // Must follow init, because it attaches listeners to the views that init looks up.
        setonclick();
        return view;
    }

    //获取我的信息
    private void getData() {
        LoadingDialog.showDialog(getActivity(), "", true);
        RequestParams params = new RequestParams();
        // The user id comes from stored preferences, so this request depends on a saved login.
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                Contents.MyHomePage, params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        // Dismissed before parsing, so the dialog closes even if parsing throws.
                        LoadingDialog.dismissDialog();
                        String s = objectResponseInfo.result.toString();
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("keys").equals("true")) {
                                // Every "[]" in the text becomes JSON null, including one inside a
                                // string value. For example, "exclusiveuser":[] becomes
                                // "exclusiveuser":null, and getString then returns "null", which
                                // the checks below treat as empty.
                                String user_message = object.getString("user_message").replace("[]", "null");
                                JSONObject object1 = new JSONObject(user_message);
                                zhuanshu = object1.getString("exclusiveuser");
                                mdata = new PersonHomeData();
                                mdata.setJhname(object1.getString("jhname"));
                                mdata.setLevel(object1.getString("level"));
                                // qianbao is itself a JSON object; it is parsed a second time
                                // further down to read dispose.
                                String qianbao = object1.getString("qianbao");
                                mdata.setQianbao(object1.getString("qianbao"));
                                mdata.setHuodong(object1.getString("huodong"));
                                mdata.setQiudui(object1.getString("qiudui"));
                                mdata.setQiuju(object1.getString("qiuju"));
                                mdata.setRealname(object1.getString("realname"));
                                mdata.setChadian(object1.getString("chadian"));
                                mdata.setUserlogo(object1.getString("userlogo"));
                                mdata.setPaypassword(object1.getString("paypassword"));
                                // Without an exclusive user the avatar is hidden but keeps its
                                // space. With one, its logo, userid and realname are read from the
                                // nested object.
                                if(zhuanshu==null||zhuanshu.equals("null")||zhuanshu.equals("[]")){
                                    zhuanshuLogo.setVisibility(View.INVISIBLE);
                                }else {
                                    zhuanshuLogo.setVisibility(View.VISIBLE);
                                    JSONObject zhuanshuObject = new JSONObject(zhuanshu.toString());
                                    ImageLoader.getInstance().displayImage(zhuanshuObject.getString("userlogo"), zhuanshuLogo, options);
                                    stewardId = zhuanshuObject.getString("userid");
                                    stewardrealname = zhuanshuObject.getString("realname");
                                }
                                // An empty chadian shows "无" rather than an empty value.
                                if (mdata.getChadian().equals("")) {
                                    personal_chadian.setText("滴滴差点：无");
                                }else {
                                    personal_chadian.setText("滴滴差点：" + mdata.getChadian());
                                }
                                // If qianbao is not a JSON object, this throws. Every update below
                                // is then skipped, while the steward avatar and handicap text
                                // above are already set.
                                JSONObject jsonObject = new JSONObject(qianbao);
                                mdata.setDispose(jsonObject.getString("dispose"));
                                ImageLoader.getInstance().displayImage(mdata.getUserlogo(), personFragLogo, options);
                                person_name.setText(mdata.getRealname());
                                // A JSON null nickname arrives as the string "null", because
                                // getString turns null into that text, so it is checked along with
                                // "".
                                if (mdata.getJhname().equals("null") || mdata.getJhname().equals("")) {
                                    jhname.setText("江湖人称：无");
                                } else {
                                    jhname.setText("江湖人称：" + mdata.getJhname());
                                }
                                // Empty counts are shown as "0"; any other text is shown as it is.
                                if (mdata.getQiuju().equals("")) {
                                    Qiuju.setText("0");
                                } else {
                                    Qiuju.setText(mdata.getQiuju());
                                }
                                if (mdata.getHuodong().equals("")) {
                                    Huodong.setText("0");
                                } else {
                                    Huodong.setText(mdata.getHuodong());
                                }
                                if (mdata.getQiudui().equals("")) {
                                    Qiudui.setText("0");
                                } else {
                                    Qiudui.setText(mdata.getQiudui());
                                }
                                // The balance comes from dispose inside qianbao, not from the
                                // qianbao field itself.
                                Qianbao.setText("余额：" + mdata.getDispose());

                                // Levels "1" to "5" each choose a badge drawable, and "" chooses
                                // the open-membership image. Any other value leaves the background
                                // as it was.
                                if (mdata.getLevel().equals("1")) {
                                    openvip.setBackgroundResource(R.drawable.nanjuelogo);
                                }

                                if (mdata.getLevel().equals("2")) {

                                    openvip.setBackgroundResource(R.drawable.zijuelogo);
                                }
                                if (mdata.getLevel().equals("3")) {

                                    openvip.setBackgroundResource(R.drawable.bojuelogo);
                                }

                                if (mdata.getLevel().equals("4")) {
                                    openvip.setBackgroundResource(R.drawable.houjuelogo);
                                }
                                if (mdata.getLevel().equals("5")) {
                                    openvip.setBackgroundResource(R.drawable.gongjuelogo);
                                }
                                if (mdata.getLevel().equals("")) {
                                    openvip.setBackgroundResource(R.drawable.openhuiyuan);
                                }

                                // Only the exact values "0" and "1" change the static flag that
                                // onClick reads for the wallet row.
                                if (mdata.getPaypassword().equals("0")) {
                                    ishave_pay = false;
                                }
                                if (mdata.getPaypassword().equals("1")) {
                                    ishave_pay = true;
                                }

                            }
                        } catch (JSONException e) {
                            // On any parse failure, the views keep whatever earlier steps of this
                            // reply or earlier replies set.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() != null) {
                            // Appends the library's failure message to the toast text.
                            Toast.makeText(getActivity(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissDialog();
                    }
                });
    }

    private void setonclick() {
        personal_address.setOnClickListener(this);
        personal_set.setOnClickListener(this);
        personal_collection.setOnClickListener(this);
        personal_dynamic.setOnClickListener(this);
        personal_qiuju.setOnClickListener(this);
        personal_activity.setOnClickListener(this);
        personal_team.setOnClickListener(this);
        personal_purse.setOnClickListener(this);
        personal_order.setOnClickListener(this);
        personal_score.setOnClickListener(this);
        personal_course.setOnClickListener(this);
        layout_information.setOnClickListener(this);
        openvip.setOnClickListener(this);
        personal_camere.setOnClickListener(this);
        if(zhuanshuLogo.getVisibility()==View.INVISIBLE){

        }
        if(zhuanshuLogo.getVisibility()==View.VISIBLE){
            zhuanshuLogo.setOnClickListener(this);
        }
    }

    /**
     * Must run after inflation, since every lookup goes through view.
     */
    private void init() {
        personal_chadian = (TextView) view.findViewById(R.id.personal_chadian);
        zhuanshuLogo = (CircleImageView) view.findViewById(R.id.zhuanshuLogo);
        personFragLogo = (CircleImageView) view.findViewById(R.id.personFragLogo);
        Qianbao = (TextView) view.findViewById(R.id.Qianbao);
        Qiudui = (TextView) view.findViewById(R.id.Qiudui);
        Huodong = (TextView) view.findViewById(R.id.Huodong);
        Qiuju = (TextView) view.findViewById(R.id.Qiuju);
        jhname = (TextView) view.findViewById(R.id.jhname);
        person_name = (TextView) view.findViewById(R.id.person_name);
        openvip = (ImageView) view.findViewById(R.id.openvip);
        layout_information = (LinearLayout) view.findViewById(R.id.layout_information);
        personal_address = (LinearLayout) view.findViewById(R.id.personal_address);
        personal_set = (LinearLayout) view.findViewById(R.id.personal_set);
        personal_collection = (LinearLayout) view.findViewById(R.id.personal_collection);
        personal_dynamic = (LinearLayout) view.findViewById(R.id.personal_dynamic);
        personal_course = (LinearLayout) view.findViewById(R.id.personal_course);
        personal_score = (LinearLayout) view.findViewById(R.id.personal_score);
        personal_order = (LinearLayout) view.findViewById(R.id.personal_order);
        personal_purse = (LinearLayout) view.findViewById(R.id.personal_purse);
        personal_qiuju = (LinearLayout) view.findViewById(R.id.personal_qiuju);
        personal_activity = (LinearLayout) view.findViewById(R.id.personal_activity);
        personal_team = (LinearLayout) view.findViewById(R.id.personal_team);
        personal_camere= (LinearLayout) view.findViewById(R.id.personal_camere);


    }

    @Override
    public void onClick(View v) {
        // Every listener set in setonclick is this fragment, so the view id alone picks the
        // destination screen.
        switch (v.getId()) {
            case R.id.zhuanshuLogo:
                // Passes stewardId, which is null if no reply has supplied an exclusive user.
                Intent intent=new Intent(getActivity(),StewardHomePage.class);
                intent.putExtra("stewardid",stewardId);
                startActivity(intent);
                break;
            case R.id.layout_information:
                // Set before the activity starts, so the information page can read "1" when it
                // opens.
                CanChange = "1";
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            case R.id.openvip:
                startActivity(new Intent(getActivity(), OpenVip.class));
                break;
            case R.id.personal_qiuju:
                startActivity(new Intent(getActivity(), MyQiuju.class));
                break;
            case R.id.personal_activity:
                startActivity(new Intent(getActivity(), MyHuoDong.class));
                break;
            case R.id.personal_team:
                startActivity(new Intent(getActivity(), MyTeam.class));
                break;
            case R.id.personal_purse:
                // Because ishave_pay is a boolean, exactly one of the two branches runs. With no
                // pay password on record it opens setup instead of the wallet.
                if (!ishave_pay) {
                    startActivity(new Intent(getActivity(), FirstSetPayword.class));
                }
                if (ishave_pay) {
                    startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                }
                break;
            case R.id.personal_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.personal_camere:
                startActivity(new Intent(getActivity(), MyCamera.class));
                break;
            case R.id.personal_score:
                startActivity(new Intent(getActivity(), MyScoreActivity.class));
                break;
            case R.id.personal_course:
                startActivity(new Intent(getActivity(), MyCourseActivity.class));
                break;
            case R.id.personal_dynamic:
                startActivity(new Intent(getActivity(), My_Dynamic.class));
                break;
            case R.id.personal_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.personal_address:
                startActivity(new Intent(getActivity(), MyAddress.class));
                break;
            case R.id.personal_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the loading dialog and refreshes every view each time the fragment resumes.
        getData();
    }

    //初始化图片加载的options
    public void initImageLoader() {
        // Shared by both avatars: the default head image is shown while loading, on failure and
        // for an empty URL. The radius of 0 leaves corners square, and the round shape comes from
        // CircleImageView.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)//设置图片在下载前是否重置，复位
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .delayBeforeLoading(0)//加载图片之间刷新时间
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

}
