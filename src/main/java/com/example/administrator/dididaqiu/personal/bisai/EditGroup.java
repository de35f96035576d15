/*
 * Lets the user rearrange the players of a match into groups for one round and post the result.
 * onCreate reads matchid from the intent, wires the views and calls getlunci, whose response fills
 * luncidata, puts the first round's id in morenlunci and calls getfenzu. getfenzu loads mData and
 * playnumber for that round and hands them to the GroupAdapter. A tap on a member cell opens
 * GroupDialog and then TeamDialog, and replace swaps the tapped player with the chosen slot. Round
 * buttons reload mData for another round, and the save text calls tijiao, which serializes mData
 * through uploadResult and posts it for the current round.
 */
package com.example.administrator.dididaqiu.personal.bisai;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.administrator.dididaqiu.adapter.GroupAdapter;
import com.example.administrator.dididaqiu.bean.LunciData;
import com.example.administrator.dididaqiu.bean.RenData;
import com.example.administrator.dididaqiu.bean.UploadJoinData;
import com.example.administrator.dididaqiu.bean.ZuData;
import com.example.administrator.dididaqiu.utils.GroupDialog;
import com.example.administrator.dididaqiu.utils.TeamDialog;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGroup extends BaseActivity implements View.OnClickListener{
    /**
     * Rounds of the match in the order the server returned them; filled by getlunci and indexed 0
     * to 3 by the four round buttons.
     */
    private ArrayList<LunciData> luncidata=new ArrayList<>();
    private String matchid;
    /**
     * JSON text of the groups built by uploadResult and sent as the info parameter by tijiao.
     */
    private String str;
    /**
     * Round id whose groups are shown and saved; set to the first round when rounds load and
     * changed by the round buttons.
     */
    private String morenlunci;
    private ZuData defaultNum = new ZuData();
    /**
     * Groups of the current round, one per grid row; replaced by each getfenzu response and edited
     * in place by replace.
     */
    private ArrayList<ZuData> mData = new ArrayList<>();
    /**
     * The count value from the groups response, passed to the adapter and to GroupDialog.
     */
    private int playnumber;
    private GridView mGv;
    private GroupAdapter mAdapter;
    private Button lunci_one,lunci_two,lunci_three,lunci_four;
    private ImageView edit_groupBack;
    private TextView save_fenzu;
    private String fenzu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        // init must run after setContentView, because it looks up save_fenzu and the round buttons
        // in that layout.
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras matchid stays null, and the request paths built from it then contain
            // the text null.
            matchid = bundle.getString("matchid");
        }
        mGv = (GridView) findViewById(R.id.gridView1);
        edit_groupBack= (ImageView) findViewById(R.id.edit_groupBack);
        save_fenzu.setOnClickListener(this);
        edit_groupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only starts the request; rounds and groups are applied in its callback, which calls
        // updateDatas on the mAdapter created below.
        getlunci();
        int width = getWindowManager().getDefaultDisplay().getWidth();

        // Each grid row stands for one group, with column 0 its label and columns 1 to 4 its
        // members, as the click arithmetic below assumes; the adapter gets one fifth of the screen
        // width.
        mAdapter = new GroupAdapter(this, width / 5);
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int firstposition,
                                    long id) {
                // firstposition / 5 is the group row; taps on rows past the end of mData are
                // ignored, including every tap while mData is cleared for a round change.
                if (firstposition / 5 < mData.size()) {
                    if(mData.get(firstposition/5)!=null){
                        int groupNum = mData.get(firstposition / 5).getGroupmember().size();
                        // renNum is the column, firstposition % 5. Column c passes only if the
                        // group has at least c players, so taps on empty member slots do nothing,
                        // while column 0 always passes and just shows the group number.
                        int renNum = firstposition-firstposition/5*5;
                        if (groupNum >= renNum) {
                            if (firstposition % 5 == 0) {
                                Toast.makeText(EditGroup.this, "第"+(firstposition /5+1) +"组",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The first dialog picks the target group (position); the second
                                // picks a slot inside it (mposition).
                                final GroupDialog dialog = new GroupDialog(EditGroup.this);
                                dialog.showDialog(playnumber, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            final int position, long id) {
                                        Toast.makeText(EditGroup.this, "第"+(position+1)+"组",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        final TeamDialog mDialog = new TeamDialog(EditGroup.this);
                                        mDialog.showDialog(mData, position, new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int mposition, long id) {
                                                // Both sides become flat indices with four slots per
                                                // group. The tapped cell drops the label column, so
                                                // position 12 (row 2, column 2) becomes 12 - 2 - 1 =
                                                // 9, which is group 2, slot 1. The target is group *
                                                // 4 + slot, so group 1, slot 3 gives 7.
                                                replace(firstposition - firstposition / 5 - 1,
                                                        position * 4 + mposition);
                                                mDialog.dismiss();
                                            }
                                        });
                                        // The group dialog closes once the team dialog is open;
                                        // the team dialog closes itself after the swap.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        lunci_one.setOnClickListener(this);
        lunci_two.setOnClickListener(this);
        lunci_three.setOnClickListener(this);
        lunci_four.setOnClickListener(this);
    }

    /**
     * 替换
     */
    private void replace(int a,int b){
        // a and b are flat indices, with group = index / 4 and slot = index % 4. a must point at
        // an existing player, which the grid click check ensures.
        if(a==b){
            Toast.makeText(this,"相同位置不能替换",Toast.LENGTH_SHORT).show();
        }else{
            List<RenData> fromGroup = mData.get(a /4).getGroupmember();
            int fromTh = a-a/4*4;
            RenData fromRen = fromGroup.get(fromTh);
            ZuData toGroup = mData.get(b / 4);
            List<RenData> toRenGroup = toGroup.getGroupmember();
            int toGroupSize = toRenGroup.size();
            int toTh = b-b/4*4;
            // toRen stays null when the target slot is past the end of the target group, that is,
            // an empty slot.
            RenData toRen = null;

            if(toTh<toGroupSize) {
                toRen = toRenGroup.get(toTh);
            }
            //交换
            if(fromTh>=fromGroup.size()){
                fromGroup.add(toRen);
            } else {
                // When the target is empty this writes null into the source slot. The null-removal
                // loop after the swap then drops it, so the source group's later players shift up
                // one slot.
                fromGroup.set(fromTh, toRen);
            }

            // An empty target slot does not keep its position: the player is appended, so moving
            // someone into slot 3 of a one-player group puts them at slot 1.
            if(toTh>=toGroupSize){
                toRenGroup.add(fromRen);
            }else{
                toRenGroup.set(toTh, fromRen);
            }

            // 清除空的
            while(fromGroup.remove(null)||toRenGroup.remove(null));

            // 更新数据
            mAdapter.updateDatas(mData,playnumber);
        }
    }

    private void uploadResult(){
        // With groups 1 and 3 filled and group 2 empty, the names sent are 第1组 and 第2组.
        int groupIndex = 1;
        List<UploadJoinData> result = new ArrayList<UploadJoinData>();
        for(int i = 0;i < mData.size();i++){
            UploadJoinData singleGroup = new UploadJoinData();
            ZuData zu = mData.get(i);
            // Padding groups added by getfenzu and groups emptied by replace are skipped here.
            if(zu.getGroupmember()==null||zu.getGroupmember().size()==0){
                continue;
            }else {
                // non-empty groups are numbered consecutively
                singleGroup.setGroupname("第"+groupIndex+"组");
                for (RenData renData : zu.getGroupmember()){
                    if (renData!=null){
                        // Integer.valueOf throws NumberFormatException for a member id that is not
                        // a decimal integer, which ends uploadResult and tijiao before any request
                        // is sent.
                        singleGroup.getPlayer().add(Integer.valueOf(renData.getGolfmatchteammemberid()));
                    }
                }
                result.add(singleGroup);
                groupIndex++;
            }
        }
        // An mData with no players gives the text [].
        str = JSON.toJSONString(result);
        Log.e("JSON","uploadResult: "+str);


    }

    private void getlunci(){
        // Stays open until the response arrives; on success it is dismissed and getfenzu at once
        // shows it again.
        LoadingDialog.showDialog(EditGroup.this, "", true);
        String path=Contents.GET_LUNCI+matchid;
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    // getString throws JSONException when key is absent, and that is caught below.
                    // Any value other than true leaves the round buttons as they are and loads no
                    // groups.
                    if(object.getString("key").equals("true")){
                        String _data=object.getString("data");
                        List<LunciData> _lunciData = JSON.parseArray(_data, LunciData.class);
                        // Copies only roundid, roundname and roundorder from each parsed round.
                        // luncidata is not cleared first; getlunci is called only from onCreate.
                        for (int i=0;i<_lunciData.size();i++){
                            LunciData lunciData = new LunciData();
                            lunciData.setRoundid(_lunciData.get(i).getRoundid());
                            lunciData.setRoundname(_lunciData.get(i).getRoundname());
                            lunciData.setRoundorder(_lunciData.get(i).getRoundorder());
                            luncidata.add(lunciData);
                        }
                        // With no rounds, morenlunci stays null and no groups are loaded.
                        if(luncidata.size()>0){
                            morenlunci=luncidata.get(0).getRoundid();
                            getfenzu();
                            // Hides the buttons for rounds that don't exist, so two rounds hide
                            // lunci_three and lunci_four. With more than four rounds all buttons
                            // stay and only the first four rounds can be chosen.
                            if(luncidata.size()==1){
                                lunci_two.setVisibility(View.GONE);
                                lunci_three.setVisibility(View.GONE);
                                lunci_four.setVisibility(View.GONE);
                            }
                            if(luncidata.size()==2){
                                lunci_three.setVisibility(View.GONE);
                                lunci_four.setVisibility(View.GONE);
                            }
                            if(luncidata.size()==3){
                                lunci_four.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败"+s, Toast.LENGTH_SHORT).show();
                Log.i("qqq",s);
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * 获取分组信息
     */
    private void getfenzu() {
        // morenlunci must be set before this call; getlunci and every round button set it first.
        String paah = Contents.GET_FENZU + matchid + "&golfmatchroundid=" + morenlunci;
        LoadingDialog.showDialog(EditGroup.this, "", true);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, paah, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("key").equals("true")) {
                        String _data = object.getString("data");
                        // Replaces mData with a new list, so replace, the click check and
                        // uploadResult work on this list from now on.
                        mData = (ArrayList<ZuData>) JSON.parseArray(_data, ZuData.class);
                        playnumber= object.getInt("count");
                        // Pads mData with empty groups. The bound is re-read as mData grows: count
                        // 5 with 3 groups adds two (5 in total), count 5 with 1 group adds three
                        // (4 in total), a count equal to the group count adds one, and a smaller
                        // count adds none.
                        for(int i=0;i<=playnumber-mData.size();i++){
                            mData.add(new ZuData());
                        }
                        mAdapter.updateDatas(mData, playnumber);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败" + s, Toast.LENGTH_SHORT).show();
                Log.i("qqq", s);
                LoadingDialog.dismissDialog();
            }
        });
    }

    private void init(){
        save_fenzu=(TextView)findViewById(R.id.save_fenzu);
        lunci_one=(Button)findViewById(R.id.lunci_one);
        lunci_two=(Button)findViewById(R.id.lunci_two);
        lunci_three=(Button) findViewById(R.id.lunci_three);
        lunci_four=(Button)findViewById(R.id.lunci_four);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_fenzu:
                tijiao();
                break;
            case R.id.lunci_one:
                // A round button does nothing until getlunci has loaded that many rounds. The
                // chosen button gets round_button with white text, the others round_red_button
                // with red text, and then that round's groups are loaded.
                if(luncidata.size()<1) break;
                lunci_one.setBackgroundResource(R.drawable.round_button);
                lunci_one.setTextColor(Color.WHITE);
                lunci_two.setBackgroundResource(R.drawable.round_red_button);
                lunci_two.setTextColor(Color.RED);
                lunci_three.setBackgroundResource(R.drawable.round_red_button);
                lunci_three.setTextColor(Color.RED);
                lunci_four.setBackgroundResource(R.drawable.round_red_button);
                lunci_four.setTextColor(Color.RED);
                morenlunci=luncidata.get(0).getRoundid();
                // Emptying mData first makes the grid click check reject taps until the new
                // round's groups arrive.
                mData.clear();
                getfenzu();
                break;
            case R.id.lunci_two:
                // Same steps as lunci_one, for the second round.
                if(luncidata.size()<2) break;
                lunci_two.setBackgroundResource(R.drawable.round_button);
                lunci_two.setTextColor(Color.WHITE);
                lunci_one.setBackgroundResource(R.drawable.round_red_button);
                lunci_one.setTextColor(Color.RED);
                lunci_three.setBackgroundResource(R.drawable.round_red_button);
                lunci_three.setTextColor(Color.RED);
                lunci_four.setBackgroundResource(R.drawable.round_red_button);
                lunci_four.setTextColor(Color.RED);
                morenlunci=luncidata.get(1).getRoundid();
                mData.clear();
                getfenzu();
                break;
            case R.id.lunci_three:
                // Same steps as lunci_one, for the third round.
                if(luncidata.size()<3) break;
                lunci_three.setBackgroundResource(R.drawable.round_button);
                lunci_three.setTextColor(Color.WHITE);
                lunci_one.setBackgroundResource(R.drawable.round_red_button);
                lunci_one.setTextColor(Color.RED);
                lunci_two.setBackgroundResource(R.drawable.round_red_button);
                lunci_two.setTextColor(Color.RED);
                lunci_four.setBackgroundResource(R.drawable.round_red_button);
                lunci_four.setTextColor(Color.RED);
                morenlunci=luncidata.get(2).getRoundid();
                mData.clear();
                getfenzu();
                break;
            case R.id.lunci_four:
                // Same steps as lunci_one, for the fourth round.
                if(luncidata.size()<4) break;
                lunci_four.setBackgroundResource(R.drawable.round_button);
                lunci_four.setTextColor(Color.WHITE);
                lunci_two.setBackgroundResource(R.drawable.round_red_button);
                lunci_two.setTextColor(Color.RED);
                lunci_three.setBackgroundResource(R.drawable.round_red_button);
                lunci_three.setTextColor(Color.RED);
                lunci_one.setBackgroundResource(R.drawable.round_red_button);
                lunci_one.setTextColor(Color.RED);
                morenlunci=luncidata.get(3).getRoundid();
                mData.clear();
                getfenzu();
                break;
            default:
                break;

        }
    }

    /**
     * 提交分组
     */
    private void tijiao() {
        // uploadResult must run first: it sets str, which is sent below as info.
        uploadResult();
        LoadingDialog.showDialog(EditGroup.this, "", true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("matchid",matchid);
        // Groups are saved for the round currently selected in morenlunci.
        params.addBodyParameter("matchroundid",morenlunci);
        params.addBodyParameter("info",String.valueOf(str));
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TIJIAO_FENZU, params,  new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject object=new JSONObject(s);
                    // Only key true shows a success message. Other values and parse errors show
                    // nothing, and the loading dialog is already closed.
                    if(object.getString("key").equals("true")){
                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "加载失败"+s, Toast.LENGTH_SHORT).show();
                LoadingDialog.dismissDialog();
            }
        });
    }
}
