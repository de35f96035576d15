/*
 * Builds a record from two child screens and a date dialog, then sends it in one POST. AddJifenren
 * returns a name and phone under request code 1; each pair becomes a JifenData appended to
 * jifenrenArraylist, which JifenRenAdapter renders and whose row buttons remove entries.
 * ChooseJifenAddress returns courtid and courtname under request code 2, and the date dialog
 * writes time directly. These shared fields are read only when yesToadd calls upData, which uses
 * whatever values they hold at that moment.
 */
package com.example.administrator.dididaqiu.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.example.administrator.dididaqiu.view.RoundImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for adding a scoring record. It keeps up to three players in memory and shows them in the
 * list; with a venue and a day chosen, confirming records the card through MY_SCORE.
 */
public class AddHistoryJifen extends BaseActivity implements View.OnClickListener {
    private ImageView history_jifenBack ;
    private RoundImageView add_Jifen_pic ;
    private MyListView add_Jifenname_List ;
    private LinearLayout add_Jifenren ;
    private LinearLayout jifenkaAddress ;
    private LinearLayout jifenkaTime ;
    private JifenRenAdapter jifenRenAdapter ;
    private TextView yesToadd ;
    private TextView jifenka_address_text ;
    private TextView jifenka_time_text ;
    /**
     * Set only from the request-code-2 result and null until a venue is picked.
     */
    private String courtid ;
    /**
     * Set by the date dialog in yyyy-MM-dd form and null until a day is chosen.
     */
    private String time ;

    /**
     * Backs JifenRenAdapter and the player payload, and its size is what the add button checks
     * against three.
     */
    private ArrayList<JifenData> jifenrenArraylist = new ArrayList<>() ;

