/*
 * Shows a steward's profile page: onCreate binds the views, reads the steward id from the
 * launching intent, then starts three independent HTTP requests (follow status, profile with
 * resident courses, and recommended tee-time tickets). Each request's callback fills its own views
 * when the response arrives, so they can finish in any order. The steward id is state shared by
 * every request and every outgoing intent, so it must be set before the requests start. Two inner
 * adapters render the ticket and course lists. Tapping a ticket opens the order screen, and the
 * follow button only gets a click handler when the server reports the steward is not yet followed.
 */
package com.example.administrator.dididaqiu.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.example.administrator.dididaqiu.bean.CourtData;
import com.example.administrator.dididaqiu.bean.StewardTuijianData;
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

// 管家主页

public class StewardHomePage extends BaseActivity implements
		View.OnClickListener {
	/**
	 * stewardhomepage_back is the back arrow; onClick finishes the activity when it is tapped.
	 */
	private ImageView stewardHome_icon,stewardhomepage_back;// 管家图像

	private TextView stewardHome_name;// 管家姓名

	private TextView stewardHome_city;// 城市

	private TextView stewardHome_xingzuo;// 星座

	private ImageView stewardHome_xingzuoImg;// 星座图片

	private Button stewardHome_addGuanzhu;// 加关注
	private TextView steward_addFriend;//加好友

	private TextView steward_zhuchangshu;// 驻场数
	private MyListView steward_zhuchanglist;// 驻场球场

	private TextView steward_tochange;// 更改信息

	private TextView steward_id;// 管家工号

	private TextView steward_gerenjianjie;// 管家个人简介

	private TextView steward_service;

	private MyListView guanjiatuijianlist; // 管家为您推荐球票

	private ObservableScrollView steward_scrollView;// 管家界面的整体的滚动控件

	// 管家推荐数据List
	private ArrayList<StewardTuijianData> mData = new ArrayList<StewardTuijianData>();
	// 球场数据List
	private ArrayList<CourtData> cData = new ArrayList<CourtData>();
	/**
	 * Replaced by a new adapter on each successful ticket response; null until the first one
	 * arrives.
	 */
	private StewardticketlistAdapter tuijianAdapter;// 管家推荐球票适配器
	/**
	 * Built by initImageLoader before getData runs, so the avatar load in getData's callback finds
	 * it set.
	 */
	private DisplayImageOptions options;
	/**
	 * Header bar whose transparency follows the scroll position (see the scroll listener in
	 * onCreate).
	 */
	private LinearLayout stewardhomepage_top;

	/**
	 * Stays null when the intent has no extras. String concatenation then puts the text "null"
	 * into the request URLs.
	 */
	private String stewardId; // 管家的useid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steward_home_page);
		// Views must be bound here before any listener or request below touches them.
		init();
		// 取到管家的userid
		Bundle bundle = getIntent().getExtras();
		// Without extras, stewardId keeps its null default and the requests still run.
		if (bundle != null) {
			stewardId = bundle.getString("stewardid");
		}

		// The list and the scroll view are made non-focusable and focus is requested on the scroll
		// view, so the nested list does not take focus when it fills.
		guanjiatuijianlist.setFocusable(false);
		steward_scrollView.setFocusable(false);
		steward_scrollView.requestFocus();
		steward_scrollView
				.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

					@SuppressLint("NewApi")
					@Override
					public void onScrollChanged(
							ObservableScrollView scrollView, int x, int y,
							int oldx, int oldy) {
						// Header alpha follows the scroll offset: y / 100 up to y = 50, then held
						// at 0.5. For example, y = 30 gives 0.3, y = 50 gives 0.5, and y = 200
						// stays 0.5, so both branches meet at 50.
						if(y > 50){
							stewardhomepage_top.setAlpha(0.5f);
						} else{
							float alpha = (float) (y /100.0);
							stewardhomepage_top.setAlpha(alpha);
						}
					}
				});

		// 初始化显示图片
		initImageLoader();
		// 查询是否已关注
		getISGuanZhu();
		// 得到数据
		getData();
		// 得到管家为您推荐球票
		getTeetime();
		// 设置点击事件
		setclick();
	}

	/**
	 * 查询是否加入关注
	 * 
	 * @return void
	 */
	private void getISGuanZhu() {
		// Asks whether the current user (myuserid) follows this steward (userid). Category "3" is
		// the same value that addAttention sends.
		RequestParams params = new RequestParams();
		params.addBodyParameter("myuserid", Base_UserId);
		params.addBodyParameter("userid", stewardId);
		params.addBodyParameter("associateItemdefinitionid", "3");
		MyApp.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Contents.IS_GUANZHU, params,
						new RequestCallBack<Object>() {
							@Override
							public void onSuccess(
									ResponseInfo<Object> objectResponseInfo) {
								LoadingDialog.dismissDialog();
								String s = objectResponseInfo.result.toString();
								Log.i("attention", s);
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(s);
									// This endpoint reports success under "keys", while the
									// profile and ticket endpoints use "key".
									if (jsonObject.getString("keys").equals(
											"true")) {
										// Only status "2" wires the button to addAttention. Any
										// other value labels it as already followed and leaves it
										// without a handler.
										if (jsonObject.getString("guanzhu")
												.equals("2")) {
											stewardHome_addGuanzhu
													.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															addAttention();
														}
													});
										} else {
											stewardHome_addGuanzhu.setText("已关注");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException e, String s) {
								Toast.makeText(getApplicationContext(),
										"加载失败" + s, 0).show();
								LoadingDialog.dismissDialog();
							}
						});
	}

	/**
	 * 得到管家为您推荐球票
	 * 
	 * @return void
	 */
	private void getTeetime() {
		// The steward id is appended straight to the recommendation URL as a path or query suffix.
		String teepath = Contents.STEWARD_TUIJIAN + stewardId;
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, teepath, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						LoadingDialog.dismissDialog();
						String s = responseInfo.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(s);
							if (json.getString("key").equals("true")) {
								String data = json.getString("data");
								// The parsed list replaces the field wholesale; the new adapter
								// below holds that same list object.
								mData = (ArrayList<StewardTuijianData>) JSON
										.parseArray(data,
												StewardTuijianData.class);
								tuijianAdapter = new StewardticketlistAdapter(
										mData);
								guanjiatuijianlist.setAdapter(tuijianAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Failures are ignored here: no toast, and the ticket list simply stays empty.
					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}

	/**
	 * 通过用户id得到数据
	 * 
	 * @return void
	 */
	private void getData() {
		// Profile request: the response carries a "housekeeper" object for the text fields and a
		// "court" array for the resident courses.
		String path = Contents.STEWARD_HOMEPAGE + stewardId;
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
					
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						LoadingDialog.dismissDialog();
						String s = responseInfo.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(s);
							if (json.getString("key").equals("true")) {
								String housekeeper = json
										.getString("housekeeper");
								JSONObject housekeeperObject = new JSONObject(
										housekeeper);
								stewardHome_name.setText(housekeeperObject
										.getString("realname"));
								steward_service.setText(housekeeperObject
										.getString("service"));
								steward_gerenjianjie.setText(housekeeperObject
										.getString("biography"));
								steward_id.setText(housekeeperObject
										.getString("workno"));
								
								// org.json's getString returns the text "null" for a JSON null, so
								// both "null" and "" clear the city label.
								if(!housekeeperObject.getString("city").equals("null")&&!housekeeperObject.getString("city").equals("")){
									stewardHome_city.setText(housekeeperObject.getString("city"));
								}
								else{
									stewardHome_city.setText("");

								}
								// A missing or empty constellation hides both the label and the
								// icon. For "null", the later check at the end of this block
								// switches them to INVISIBLE instead, so they keep their layout
								// space.
								if (housekeeperObject.getString("constellation")
										.equals("null")
										||housekeeperObject.getString("constellation").equals("")) {
									stewardHome_xingzuo.setVisibility(View.GONE);
									stewardHome_xingzuoImg.setVisibility(View.GONE);
								}
								// 星座根据得到的星座名称配相应的图
								if (housekeeperObject.getString("constellation")
										.equals("白羊座")) {
									// Each known constellation name picks its icon drawable. A
									// name that matches none of the checks leaves the icon's
									// background unchanged.
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.muyangzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("金牛座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.jinniuzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("双子座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.shuangzizuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("巨蟹座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.juxiezuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("狮子座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.shuangzizuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("处女座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.chunvzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("天秤座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.tianpingzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("天蝎座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.tianhezuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("射手座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.sheshouzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("摩羯座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.mojiezuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("水瓶座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.shuipingzuo);
								}
								if (housekeeperObject.getString("constellation")
										.equals("双鱼座")) {
									stewardHome_xingzuoImg
											.setBackgroundResource(R.drawable.shuangyuzuo);
								}
								
								// This runs after the GONE check above and overrides it for "null"
								// only.
								if(housekeeperObject.getString("constellation").equals("null")){
									stewardHome_xingzuoImg.setVisibility(View.INVISIBLE);
									stewardHome_xingzuo.setVisibility(View.INVISIBLE);
								}
								// 图像的显示
								ImageLoader.getInstance().displayImage(
										housekeeperObject.getString("logo"),
										stewardHome_icon, options);

								// Every resident course is listed and counted. An empty array
								// shows "0" with an empty list.
								String court = json.getString("court");
								cData = (ArrayList<CourtData>) JSON.parseArray(
										court, CourtData.class);
								steward_zhuchangshu.setText(cData.size()+"");
								StewardZHuchangAdapter stewardZHuchangAdapter = new StewardZHuchangAdapter(cData);
								steward_zhuchanglist.setAdapter(stewardZHuchangAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Failures are ignored; the profile views keep their layout defaults.
					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}

	/**
	 * 设置点击事件
	 * 
	 */
	private void setclick() {
		// Only these three views send clicks to onClick.
		steward_tochange.setOnClickListener(this);
		stewardhomepage_back.setOnClickListener(this);
		steward_addFriend.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		
		stewardHome_addGuanzhu = (Button) findViewById(R.id.stewardHome_addGuanzhu);
		steward_addFriend = (TextView) findViewById(R.id.steward_addFriend);
		
		
		stewardhomepage_back = (ImageView) findViewById(R.id.stewardhomepage_back);
		stewardHome_city = (TextView) findViewById(R.id.stewardHome_city);
		stewardHome_xingzuoImg = (ImageView) findViewById(R.id.stewardHome_xingzuoImg);
		stewardHome_xingzuo = (TextView) findViewById(R.id.stewardHome_xingzuo);
		stewardHome_icon = (ImageView) findViewById(R.id.stewardHome_icon);
		steward_zhuchangshu = (TextView) findViewById(R.id.steward_zhuchangshu);
		steward_zhuchanglist = (MyListView) findViewById(R.id.steward_zhuchanglist);
		steward_id = (TextView) findViewById(R.id.steward_id);
		steward_gerenjianjie = (TextView) findViewById(R.id.steward_gerenjianjie);
		steward_service = (TextView) findViewById(R.id.steward_service);
		stewardHome_name = (TextView) findViewById(R.id.stewardHome_name);
		steward_tochange = (TextView) findViewById(R.id.steward_tochange);
		guanjiatuijianlist = (MyListView) findViewById(R.id.guanjiatuijianlist);
		steward_scrollView = (ObservableScrollView) findViewById(R.id.steward_scrollView);
		stewardhomepage_top = (LinearLayout) findViewById(R.id.stewardhomepage_top);
	}

	/**
	 * 设置事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id to the edit, QR code, back and chat actions.
		switch (v.getId()) {
		case R.id.steward_tochange:// 修改资料
			startActivity(new Intent(getApplicationContext(),
					StewardChangeInfomation.class));
			break;
			case R.id.iv_qrcode:
				Intent intent = new Intent(getApplicationContext(), MyCoreActivity.class);
				// The QR screen receives the steward id prefixed with "addSt" as its text.
				intent.putExtra("text","addSt"+ stewardId);
				startActivity(intent);
				break;
		case R.id.stewardhomepage_back:
			finish();
			break;
		case R.id.steward_addFriend:
			// 进入聊天界面
			Intent intenttalk = new Intent(getApplicationContext(), WebTalk.class);
			// Opens the chat screen with this steward as the peer, using type "3".
			intenttalk.putExtra("talkid", stewardId);
			intenttalk.putExtra("type", "3");
			startActivity(intenttalk);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化显示图片的参数
	 * 
	 */
	public void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and there is no alpha channel.
		// default_head covers loading, failure and empty URIs. A RoundedBitmapDisplayer radius of
		// 0 gives square corners.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.default_head)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.default_head)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.default_head)
				// 设置图片Uri为空或是错误的时候显示的图片
				.delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	/**
	 * 管家推荐球票适配器
	 * 
	 */
	private class StewardticketlistAdapter extends BaseAdapter {
		/**
		 * The initializer is overwritten by the constructor, so the adapter reads the list it was
		 * given.
		 */
		private ArrayList<StewardTuijianData> mData = new ArrayList<StewardTuijianData>();

		public StewardticketlistAdapter(ArrayList<StewardTuijianData> mData) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeated
			// findViewById calls. Only a fresh row inflates and looks up its five text views.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.steward_ticket_item, null);
				holder = new ViewHolder();
				holder.steward_tuijianName = (TextView) convertView
						.findViewById(R.id.steward_tuijianName);
				holder.steward_tuijianTime = (TextView) convertView
						.findViewById(R.id.steward_tuijianTime);
				holder.steward_tuijianPrice = (TextView) convertView
						.findViewById(R.id.steward_tuijianPrice);
				holder.steward_tuijianNum = (TextView) convertView
						.findViewById(R.id.steward_tuijianNum);
				holder.steward_tuijianHole = (TextView) convertView
						.findViewById(R.id.steward_tuijianHole);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.steward_tuijianName.setText(mData.get(position)
					.getCourtname());
			// Row text is built from the bean: remaining tickets, date with tee time, price with a
			// yuan sign, and hole count.
			holder.steward_tuijianNum.setText("余："
					+ mData.get(position).getNum() + "张票");
			holder.steward_tuijianTime.setText(mData.get(position).getDate()
					+ "丨Tee-time：" + mData.get(position).getStarttime());
			holder.steward_tuijianPrice.setText("￥"
					+ mData.get(position).getPrice());
			holder.steward_tuijianHole.setText(mData.get(position).getHolenum()
					+ "洞");
			
			// The listener is reattached on every bind so that a recycled row opens the ticket at
			// its current position, not at the position it was first inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),StewardOrder.class);
					// Passes every displayed field plus the tee-time id and steward id, so the
					// order screen needs no further lookup.
					intent.putExtra("num", mData.get(position).getNum());
					intent.putExtra("name",mData.get(position).getCourtname());
					intent.putExtra("price",mData.get(position).getPrice());
					intent.putExtra("data",mData.get(position).getDate());
					intent.putExtra("time",mData.get(position).getStarttime());
					intent.putExtra("hole",mData.get(position).getHolenum());
					intent.putExtra("id",mData.get(position).getTeetimequanid());
					intent.putExtra("stewardid", stewardId);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView steward_tuijianName, steward_tuijianTime,
					steward_tuijianPrice, steward_tuijianNum,
					steward_tuijianHole;
		}

	}

	/**
	 * 驻场球场的适配器
	 *
	 */
	private class StewardZHuchangAdapter extends BaseAdapter{
		/**
		 * Replaced by the list passed to the constructor. The inflater is taken from the
		 * application context once per adapter.
		 */
		private ArrayList<CourtData> cData = new ArrayList<CourtData>();
		private LayoutInflater mInflater;
		public StewardZHuchangAdapter(ArrayList<CourtData> cData) {
			this.cData = cData;
			mInflater = LayoutInflater.from(getApplicationContext());
		}
		@Override
		public int getCount() {
			return cData.size();
		}

		@Override
		public Object getItem(int position) {
			return cData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; each row shows
			// only the course name.
			View view = mInflater.inflate(R.layout.tv_zhuchang, null);
			TextView tv = (TextView) view.findViewById(R.id.zhuchangText);
			tv.setText(cData.get(position).getCourtname());
			return view;
		}
	}
	
	
	/**
	 * 添加关注
	 */

	private void addAttention() {
		RequestParams params = new RequestParams();
		// Sends the current user and the steward (as "guid") with category "3", the same category
		// the status query uses.
		params.addBodyParameter("userid", BaseActivity.getInstance().Base_UserId);
		params.addBodyParameter("guid", stewardId);
		params.addBodyParameter("associateItemdefinitionid","3");
		MyApp.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params,
						new RequestCallBack<Object>() {
							@Override
							public void onSuccess(
									ResponseInfo<Object> objectResponseInfo) {
								LoadingDialog.dismissDialog();
								String s = objectResponseInfo.result.toString();
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(s);
									if (jsonObject.getString("keys").equals(
											"true")) {
										// On success, the button is relabeled and disabled so the
										// follow request cannot be sent twice.
										stewardHome_addGuanzhu.setText("已关注");
										stewardHome_addGuanzhu
												.setEnabled(false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException e, String s) {
								// Failure shows a short toast; the button stays enabled, so the
								// user can tap again.
								Toast.makeText(getApplicationContext(),
										"加载失败", 0).show();
								LoadingDialog.dismissDialog();
							}
						});
	}
}
