/*
 * Collects one or more participants' name, phone and sex for a paid sign-up, then submits them and
 * opens payment. The launching intent picks the mode: "activity" posts to the event endpoint with
 * activityId, "competition" to the match endpoint with matchId, and both take the per-head price
 * from the extras. The list mData is shared by the plus/minus buttons, which add or drop rows and
 * reprice the total, and by the adapter, whose watchers and sex buttons write each row's edits
 * back into its entry. Apply checks every entry, sends the list as JSON and, on a "true" key,
 * opens OnLinePayment.
 */
package com.example.administrator.dididaqiu.competition;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionApply extends BaseActivity implements View.OnClickListener {
    /**
     * One participant row; fastjson serializes it through its getters, so each JSON object carries
     * realname, tel and sex keys. New rows start with an empty name and phone and sex "男".
     */
    private class information {
        private String realname;
        private String tel;
        private String sex;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
    private ImageView back;
    private TextView mTitile;
    private TextView reduce, add;
    private TextView num;
    private MyListView listView;
    /**
     * Backing list for the adapter; onCreate seeds one blank entry and the minus button never
     * removes the last one, so at least one participant is listed after onCreate.
     */
    private ArrayList<information> mData = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();
    /**
     * Mirrors the num label; each plus or minus click re-reads it from the label before changing
     * it, and a minus click never leaves it below 1.
     */
    private int number;
    private Button apply;
    /**
     * Kept from the intent so the click handler can read the per-head price again when repricing
     * and at submit time.
     */
    private Bundle bundle;
    /**
     * activity selects the mode ("activity" or "competition"); path is the request as built, and
     * url is the string that is actually sent after URI conversion.
     */
    private String activity, activityId, matchId, path, url;
    /**
     * Per-head price times the number of entries, computed when apply is pressed and handed to the
     * payment screen.
     */
    private Double allCost;
    private TextView money;
    private String titile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_apply);
        init();
        back.setOnClickListener(this);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        apply.setOnClickListener(this);
        // The starting count comes from the label's layout text, while the list below starts with
        // exactly one entry.
        number = Integer.parseInt(num.getText().toString());
        information info = new information();
        info.setTel("");
        info.setSex("男");
        info.setRealname("");
        mData.add(info);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        listView = (MyListView) findViewById(R.id.competition_apply_listView);
        back = (ImageView) findViewById(R.id.competition_apply_back);
        reduce = (TextView) findViewById(R.id.competition_apply_reduce);
        num = (TextView) findViewById(R.id.competition_apply_num);
        add = (TextView) findViewById(R.id.competition_apply_add);
        apply = (Button) findViewById(R.id.competition_apply_apply);
        mTitile = (TextView) findViewById(R.id.competition_apply_title);
        TextView competition_Name = (TextView) findViewById(R.id.apply_competition);
        TextView competition_Time = (TextView) findViewById(R.id.apply_time);
        TextView competition_Address = (TextView) findViewById(R.id.apply_address);
        TextView competition_Price = (TextView) findViewById(R.id.apply_price);
        money = (TextView) findViewById(R.id.apply_money);

        // Extras supply the display texts and, by mode, either activityId plus an address or
        // matchId; without extras activity and the ids stay null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            activity = bundle.getString("activity");
            titile = bundle.getString("title");
            mTitile.setText(titile);
            competition_Name.setText(bundle.getString("name"));
            competition_Time.setText(bundle.getString("time"));
            //高尔夫赛事不显示地址
            money.setText("￥ " + bundle.getString("price"));
            competition_Price.setText("￥ " + bundle.getString("price") + "/人");
            // Only the event mode shows an address; the match mode reads matchId instead.
            if (activity.equals("activity")) {
                activityId = bundle.getString("activityId");
                competition_Address.setText(bundle.getString("address"));
            } else if (activity.equals("competition")) {
                matchId = bundle.getString("matchId");

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.competition_apply_back:
                finish();
                break;
            case R.id.competition_apply_reduce:
                // Example: label "1" gives 0, which is clamped back to 1; label "3" gives 2.
                number = Integer.parseInt(num.getText().toString());
                number--;
                if (number <= 0) {
                    number = 1;
                }
                num.setText("" + number);
                // Rows are dropped from the end; the last remaining row is blanked instead of
                // removed so the form keeps one entry.
                if (mData.size() > 1) {
                    mData.remove(mData.size() - 1);
                } else if (mData.size() == 1) {
                    mData.get(0).setRealname("");
                    mData.get(0).setTel("");
                    mData.get(0).setSex("男");
                }
                // The total uses the list size, not the label: price "100" with 3 entries shows "￥
                // 300.0" because the double is concatenated into the text. An empty price extra
                // skips repricing.
                if (bundle != null && !bundle.getString("price").equals("")) {
                    money.setText("￥ " + Double.parseDouble( bundle.getString("price")) * mData.size());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.competition_apply_add:
                // Appends one blank row at the end, then reprices the same way as the minus
                // button.
                number = Integer.parseInt(num.getText().toString());
                number++;
                num.setText("" + number);
                information info = new information();
                info.setRealname("");
                info.setTel("");
                info.setSex("男");
                mData.add(info);
                if (bundle != null && !bundle.getString("price").equals("")) {
                    money.setText("￥ " + Double.parseDouble( bundle.getString("price")) * mData.size());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.competition_apply_apply://报名
                // Every entry needs a non-empty name and phone; the first gap shows a toast and
                // returns before any request is made.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getRealname().equals("")) {
                        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mData.get(i).getTel().equals("")) {
                        Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //转换格式
                String s = JSON.toJSONString(mData, SerializerFeature.DisableCircularReferenceDetect);
                try {
                    // Percent-encoding keeps the JSON's quotes, braces and commas from splitting
                    // the query string.
                    s = URLEncoder.encode(s, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Both modes compute the same total; they differ only in endpoint and in sending
                // hdid=activityId versus matchid=matchId.
                if (activity.equals("activity")) {
                    // The JSON is percent-encoded above, so it is appended as is.
                    path = Contents.EVENT_APPLY + "userid=" + Base_UserId + "&hdid=" + activityId + "&info=" + s;
                    //总的花费
                    allCost = Double.parseDouble( bundle.getString("price")) * mData.size();
                } else if (activity.equals("competition")) {
                    path = Contents.COMPETITION_APPLY + "matchid=" + matchId + "&userid=" + Base_UserId + "&info=" + s;
                    //总的花费
                    allCost = Double.parseDouble( bundle.getString("price")) * mData.size();
                }
                //进行报名
                applyData();
                break;
        }
    }

    /**
     * Shows the loading dialog, turns path into url through URL and URI, and sends a GET; both
     * callbacks close the dialog again.
     */
    private void applyData() {
        LoadingDialog.showDialog(this, "", true);
        try {
            URL url_t = new URL(path);
            // The info value is already percent-encoded by the caller, so the URL is converted
            // as is without quoting it a second time.
            URI uri = url_t.toURI();
            url = String.valueOf(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The reply is read as JSON whose "key" string is "true" on success, with the new
                // order id in "orderid".
                String s = objectResponseInfo.result.toString();
                Log.i("apply", s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        Toast.makeText(CompetitionApply.this, "报名成功", Toast.LENGTH_SHORT).show();
                        String orderid = object.getString("orderid");
                        //支付页面
                        Intent intent = new Intent(CompetitionApply.this, OnLinePayment.class);
                        // The same order id goes out under both "orderid" and "ordernumber"; price
                        // carries the total from the apply click, not the per-head price.
                        intent.putExtra("orderid",orderid);//单号
                        intent.putExtra("price",allCost);//总价
                        intent.putExtra("shopName", titile);//页面标题
                        intent.putExtra("ordernumber", orderid);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CompetitionApply.this, "报名失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog closes whether the reply parsed or a
                // JSONException was caught and printed.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                // The library's failure message is appended to the toast.
                Toast.makeText(CompetitionApply.this, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each mData entry to one row and writes edits straight back into that entry, so the
     * apply check and JSON read what the user typed.
     */
    private class MyAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the listeners
            // below belong to a fresh view bound to this position.
            View view = LayoutInflater.from(CompetitionApply.this).inflate(R.layout.layout_competition_apply, null);
            EditText name = (EditText) view.findViewById(R.id.competition_apply_name);
            EditText phone = (EditText) view.findViewById(R.id.competition_apply_phone);
            final Button man = (Button) view.findViewById(R.id.competition_apply_man);
            final Button woman = (Button) view.findViewById(R.id.competition_apply_woman);
            // Texts are set before the watchers are attached, so filling a row does not write back
            // into mData.
            name.setText(mData.get(position).getRealname());
            phone.setText(mData.get(position).getTel());
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change overwrites the entry's name with the full current text; the
                    // phone watcher below does the same for tel.
                    mData.get(position).setRealname(s.toString());
                }
            });
            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mData.get(position).setTel(s.toString());
                }
            });
            // The two buttons restyle the pair as a toggle and store the choice; "男" and "女" are
            // the only values set here.
            man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    man.setTextColor(getResources().getColor(R.color.white));
                    woman.setTextColor(getResources().getColor(R.color.black));
                    woman.setBackgroundResource(R.drawable.halfroundright);
                    man.setBackgroundResource(R.drawable.halfroundleftall);
                    mData.get(position).setSex("男");
                }
            });
            woman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    man.setTextColor(getResources().getColor(R.color.black));
                    woman.setTextColor(getResources().getColor(R.color.white));
                    woman.setBackgroundResource(R.drawable.halfroundrightall);
                    man.setBackgroundResource(R.drawable.halfroundleft);
                    mData.get(position).setSex("女");
                }
            });
            // Only the "女" case is restyled when binding; otherwise the row keeps the styling it
            // is inflated with.
            if ("女".equals(mData.get(position).getSex())) {
                man.setTextColor(getResources().getColor(R.color.black));
                woman.setTextColor(getResources().getColor(R.color.white));
                woman.setBackgroundResource(R.drawable.halfroundrightall);
                man.setBackgroundResource(R.drawable.halfroundleft);
            }
            return view;
        }
    }
}