    /**
     * Holds the player added most recently; each request-code-1 result assigns a new object, so
     * entries already in the list keep their own values.
     */
    private JifenData data1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_add_history_jifen);
        // init must run before the adapter and listeners below, because they use the views that it
        // looks up.
        init() ;
        add_Jifen_pic.setType(1);
        jifenRenAdapter = new JifenRenAdapter() ;
        add_Jifenname_List.setAdapter(jifenRenAdapter);
        history_jifenBack.setOnClickListener(this);
        add_Jifenren.setOnClickListener(this);
        jifenkaTime.setOnClickListener(this);
        jifenkaAddress.setOnClickListener(this);
        yesToadd.setOnClickListener(this);

    }

    private void init(){
        yesToadd = (TextView)findViewById(R.id.yesToadd) ;
        jifenkaAddress = (LinearLayout)findViewById(R.id.jifenkaAddress) ;
        jifenkaTime = (LinearLayout)findViewById(R.id.jifenkaTime);
        add_Jifenname_List = (MyListView)findViewById(R.id.add_Jifenname_List) ;
        add_Jifenren = (LinearLayout)findViewById(R.id.add_Jifenren) ;
        history_jifenBack = (ImageView)findViewById(R.id.history_jifenBack) ;
        add_Jifen_pic = (RoundImageView)findViewById(R.id.add_Jifen_pic) ;
        jifenka_address_text = (TextView)findViewById(R.id.jifenka_address_text) ;
        jifenka_time_text = (TextView)findViewById(R.id.jifenka_time_text) ;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.history_jifenBack:finish();
                break ;
            case R.id.jifenkaAddress:
                // Request code 2 is the case onActivityResult handles to read courtid and
                // courtname.
                startActivityForResult(new Intent(getApplicationContext(), ChooseJifenAddress.class), 2);
                break ;
            case R.id.jifenkaTime:
                // The dialog opens on today's date, taken from the device calendar.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so one is added, and %02d pads single
                        // digits; month 2 and day 7 give a string ending in -03-07.
                        time = String.format("%d-%02d-%02d", year, month + 1, day);
                        jifenka_time_text.setText(time);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break ;
            case R.id.yesToadd:
                upData();
                break ;
            // The count is checked only when the child screen is opened; with three entries the
            // toast is shown and nothing is launched.
            case R.id.add_Jifenren:if (jifenrenArraylist.size() < 3) {
                Intent intent = new Intent(getApplicationContext(), AddJifenren.class);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(getApplicationContext(), "最多只能添加三位打球人", Toast.LENGTH_SHORT).show();
            }
                break ;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed with back returns RESULT_CANCELED and is ignored here; both children set
        // RESULT_OK only together with their extras.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // These keys match the extras that AddJifenren puts, jifenname and jifenphone.
                    String Jname = data.getExtras().get("jifenname").toString() ;
                    String Jphone = data.getExtras().getString("jifenphone").toString() ;
                    data1 = new JifenData() ;
                    data1.setName(Jname);
                    data1.setPhone(Jphone);
                    // After the append, notifying the adapter makes the new player appear as the
                    // last numbered row.
                    jifenrenArraylist.add(data1);
                    jifenRenAdapter.notifyDataSetChanged();
                    break ;
                case 2:
                    // courtid is kept for the post, and only the venue name is shown on screen.
                    courtid = data.getStringExtra("courtid");
                    jifenka_address_text.setText(data.getStringExtra("courtname"));
                    break ;
            }
        }
    }

    /**
     * Posts the card: userid, courtid, time and the players as JSON [{"name","phone"}]. A missing
     * venue or day is refused by the server, whose message is shown.
     */
    private void upData() {
        // The loading dialog is dismissed at the start of both callbacks, so a reply that fails to
        // parse still closes it.
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // Base_UserId comes from BaseActivity.
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("courtid", courtid);
        params.addBodyParameter("time", time);
        // The list is serialized as it is at this moment, so removed players are not sent and an
        // empty list is sent as [].
        params.addBodyParameter("player", JSON.toJSONString(jifenrenArraylist));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MY_SCORE, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                try {
                    JSONObject object = new JSONObject(objectResponseInfo.result.toString());
                    // If keys is absent, getString throws JSONException; that exception is only
                    // logged, and the screen stays open with no toast.
                    if (object.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                        // No result is set before finish.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), object.optString("msg", "添加失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // s is the failure message from xUtils, appended after the fixed text.
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Plain bean sent inside the player field; its getter names supply the JSON keys name and
     * phone.
     */
    public class JifenData{
        private String name ;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        private String phone ;
    }

    /**
     * Reads jifenrenArraylist directly, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private class JifenRenAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return jifenrenArraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return jifenrenArraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to recycle, and its ViewHolder caches
            // the four child views in the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_addjifen, null);
                holder = new ViewHolder();
                holder.add_Jifenren_number = (TextView) convertView.findViewById(R.id.add_Jifenren_number);
                holder.add_JifenrenName = (TextView) convertView.findViewById(R.id.add_JifenrenName);
                holder.add_JifenrenPhone = (TextView) convertView.findViewById(R.id.add_JifenrenPhone);
                holder.add_JifenrenRemove = (ImageView) convertView.findViewById(R.id.add_JifenrenRemove);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Numbers shown start at one, so position 0 is shown as 1.
            holder.add_Jifenren_number.setText((position+1)+"");
            holder.add_JifenrenName.setText(jifenrenArraylist.get(position).getName());
            holder.add_JifenrenPhone.setText("("+jifenrenArraylist.get(position).getPhone()+")");
            // A new listener is bound on every getView call because a recycled row can show a
            // different position; each listener captures the position it was bound for.
            holder.add_JifenrenRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an entry shifts later players up, and the notify re-binds the rows
                    // so numbers and captured positions match the new indices; removing position 0
                    // of three makes the old second player show as 1.
                    jifenrenArraylist.remove(position);
                    jifenRenAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView add_Jifenren_number ;
            TextView add_JifenrenName ;
            TextView add_JifenrenPhone ;
            ImageView add_JifenrenRemove ;
        }
    }
}
