/*
 * Lets the user pick the front and back letters (A to D) and the round and hole where score entry
 * starts, then posts them and moves on to MainActivity. onCreate reads the intent extras: a gameId
 * marks an existing game, and without one the game counts as temporary and the values go into the
 * shared Scoring.params. The radio groups and a wheel dialog write into fields that the start
 * button reads. submitData then posts those fields and, on success, closes both the Scoring screen
 * and this one. The running instance is kept in a static field for getInstance.
 */
package com.example.administrator.dididaqiu.add.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.WheelView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTableActivity extends BaseActivity {
    /**
     * Set in onCreate and returned by getInstance. It keeps pointing at this activity after finish
     * until another instance is created.
     */
    private static SelectTableActivity selectTableActivity;
    private TextView selectTable_ChangCi, selectTable_Dong;
    /**
     * Labels for the wheel dialog. The start button maps A场 to A and any other label to B, and
     * takes the first character of the hole label as the hole number.
     */
    private static final String[] chang = {"A场", "B场"};
    private static final String[] dong = {"1号洞", "2号洞", "3号洞", "4号洞", "5号洞",
            "6号洞", "7号洞", "8号洞", "9号洞"};
    /**
     * These defaults must match the radio buttons checked in onCreate, because check runs before
     * the listeners are set and so never updates these fields.
     */
    private String frontHole = "A";// 开球洞（默认）
    private String backHole = "A";// 结束洞（默认）
    private String default_chang = "A场";// 补分场次（默认）
    private String default_dong = "1号洞";// 补分洞，默认1号洞
    /**
     * flag comes from the intent and goes into every request URL. gameId_flag1 is set only when a
     * gameId extra is present.
     */
    private String flag, gameId_flag1;
    /**
     * Stays true when there is no extras bundle or it has no gameId. False makes the start button
     * build a new request body and makes submitData add gameid to the URL.
     */
    private Boolean isTemporary = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_table);
        selectTableActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isTemporary = true;
            flag = bundle.getString("flag");
            if (bundle.getString("gameId") != null) {
                gameId_flag1 = bundle.getString("gameId");
                isTemporary = false;
            }
        }
        RelativeLayout choose_start_hole = (RelativeLayout) findViewById(R.id.choose_start_hole);
        selectTable_Dong = (TextView) findViewById(R.id.selectTable_Dong);
        selectTable_ChangCi = (TextView) findViewById(R.id.selectTable_ChangCi);
        RadioGroup mFrontRadioGroup = (RadioGroup) findViewById(R.id.selectTable_FrontRadioGroup);
        RadioGroup mBackRadioGroup = (RadioGroup) findViewById(R.id.selectTable_BackRadioGroup);
        mFrontRadioGroup.check(R.id.selectTable_AFront);// 默认选中
        mBackRadioGroup.check(R.id.selectTable_ABack);
        // Maps each checked front button to its letter. An id outside the four cases leaves
        // frontHole unchanged.
        mFrontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selectTable_AFront:
                        frontHole = "A";
                        break;
                    case R.id.selectTable_BFront:
                        frontHole = "B";
                        break;
                    case R.id.selectTable_CFront:
                        frontHole = "C";
                        break;
                    case R.id.selectTable_DFront:
                        frontHole = "D";
                        break;
                }
            }
        });

        // Opens the wheel dialog for the round and hole where score entry starts.
        choose_start_hole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosehole();
            }
        });
        // Same mapping as the front group, written to backHole.
        mBackRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selectTable_ABack:
                        backHole = "A";
                        break;
                    case R.id.selectTable_BBack:
                        backHole = "B";
                        break;
                    case R.id.selectTable_CBack:
                        backHole = "C";
                        break;
                    case R.id.selectTable_DBack:
                        backHole = "D";
                        break;
                }
            }
        });
        findViewById(R.id.selectTable_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 开始补分，请求参数，进入计分操作界面
                String startCc;// 补分场次
                if (default_chang.equals("A场")) {
                    startCc = "A";
                } else {
                    startCc = "B";
                }
                // Keeps only the first character, so 3号洞 gives 3. This works because every entry
                // in dong begins with a single digit.
                String startHole = (String) default_dong.subSequence(0, 1);// 洞号数字

                // An existing game gets a fresh parameter set. For a temporary game the four
                // values are added to the static Scoring.params, so that shared object is changed
                // in place before it is posted.
                if (!isTemporary) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("frontHole", frontHole);
                    params.addBodyParameter("backHole", backHole);
                    params.addBodyParameter("startCc", startCc);
                    params.addBodyParameter("startHole", startHole);
                    submitData(params);
                } else {
                    Scoring.params.addBodyParameter("frontHole", frontHole);
                    Scoring.params.addBodyParameter("backHole", backHole);
                    Scoring.params.addBodyParameter("startCc", startCc);
                    Scoring.params.addBodyParameter("startHole", startHole);
                    submitData(Scoring.params);
                }

            }
        });

        findViewById(R.id.selectTable_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the parameters to Contents.SCORING_PARAMS, with the user id and flag in the query and
     * gameid added for an existing game. On key true, the data field is read as the game id and
     * handed to MainActivity together with a scoring marker. Any other key shows the msg field in
     * a toast.
     */
    private void submitData(RequestParams params) {
        String path;
        LoadingDialog.showDialog(this, "", true);
        if (isTemporary) {
            // 临时比赛成绩确认
            path = Contents.SCORING_PARAMS + "&userid=" + Base_UserId + "&flag=" + flag;
        } else {
            path = Contents.SCORING_PARAMS + "&userid=" + Base_UserId + "&flag=" + flag
                    + "&gameid=" + gameId_flag1;
        }

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("score", s);
                try {
                    JSONObject object = new JSONObject(s);
                    String key = object.getString("key");
                    if (key.equals("true")) {
                        String gameId = object.getString("data");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("scoring", "scoring");
                        intent.putExtra("gameId", gameId);
                        startActivity(intent);
                        // 关闭计分界面
                        Scoring.getInstances().finish();
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), "参数错误  " + object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a key other than true or after a parse error, so
                // the dialog closes once any reply arrives.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is closed before the toast, and the xUtils error text is appended to
                // the message.
                LoadingDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "网络异常 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new two-wheel dialog on each call. The wheels write default_chang and default_dong
     * as soon as an item is selected, before 确定 is pressed, so the start button uses the last
     * wheel position even if the dialog is closed another way. 确定 only copies the values into the
     * two labels.
     */
    private void choosehole() {
        View outerView = LayoutInflater.from(this).inflate(
                R.layout.select_table_wheel, null);
        WheelView wv_chang = (WheelView) outerView.findViewById(R.id.wheel_chang);
        WheelView wv_dong = (WheelView) outerView.findViewById(R.id.wheel_dong);
        wv_chang.setOffset(2);
        wv_dong.setOffset(2);
        wv_chang.setItems(Arrays.asList(chang));
        wv_dong.setItems(Arrays.asList(dong));
        wv_chang.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                default_chang = item;
            }
        });
        wv_dong.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                default_dong = item;
            }
        });
        new AlertDialog.Builder(this).setTitle("请选择：").setView(outerView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectTable_ChangCi.setText(default_chang);
                        selectTable_Dong.setText(default_dong);
                    }
                }).show();
    }

    /**
     * Returns the most recently created instance, or null if onCreate has not yet run.
     */
    public static SelectTableActivity getInstance() {
        return selectTableActivity;
    }
}
