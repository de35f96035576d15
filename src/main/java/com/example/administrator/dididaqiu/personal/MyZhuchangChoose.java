/*
 * Lets the user manage their home courts. On creation it fetches the courts the user has already
 * chosen and every court in the current city, and shows each set in its own list. The city starts
 * from a default literal, or from HomePageFragment.book_defult_city when that is non-empty, and
 * can be changed through the Location screen; a returned city clears the unchosen list and reloads
 * it. Tapping an unchosen court posts it and rebuilds the chosen list from the reply. A chosen
 * row's remove control posts its homecourtid and drops the row once the server answers keys
 * "true".
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.Location;
import com.example.administrator.dididaqiu.bean.AllGround;
import com.example.administrator.dididaqiu.bean.ZhuchangData;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZhuchangChoose extends BaseActivity implements View.OnClickListener {
    private ImageView myzhuchang_back;
    private LinearLayout zhuchang_choosecity;
    private TextView chosecity;
    private TextView myzhuchang_number;
    private MyListView nowcity_nochoose;
    private MyListView nowcity_choose;
    //未选择的球场列表
    private CityNochooseAdapter no;
    //已选择的球场列表
    private CitychooseAdapter yes;
    /**
     * Courts the user has chosen. CitychooseAdapter holds this same list object, so changing it
     * here and calling notifyDataSetChanged redraws the chosen list.
     */
    private ArrayList<ZhuchangData> yesdata = new ArrayList<ZhuchangData>();
    /**
     * Courts in the current city. getallground only appends to this list, so anything that reloads
     * it must clear it first.
     */
    private ArrayList<AllGround> nodata = new ArrayList<AllGround>();
    private ArrayList<ZhuchangData> newyesdata = new ArrayList<ZhuchangData>();
    private int number;
    //选择的球场
    private String chosetext;

    /**
     * City sent in the court query and shown in chosecity; it holds this literal unless onCreate
     * or onActivityResult replaces it.
     */
    private String city="北京市";
    private String mcity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhuchang_choose);
        init();
        // The label is set after this check, so the text shown always matches the city that
        // getallground sends.
        if (!TextUtils.isEmpty(HomePageFragment.book_defult_city)){
            city=HomePageFragment.book_defult_city;
        }
        chosecity.setText(city);

        //已选择球场获取
        getData();
        //获取当前城市下面所有球场
        getallground();
        zhuchang_choosecity.setOnClickListener(this);
    }
    /**
     * Posts userid to PERSON_HOMEPAGE. When keys is "true", it reads the homecourt_list text
     * inside the user object and parses it into ZhuchangData with fastjson. It copies courtname,
     * courtid and homecourtid into new objects appended to yesdata, then binds a
     * CitychooseAdapter. If the request fails or keys is not "true", no adapter is set and the
     * chosen list stays blank; a JSONException is only printed.
     */
    private void getData(){
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid",Base_UserId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.PERSON_HOMEPAGE,params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // This method opens no dialog itself. onCreate starts it together with
                // getallground, and the dialog dismissed here is the one getallground opens.
                LoadingDialog.dismissDialog();
                String s=responseInfo.result.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")){
                        String user=jsonObject.getString("user");
                        JSONObject jsonObject1=new JSONObject(user);
                        String homecourt_list=jsonObject1.getString("homecourt_list");
                        // homecourt_list comes back from getString as JSON text, which fastjson
                        // then parses into a typed list.
                        List<ZhuchangData> zhuchangDatalist=JSON.parseArray(homecourt_list,ZhuchangData.class);
                        for (int i=0;i<zhuchangDatalist.size();i++){
                            ZhuchangData zdata=new ZhuchangData();
                            zdata.setCourtname(zhuchangDatalist.get(i).getCourtname());
                            zdata.setCourtid(zhuchangDatalist.get(i).getCourtid());
                            zdata.setHomecourtid(zhuchangDatalist.get(i).getHomecourtid());
                            yesdata.add(zdata);
                        }
                        yes=new CitychooseAdapter(yesdata);
                        nowcity_choose.setAdapter(yes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Shows a blocking dialog and GETs every court for the current city. When keys is "true", each
     * court's name and id are appended to nodata. In either branch a new CityNochooseAdapter is
     * bound over nodata. After a city change nodata was cleared, so if keys is not "true" the list
     * shows empty. A failed request shows a toast and closes the dialog.
     */
    private void getallground(){
        LoadingDialog.showDialog(this,"",true);
        // The city string is appended to the query exactly as stored.
        String path=Contents.CITY_ALL_GROUND+"city="+city;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s=objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    if (object.getString("keys").equals("true")){
                        String court_list=object.getString("court_list");
                        List<AllGround> list= JSON.parseArray(court_list,AllGround.class);
                        for (int i=0;i<list.size();i++){
                            AllGround allGround=new AllGround();
                            allGround.setCourtname(list.get(i).getCourtname());
                            allGround.setCourtid(list.get(i).getCourtid());
                        nodata.add(allGround);}
                        // Each call builds a new adapter, but it wraps the same nodata list the
                        // activity owns.
                        CityNochooseAdapter no=new CityNochooseAdapter(nodata);
                        nowcity_nochoose.setAdapter(no);
                        no.notifyDataSetChanged();
                    }else{
                        CityNochooseAdapter no=new CityNochooseAdapter(nodata);
                        nowcity_nochoose.setAdapter(no);
                        no.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Looks up the views and wires only the back button; onCreate wires the city picker after both
     * requests have been started.
     */
    private void init(){
        myzhuchang_back= (ImageView) findViewById(R.id.myzhuchang_back);
        zhuchang_choosecity= (LinearLayout) findViewById(R.id.zhuchang_choosecity);
        chosecity= (TextView) findViewById(R.id.chosecity);
        myzhuchang_number= (TextView) findViewById(R.id.myzhuchang_number);
        nowcity_nochoose= (MyListView) findViewById(R.id.nowcity_nochoose);
        nowcity_choose= (MyListView) findViewById(R.id.nowcity_choose);
        myzhuchang_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myzhuchang_back:
                finish();
                break;
            case R.id.zhuchang_choosecity:
                Intent intent=new Intent();
                intent.setClass(this, Location.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 用作选择定位城市的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. A result code of 1 is read as a picked
        // city, taken from the "city" extra; any other code, such as leaving Location without
        // picking, changes nothing.
        switch (resultCode) {
            case 1:
                mcity = data.getExtras().getString("city")
                        .toString();
                chosecity.setText(mcity);
                city=mcity;
                // Clearing first is needed because getallground appends; without it the new city's
                // courts would be listed after the old city's.
                nodata.clear();
                getallground();
                break;
            default:
                break;
        }
    }

    /**
     * 还没有选择的球场列表
     */
    class CityNochooseAdapter extends BaseAdapter{
        /**
         * The constructor replaces this initial list with the caller's list, so the field refers
         * to the activity's nodata and shadows it by name.
         */
        private ArrayList<AllGround> nodata=new ArrayList<AllGround>();
        private CityNochooseAdapter(ArrayList<AllGround>data){
            nodata=data;
        }
        @Override
        public int getCount() {
            return nodata.size();
        }

        @Override
        public Object getItem(int position) {
            return nodata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated once and its child views are cached in the tag; recycled rows
            // reuse them.
            if (convertView==null){
                convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.simple_text,null);
                holder=new ViewHolder();
                holder.simple_textview= (TextView) convertView.findViewById(R.id.simple_textview);
                holder.simple_layout= (LinearLayout) convertView.findViewById(R.id.simple_layout);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.simple_textview.setText(nodata.get(position).getCourtname());
            // The listener is set again on every bind, so on a recycled view the captured position
            // is the row now being shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean ishas=false;
                    // The scan does not stop early; ishas becomes true if any chosen court has an
                    // equal courtid.
                    for (int i=0;i<yesdata.size();i++){
                        if (yesdata.get(i).getCourtid().equals(nodata.get(position).getCourtid()))
                        {
                            ishas=true;
                        }
                    }
                    if (ishas){
                        Toast.makeText(getApplicationContext(),"您已选择该球场!",Toast.LENGTH_SHORT).show();
                    }else{
                        // The chosen list is rebuilt entirely from the response's info array, so
                        // it is emptied once a successful response has been parsed.
                        LoadingDialog.showDialog(MyZhuchangChoose.this,"",true);
                        RequestParams params=new RequestParams();
                        params.addBodyParameter("userid",Base_UserId);
                        params.addBodyParameter("courtid",nodata.get(position).getCourtid());
                        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_MY_HOMEGROUND,params, new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                                LoadingDialog.dismissDialog();
                                String s=objectResponseInfo.result.toString();
                                try {
                                    JSONObject object=new JSONObject(s);
                                    if (object.getString("keys").equals("true")){
                                        String info=object.getString("info");
                                        // info carries the whole updated chosen list, not just the
                                        // court added.
                                        List<ZhuchangData> list=JSON.parseArray(info,ZhuchangData.class);
                                        yesdata.clear();
                                        for (int i=0;i<list.size();i++){
                                            ZhuchangData zcGround=new ZhuchangData();
                                            zcGround.setCourtname(list.get(i).getCourtname());
                                            zcGround.setCourtid(list.get(i).getCourtid());
                                            zcGround.setHomecourtid(list.get(i).getHomecourtid());
                                            yesdata.add(zcGround);
                                        }
                                        // The new adapter wraps the same yesdata object that was
                                        // just refilled.
                                        yes=new CitychooseAdapter(yesdata);
                                        nowcity_choose.setAdapter(yes);
                                        yes.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                                LoadingDialog.dismissDialog();
                            }
                        });
                    }


                }
            });
            return convertView;
        }
        class ViewHolder{
            LinearLayout simple_layout;
            TextView simple_textview;
        }
    }
    /**
     * Lists the chosen courts by name. Each row's remove control posts the row's homecourtid to
     * REMOVE_MY_HOMEGROUND, and on keys "true" the entry is taken out of the shared yesdata.
     */
    class CitychooseAdapter extends BaseAdapter{
        private ArrayList<ZhuchangData> yesdata=new ArrayList<ZhuchangData>();
        private CitychooseAdapter(ArrayList<ZhuchangData> data){
            yesdata=data;
        }
        @Override
        public int getCount() {
            return yesdata.size();
        }

        @Override
        public Object getItem(int position) {
            return yesdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null){
                convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.alreadychoose_zhuchang,null);
                holder=new ViewHolder();
                holder.remove_zhuchang= (LinearLayout) convertView.findViewById(R.id.remove_zhuchang);
                holder.alzhuchang_text= (TextView) convertView.findViewById(R.id.alzhuchang_text);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.alzhuchang_text.setText(yesdata.get(position).getCourtname());
            // The listener sits on the remove_zhuchang control only, so tapping the rest of the
            // row does nothing.
            holder.remove_zhuchang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog.showDialog(MyZhuchangChoose.this,"",true);
                    RequestParams params=new RequestParams();
                    params.addBodyParameter("userid",Base_UserId);
                    // Removal is keyed by homecourtid, the id the server returned for this
                    // user-court link, while adding is keyed by courtid.
                    params.addBodyParameter("homecourtid",yesdata.get(position).getHomecourtid());
                    final ZhuchangData chosen=yesdata.get(position);
                    MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.REMOVE_MY_HOMEGROUND,params, new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                            LoadingDialog.dismissDialog();
                            String s=objectResponseInfo.result.toString();
                            try {
                                JSONObject object=new JSONObject(s);
                                if (object.getString("keys").equals("true")) {
                                    // The row is removed locally only after the server confirms.
                                    // The entry is the one captured when the row was bound. Because
                                    // yes wraps the same list, notifying it redraws this list.
                                    yesdata.remove(chosen);
                                    yes.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismissDialog();
                        }
                    });

                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView alzhuchang_text;
            LinearLayout remove_zhuchang;
        }
    }
}
