/*
 * Shows a user profile screen, either the signed-in user's own or another user's, by posting to
 * the homepage endpoint on every resume and filling the views from the `user` object in the reply.
 * `init` reads the optional `userid` extra and sets `isPersonal`: 1 for one's own profile, 3 for
 * someone else's. For another user it also starts a friend check that can raise `isPersonal` to 2.
 * That field then decides whether the username is masked, whether edit actions open, and whether
 * the friend button opens a chat or an add-friend screen. Leaving with the back arrow or the back
 * key first saves edited interest labels when the static `PersonalFragment.CanChange` flag is "1".
 */
package com.example.administrator.dididaqiu.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.administrator.dididaqiu.adapter.LabelAdapter;
import com.example.administrator.dididaqiu.adapter.QiuduiAdapter;
import com.example.administrator.dididaqiu.adapter.ScoreAdapter;
import com.example.administrator.dididaqiu.adapter.ZhuchangAdapter;
import com.example.administrator.dididaqiu.bean.GerenJifenData;
import com.example.administrator.dididaqiu.bean.Label;
import com.example.administrator.dididaqiu.bean.QiuduiData;
import com.example.administrator.dididaqiu.bean.ZhuchangData;
import com.example.administrator.dididaqiu.contacts.activity.AddFriend;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
import com.example.administrator.dididaqiu.contacts.fragment.FriendFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener{
    private CircleImageView iv_icon;
    private TextView isJiaolian;//是否是教练
    private MyListView qiuduiList,my_zhuchanglist,huijilist;
    private TextView qiuduishu,person_changeinfo,addFriend;
    private TextView geren_dongtaishu,geren_dongtai,geren_name,geren_jianghu,geren_vip,zhuchangshu,
                     geren_account,geren_xingzuo;
    private LinearLayout add_huijiziliao;
    private ImageView geren_sex,code,gerenxingzuo_img;
    private GridView mScore,mLabel;//积分，兴趣标签
    private TextView mLabelNum;//兴趣数量
    private ImageView mBack;
    private  ObservableScrollView mSv;//滑动淡入效果的控件
    private LinearLayout ll_back;
    private LinearLayout my_zhuchanglayout;//我的主场
    private ArrayList<GerenJifenData> jifendata=new ArrayList<GerenJifenData>();
    private ArrayList<ZhuchangData> zhudata=new ArrayList<ZhuchangData>();
    private ArrayList<QiuduiData>  qiudata=new ArrayList<QiuduiData>();
    private ArrayList<Label> labelData=new ArrayList<Label>();
    private DisplayImageOptions options;
    /**
     * Stays "" when the screen starts without extras, which makes `getData` request the user's own
     * id.
     */
    private String userid="";//对方的id，用来判断是否为我的朋友
    private ArrayList<ZhuchangData> huiji=new ArrayList<ZhuchangData>();
    /**
     * Written by `init` and by the `isMyFriend` reply, which can arrive before or after the
     * profile reply. The code reading it sees whichever value has been set by then.
     */
    private int isPersonal=1;//是否是自己的信息，1=自己，2=好友，3=非好友
    private String toRealName,toUserLogo,toUserName;//对方的姓名，头像，用户名
    /**
     * Set in `onCreate` to the most recently created instance, so other screens can reach it
     * through `getInstance`.
     */
    public static PersonalInformationActivity personal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // `init` must run before the `isPersonal` check below, because it is where `isPersonal` is
        // decided from the intent extras.
        personal=this;
        init();
        if(FriendFragment.IS_DAKA.equals("1")){
            addFriend.setVisibility(View.GONE);//打卡标记为1时隐藏添加好友的按钮，并重置标记
            FriendFragment.IS_DAKA="0";
        }
       
        initImageLoader();
        mLabel.setFocusable(false);
        my_zhuchanglist.setFocusable(false);
        qiuduiList.setFocusable(false);
        mScore.setFocusable(false);
        add_huijiziliao.setOnClickListener(this);
        person_changeinfo.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // When init started an isMyFriend request, isPersonal is already 3 at this point, so
        // these listeners are not set. The isPersonal checks inside onClick are what restrict editing to one's own
        // profile.
        if(isPersonal==1){     
            my_zhuchanglayout.setOnClickListener(this);//只允许对自己的资料进行修改
            code.setOnClickListener(this);
        }
        addFriend.setOnClickListener(this);
        ArrayList<Label> datas= new ArrayList<Label>();
        LabelAdapter adapter=new LabelAdapter(this,datas,mLabelNum,isPersonal);
        adapter.notifyDataSetChanged();          //刷新标签列表      
        adapter.setOnLabelClick(new LabelAdapter.OnLabelClick() {//如果被点击，标签的个数也要发生变化
            
            @Override
            public void onLabelClick(ArrayList<Label> datas) {
                mLabelNum.setText(datas.size()+"");
            }
        });
        mSv.setFocusable(false);
        mSv.requestFocus();
        //一个渐变的动画
        mSv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            
            @SuppressLint("NewApi")
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                    int y, int oldx, int oldy) {
                // Fades the top bar in as the page scrolls. At y=0 alpha is 0; at y=30 it is 0.3;
                // at y=50 it is 0.5. Beyond 50 it is fixed at 0.5 with a gray background, so the
                // fade has no jump at the threshold.
                if(y>50)//如果滑动
                {
                    ll_back.setAlpha(0.5f);
                    ll_back.setBackgroundColor(Color.GRAY);
                    if(person_changeinfo.getVisibility()==View.VISIBLE){
                        person_changeinfo.setTextColor(Color.BLACK);
                    }
                }else{
                    float al=(float) (y/100.0);
                    ll_back.setAlpha(al);
                    if(person_changeinfo.getVisibility()==View.VISIBLE){
                    person_changeinfo.setTextColor(Color.WHITE);
                    }
                }
            }
        });
    }

    
    /**
     * Runs from `onResume`, so it fires on first display and again after returning from any edit
     * screen. The three lists are cleared first so repeated loads replace rows instead of
     * appending to them.
     */
    private void getData(){
    	zhudata.clear();
    	qiudata.clear();
    	jifendata.clear();
    	LoadingDialog.showDialog(this, "", true);
    	RequestParams params=new RequestParams();
    	params.addBodyParameter("myuserid", Base_UserId);//发送自己的id
    	// `userid` is "" both without extras and before `init`, so in that case the request asks
    	// for one's own profile under both keys.
    	if(!userid.equals("")){//如果对方的id传进来了，就发送对方的id，否则就发送自己的id
    		params.addBodyParameter("userid",userid);
    	}else{
    		params.addBodyParameter("userid",Base_UserId);
    	}
    	MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.PERSON_HOMEPAGE, params,new RequestCallBack<Object>() {

			
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// The dialog is dismissed before parsing, so it closes even if a JSON error aborts
				// the rest of this method.
				LoadingDialog.dismissDialog();
				String s=responseInfo.result.toString();
				Log.i("personalInfo",s);
				try {
					JSONObject jsonObject=new JSONObject(s);
					String key=jsonObject.getString("keys");
					// Any `keys` value other than "true" leaves every view as it was, with no
					// message shown.
					if(key.equals("true")){
						String user=jsonObject.getString("user");
						JSONObject object1=new JSONObject(user);
						toUserLogo=object1.getString("userlogo");//对方的头像
						// `options` must already be built by `initImageLoader`, which `onCreate`
						// calls long before this asynchronous reply can arrive.
						ImageLoader.getInstance().displayImage(toUserLogo, iv_icon, options);
						toRealName=object1.getString("realname");//对方的realname
						//显示个人资料部分
						geren_name.setText(toRealName);
						geren_jianghu.setText(object1.getString("jhname"));
						geren_xingzuo.setText(object1.getString("constellation"));
						
						if(object1.getString("constellation").equals("白羊座")){
	                	    gerenxingzuo_img.setBackgroundResource(R.drawable.muyangzuo);
	                		
	                	   }if(object1.getString("constellation").equals("金牛座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.jinniuzuo);
	                	   }if(object1.getString("constellation").equals("双子座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.shuangzizuo);
	                	   }if(object1.getString("constellation").equals("巨蟹座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.juxiezuo);
	                	   }if(object1.getString("constellation").equals("狮子座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.shuangzizuo);
	                	   }if(object1.getString("constellation").equals("处女座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.chunvzuo);
	                	   }if(object1.getString("constellation").equals("天秤座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.tianpingzuo);
	                	   }if(object1.getString("constellation").equals("天蝎座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.tianhezuo);
	                	   }if(object1.getString("constellation").equals("射手座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.sheshouzuo);
	                	   }if(object1.getString("constellation").equals("摩羯座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.mojiezuo);
	                		
	                	   }if(object1.getString("constellation").equals("水瓶座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.shuipingzuo);
	                		
	                	   }if(object1.getString("constellation").equals("双鱼座")){
	                		gerenxingzuo_img.setBackgroundResource(R.drawable.shuangyuzuo);
	                	   }
	                // org.json's `getString` returns the text "null" for a JSON null. A missing
	                // constellation therefore hides both the icon and the text, while any other
	                // value shows them.
	                if(object1.getString("constellation").equals("null")){
	                	   gerenxingzuo_img.setVisibility(View.GONE);
	                	   geren_xingzuo.setVisibility(View.GONE);
	                   }else{
	                	   gerenxingzuo_img.setVisibility(View.VISIBLE);
	                	   geren_xingzuo.setVisibility(View.VISIBLE);
	                   }
	                // A sex value other than these two leaves the icon as it was last set.
	                if(object1.getString("sex").equals("男")){
	                	geren_sex.setImageDrawable(getResources().getDrawable(R.drawable.nan));
	                }
	                if(object1.getString("sex").equals("女")){
	                	geren_sex.setImageDrawable(getResources().getDrawable(R.drawable.nv));
	                }
	             //非好友时，用户名不少于11位就隐藏中间四位
	                toUserName=object1.getString("username");//获取对方的username
	                String shownName=toUserName;//非好友时显示隐藏中间四位的号码，加好友仍用完整的username
	                // isPersonal is 3 for another user until the isMyFriend reply marks a friend
	                // with 2, so the name stays masked while that reply is pending.
	                if(isPersonal==3){
	                	// The length guard keeps `substring(7)` in range. For example
	                	// "12345678901" becomes "123" + "****" + "8901". A 10-character name is
	                	// shown unmasked.
	                	if(object1.getString("username").length()>=11){
			                	String newusername=object1.getString("username").substring(0,3)+"****"+object1.getString("username").substring(7, object1.getString("username").length());
			                          	shownName=newusername;
		                      
	                    	}else{
	                    	toUserName=object1.getString("username");
	                     }	
	                }
		               	 geren_account.setText(shownName);
		               
	                // Only "null" and "1" through "5" change the text. Any other level leaves
	                // whatever the view last showed.
	                if(object1.getString("level").equals("null")){
		            	geren_vip.setText("暂无");
		            	}if(object1.getString("level").equals("1")){
		            	 geren_vip.setText("Lv.1");
		            	}if(object1.getString("level").equals("2")){
			            geren_vip.setText("Lv.2"); 
		            	}if(object1.getString("level").equals("3")){
			            geren_vip.setText("Lv.3");
		            	}if(object1.getString("level").equals("4")){
			            geren_vip.setText("Lv.4");
		            	}if(object1.getString("level").equals("5")){
					     geren_vip.setText("Lv.5");
		            	}
	                
	                //是否是教练，只有自己的资料可以显示，好友或者不是好友查看资料，都不显示
	                if(object1.getString("jiaolian").equals("1")&&isPersonal==1){
	                	isJiaolian.setVisibility(View.VISIBLE);	
	                }else{
	                	isJiaolian.setVisibility(View.GONE);
	                }
	                //获取会籍数据
	                String membership=object1.getString("membership");
					// Unlike the three lists cleared at the start, `huiji` and `labelData` are
					// replaced by the newly parsed lists, and each load builds a new adapter for
					// them.
					huiji=(ArrayList<ZhuchangData>) JSON.parseArray(membership, ZhuchangData.class);
					HuijiAdapter huijiAdapter=new HuijiAdapter(huiji);
					huijilist.setAdapter(huijiAdapter);	
					//显示个人兴趣标签
					String interest=object1.getString("interest");
					labelData=(ArrayList<Label>) JSON.parseArray(interest, Label.class);
					// The adapter receives `isPersonal` as it stands when this reply arrives,
					// which can still be 3 if the friend check has not answered yet.
					LabelAdapter labelAdapter=new LabelAdapter(PersonalInformationActivity.this,labelData,mLabelNum,isPersonal);
					mLabel.setAdapter(labelAdapter);
					//显示动态数据
					geren_dongtai.setText(object1.getString("dynamic_content"));
					geren_dongtaishu.setText(object1.getString("dynamic_count"));
					
					//显示主场地数据
					String homecourt_list=object1.getString("homecourt_list");
					List<ZhuchangData> zhuchangDatalist=JSON.parseArray(homecourt_list, ZhuchangData.class);
					// Each home court is copied into a new object carrying only the court name,
					// court id and home-court id. The count shown is the list size, so two courts
					// display "2".
					for(int i=0;i<zhuchangDatalist.size();i++){
						ZhuchangData zdata= new ZhuchangData();
						zdata.setCourtname(zhuchangDatalist.get(i).getCourtname());
						zdata.setCourtid(zhuchangDatalist.get(i).getCourtid());
						zdata.setHomecourtid(zhuchangDatalist.get(i).getHomecourtid());
						zhudata.add(zdata);
					}
					ZhuchangAdapter zAdapter=new ZhuchangAdapter(PersonalInformationActivity.this,zhudata);
					my_zhuchanglist.setAdapter(zAdapter);
					zhuchangshu.setText(zhudata.size()+"");
					
					//显示积分数据
					String score_message=object1.getString("score_message");
					// Only the `num` of each score entry is kept for the score grid.
					List<GerenJifenData> gerenJifenDatalist=JSON.parseArray(score_message, GerenJifenData.class);
					for(int i=0;i<gerenJifenDatalist.size();i++){
						GerenJifenData data=new GerenJifenData();
						data.setNum(gerenJifenDatalist.get(i).getNum());
						jifendata.add(data);
		                    }
					ScoreAdapter mAdapter = new ScoreAdapter(PersonalInformationActivity.this, jifendata);
					mScore.setAdapter(mAdapter);
				
					//显示球队
					String team=object1.getString("team");
					// Only the team name of each entry is kept. The team count shown is the size
					// of `qiudata` after the copy.
					List<QiuduiData> teamDatalist=JSON.parseArray(team, QiuduiData.class);
					for (int i = 0; i < teamDatalist.size(); i++) {
						QiuduiData qdata=new QiuduiData();
						qdata.setTeamname(teamDatalist.get(i).getTeamname());
						qiudata.add(qdata);
					}
					QiuduiAdapter qAdapter=new QiuduiAdapter(PersonalInformationActivity.this, qiudata);
					qiuduiList.setAdapter(qAdapter);
					qiuduishu.setText(qiudata.size()+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				// On network failure the views keep their previous contents. The error text from
				// the library is appended to the toast.
				LoadingDialog.dismissDialog();
				Toast.makeText(PersonalInformationActivity.this, "网络异常 "+s, Toast.LENGTH_SHORT).show();
			}
		});
    }


	/**
	 * Binds all views and decides `isPersonal` from the intent extras. It runs before the click
	 * listeners in `onCreate` are registered.
	 */
	private void init() {
		isJiaolian=(TextView) findViewById(R.id.isJiaolian);
		huijilist=(MyListView) findViewById(R.id.huijilist);
		iv_icon=(CircleImageView) findViewById(R.id.iv_icon);
		add_huijiziliao=(LinearLayout) findViewById(R.id.add_huijiziliao);
		qiuduishu=(TextView) findViewById(R.id.qiuduishu);
		qiuduiList=(MyListView) findViewById(R.id.qiuduiList);
		zhuchangshu=(TextView) findViewById(R.id.zhuchangshu);
		geren_dongtaishu=(TextView) findViewById(R.id.geren_dongtaishu);
		geren_dongtai=(TextView) findViewById(R.id.geren_dongtai);
		geren_vip=(TextView) findViewById(R.id.geren_vip);
		geren_account=(TextView) findViewById(R.id.geren_account);
		gerenxingzuo_img=(ImageView) findViewById(R.id.gerenxingzuo_img);
		geren_xingzuo=(TextView) findViewById(R.id.geren_xingzuo);
		geren_sex=(ImageView) findViewById(R.id.geren_sex);
		geren_jianghu=(TextView) findViewById(R.id.geren_jianghu);
		geren_name=(TextView) findViewById(R.id.geren_name);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		LinearLayout ll_top=(LinearLayout) findViewById(R.id.personal_top);
		my_zhuchanglayout=(LinearLayout) findViewById(R.id.my_zhuchanglayout);
		my_zhuchanglist=(MyListView) findViewById(R.id.my_zhuchanglist);
		mLabel=(GridView) findViewById(R.id.gr_label);
		mLabelNum=(TextView) findViewById(R.id.tv_labelnum);
		mScore=(GridView) findViewById(R.id.gr_score);
		mSv=(ObservableScrollView) findViewById(R.id.scrollView1);
		mBack=(ImageView) findViewById(R.id.iv_back);
		person_changeinfo=(TextView) findViewById(R.id.person_changeinfo);
		code=(ImageView) findViewById(R.id.person_qrcode);
		addFriend=(TextView) findViewById(R.id.personal_info_addFriend);
		// The coach badge listener is set regardless of whose profile this is. The badge itself is
		// visible only on one's own profile.
		isJiaolian.setOnClickListener(this);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			userid=bundle.getString("userid");
			
			// Opening one's own id through an extra is treated the same as opening without extras:
			// the edit entry is visible and the friend button is hidden.
			if(userid.equals(Base_UserId)){
				isPersonal=1;
				person_changeinfo.setVisibility(View.VISIBLE);
				addFriend.setVisibility(View.GONE);
			    }else{
			    person_changeinfo.setVisibility(View.GONE);
			    isPersonal=3;
			    //查询当前id是否是我的好友
			    isMyFriend(userid);
			 }
		 }else{
			isPersonal=1;
			addFriend.setVisibility(View.GONE);
		}
		
	}
	
	/*
	 * 查询是否是我的好友
	 * 1=是好友，可以发消息
	 * 2=非好友，显示添加好友
	 * 3=非好友，隐藏添加好友
	 */
	private void isMyFriend(String touserid){
		// The own id is sent as `userid` and the other user's id as `myuserid`, the reverse of the
		// keys used by `getData`.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", Base_UserId);//自己id
		params.addBodyParameter("myuserid", touserid);//对方id
		MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_MYFRIEND, params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
				 String s=objectResponseInfo.result.toString();
		            Log.i("isMyFriend",s);
		            try {
						JSONObject object=new JSONObject(s);
						if(object.getString("keys").equals("true")){
							String is_friend=object.getString("is_friend");
							
							// Switching to 2 makes the friend button open a chat. If the profile
							// reply came first, this restores the full username that `getData` had
							// masked. If the profile reply comes later, `getData` sees 2 and does
							// not mask it.
							if(is_friend.equals("1")){
								addFriend.setText("发消息");
								isPersonal=2;//好友
								if(toUserName!=null){
									geren_account.setText(toUserName);
								}
							   
							}else if(is_friend.equals("2")){
							    // Cases 2 and 3 both keep `isPersonal` at 3, so the name stays
							    // masked. They differ only in whether the add-friend button is
							    // shown. An unrecognised `is_friend` value changes nothing.
							    isPersonal=3;//显示手机号，加好友
							    addFriend.setText("加好友");
							   
							}else if(is_friend.equals("3")){
								isPersonal=3;//不显示加好友，显示手机号
								addFriend.setVisibility(View.GONE);
							   
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		            
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On failure `isPersonal` stays 3, so the screen keeps treating the user as a
				// non-friend.
				Toast.makeText(PersonalInformationActivity.this, "网络异常 "+s, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Public so another screen can hide the button on the live instance obtained from
	 * `getInstance`.
	 */
	public void hideAddFriendButton(){
		if(addFriend.getVisibility()==View.VISIBLE){
		addFriend.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns null until some instance has run `onCreate`.
	 */
	public static PersonalInformationActivity getInstance(){
		return personal;
	}


	@Override
	public void onClick(View v) {
		// Each guarded case re-checks `isPersonal` at click time, because `isPersonal` can change
		// after the listeners were registered.
		switch (v.getId()) {
		case R.id.person_qrcode://二维码
			if(isPersonal==1){
				Intent intent=new Intent(this,MyCoreActivity.class);
				// The QR screen receives the text "addFr" followed by the user's own id.
				intent.putExtra("text", "addFr"+Base_UserId);
				startActivity(intent);
			}
			break;
		case R.id.isJiaolian://教练标识
			Intent intentCoach=new Intent(getApplicationContext(), CoachaInformation.class);
			// Always passes the signed-in user's own id, matching the badge being shown only on
			// one's own profile.
			intentCoach.putExtra("coachid", Base_UserId);
			intentCoach.putExtra("isPerson", "1");
			startActivity(intentCoach);
			
			break;
		case R.id.add_huijiziliao://添加会籍
			if(isPersonal==1){
				Intent intent=new Intent(getApplicationContext(), HuijiRenzheng.class);
				startActivity(intent);
			}
			break;
		case R.id.my_zhuchanglayout://添加主场
			if(isPersonal==1){
				Intent intent2=new Intent(getApplicationContext(), MyZhuchangChoose.class);
				startActivity(intent2);
			}
			break;
		case R.id.iv_back://返回
			// CanChange "1" means the interest labels were edited. It is reset to "0" before the
			// request is sent, so a second press does not send the labels again; a failed save
			// sets it back to "1".
			if(PersonalFragment.CanChange.equals("0")){
				// When `CanChange` is neither "0" nor "1" the arrow does nothing.
				finish();
			}else if(PersonalFragment.CanChange.equals("1")){
				//数据发生了改变，要更新数据
				PersonalFragment.CanChange="0";
				//发送更新请求
	    		LoadingDialog.showDialog(this, "", true);
	        	RequestParams params=new RequestParams();
	        	params.addBodyParameter("userid", Base_UserId);
	        	StringBuffer buffer=new StringBuffer();//网络请求拼接
	        	// Joins the shared label list with commas and no trailing comma. For example
	        	// ["a","b","c"] gives "a,b,c", and an empty list sends "".
	        	for(int i=0;i<LabelAdapter.mInterest.size();i++){
					String s=LabelAdapter.mInterest.get(i);
					if(i==LabelAdapter.mInterest.size()-1){
						buffer.append(s);
					}else{
						buffer.append(s).append(",");
					}
				}
	        	params.addBodyParameter("interest", buffer.toString());
	        	MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CHANGE_LABEL, params, new RequestCallBack<Object>(){

					@Override
					public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
						String s=objectResponseInfo.result.toString();
			        	Log.i("changeLabel", s);
			        	try {
							JSONObject object=new JSONObject(s);
							// The screen closes only after the server confirms the save. Any other
							// reply restores the flag so the next back press sends the labels
							// again.
							if(object.getString("keys").equals("true")){
								finish();
							}else{
								PersonalFragment.CanChange="1";
								Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PersonalFragment.CanChange="1";
							Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
			        	// Dismissed after both the success and the parse-failure paths, since
			        	// neither one returns early.
			        	LoadingDialog.dismissDialog();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						LoadingDialog.dismissDialog();
						PersonalFragment.CanChange="1";
						Toast.makeText(PersonalInformationActivity.this, "网络异常 "+s, Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		case R.id.person_changeinfo://修改个人信息
			startActivity(new Intent(getApplicationContext(), ChangePresonalInformationActivity.class));
			break; 
		case R.id.personal_info_addFriend://添加/发消息只能选其中的一个
			// With `isPersonal` 1 nothing happens, which matches the button being hidden on one's
			// own profile.
			if(isPersonal==2){
				//发消息
				Intent intent_goChat=new Intent(PersonalInformationActivity.this, ChatActivity.class);
	    		// These values come from the last profile reply and are null if it has not arrived
	    		// yet.
	    		intent_goChat.putExtra("touserRealname", toRealName);
	    		intent_goChat.putExtra("touserName", toUserName);
	    		intent_goChat.putExtra("chattype", 1);
	    		intent_goChat.putExtra("touserLogo", toUserLogo);
	    		startActivity(intent_goChat);
				
			}else if(isPersonal==3){
				//添加好友
				Intent intent_addFriend=new Intent(PersonalInformationActivity.this, AddFriend.class);
				intent_addFriend.putExtra("userid",userid);//发送对方的id
				// Passes the full username, not the masked text shown on screen.
				intent_addFriend.putExtra("username", toUserName);
				startActivity(intent_addFriend);
			}
			
			break;
		}
		
	}


	
	//显示图片的设置
			public  void initImageLoader(){
				 // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
			    options = new DisplayImageOptions.Builder()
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
			//重写返回键
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
			
				// Handles the back key on key-down with the same save-before-leaving logic as the
				// back arrow. It returns true so the system's own back handling does not close the
				// screen while a save is pending.
				if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					
					if(PersonalFragment.CanChange.equals("0")){
						finish();
					}else if(PersonalFragment.CanChange.equals("1")){
						//数据发生了改变，要更新数据
						PersonalFragment.CanChange="0";
						//发送更新请求
			    		LoadingDialog.showDialog(this, "", true);
			        	RequestParams params=new RequestParams();
			        	params.addBodyParameter("userid", Base_UserId);
			        	StringBuffer buffer=new StringBuffer();//网络请求拼接
			        	for(int i=0;i<LabelAdapter.mInterest.size();i++){
							String s=LabelAdapter.mInterest.get(i);
							if(i==LabelAdapter.mInterest.size()-1){
								buffer.append(s);
							}else{
								buffer.append(s).append(",");
							}
						}
			        	params.addBodyParameter("interest", buffer.toString());
			        	MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CHANGE_LABEL, params, new RequestCallBack<Object>(){

							@Override
							public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
								String s=objectResponseInfo.result.toString();
					        	Log.i("changeLabel", s);
					        	try {
									JSONObject object=new JSONObject(s);
									if(object.getString("keys").equals("true")){
										finish();
									}else{
										PersonalFragment.CanChange="1";
										Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									PersonalFragment.CanChange="1";
									Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
								}
					        	LoadingDialog.dismissDialog();
							}

							@Override
							public void onFailure(HttpException e, String s) {
								LoadingDialog.dismissDialog();
								PersonalFragment.CanChange="1";
								Toast.makeText(PersonalInformationActivity.this, "网络异常 "+s, Toast.LENGTH_SHORT).show();
							}
						});
					}
					
				}
				else
				{
					// All other keys, and back-key events that are not key-down, keep their
					// default handling.
					return super.onKeyDown(keyCode, event);
				}
				return true;
			}
	
	/**
	 * Lists the membership entries parsed in `getData`, showing each entry's court name in the
	 * `tv_zhuchang` row layout.
	 */
	private class HuijiAdapter extends BaseAdapter{
		private ArrayList<ZhuchangData> huiji=new ArrayList<ZhuchangData>();
		
		public HuijiAdapter(ArrayList<ZhuchangData> huiji){
			// Replaces the empty list set on the field, so the adapter reads the list `getData`
			// just parsed.
			this.huiji=huiji;
		}

		@Override
		public int getCount() {
			return huiji.size();
		}

		@Override
		public Object getItem(int position) {
			return huiji.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since the entries carry no id used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call rather than reusing `convertView`.
			View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.tv_zhuchang, null);
			TextView tv=(TextView) view.findViewById(R.id.zhuchangText);
			tv.setText(huiji.get(position).getCourtname());
			return view;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in `onCreate` refreshes the page whenever the user comes back
		// from the edit, membership or home-court screens.
		getData();
	}
}
