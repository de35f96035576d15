/*
 * Fetches a list of golf courts with a GET request whose URL ends in the user id, and shows a
 * loading dialog until the reply arrives. The whole response body is parsed as a JSON array into
 * mData. A new MyhomegroundlistAdapter is then attached to show each court's logo, name, hole
 * count, level, address, price and gold. Tapping a row opens CourtDetailActivity with that court's
 * "courtid". A failed request dismisses the dialog and shows a toast.
 */
package com.example.administrator.dididaqiu.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.CourtDetailActivity;
import com.example.administrator.dididaqiu.bean.MyHostGroundData;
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

public class MyHomeGroundActivity extends BaseActivity {
	private ListView myhomegroundlist;
	private DisplayImageOptions options;
	/**
	 * Empty until onSuccess replaces it. The adapter reads this field on every call, so an adapter
	 * attached before the reply shows no rows.
	 */
	private  ArrayList<MyHostGroundData>mData=new ArrayList<MyHostGroundData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_ground);
		//定义一些初始化
		init();
		//初始化ImageLoader
		initImageLoader();
		//请求数据
		getData();
		//返回按钮
		findViewById(R.id.myhomeground_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Gives the list an adapter over the still-empty mData. The success callback later
		// replaces it with a new adapter over the parsed list.
		final MyhomegroundlistAdapter myhomegroundlistAdapter=new MyhomegroundlistAdapter();
		myhomegroundlist.setAdapter(myhomegroundlistAdapter);
		myhomegroundlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getApplicationContext(), CourtDetailActivity.class));
			}
		});
	}
	
	private void getData() {
		// Shown before the request, and dismissed in both onSuccess and onFailure so that it never
		// stays on screen after a reply.
		LoadingDialog.showDialog(MyHomeGroundActivity.this, "", true);
		// The id is appended straight onto the URL, and the request sends no body parameters.
		String address= Contents.MY_HOSTGROUND + Base_UserId;
		MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, address, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String json = responseInfo.result.toString();
				Log.i("myHostGround", json);

				// The body itself is the array, with no wrapper object. Each element maps to a
				// MyHostGroundData bean through fastjson.
				mData = (ArrayList<MyHostGroundData>) JSON.parseArray(json, MyHostGroundData.class);
				myhomegroundlist.setAdapter(new MyhomegroundlistAdapter());

				LoadingDialog.dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDialog.dismissDialog();
				// The toast shows a fixed "busy network" text followed by the library's failure
				// message.
				Toast.makeText(MyHomeGroundActivity.this, "网络繁忙 " + msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void init() {
		myhomegroundlist = (ListView) findViewById(R.id.myhomegroundlist);
	}

	public void initImageLoader() {
		// All three fallbacks (loading, failure and empty URI) use default_ballground, so a court
		// with no logo URL still shows an image.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.default_ballground)
				.showImageOnFail(R.drawable.default_ballground)
				.showImageForEmptyUri(R.drawable.default_ballground)
				.delayBeforeLoading(0)
				.displayer(new RoundedBitmapDisplayer(0))// 设置为圆角,因为要用得到的是图片，所以在这里设为0就好
				.build();
	}
	
	class MyhomegroundlistAdapter extends BaseAdapter{
		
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
			ViewHolder viewHolder;
			if (convertView == null) {
				// Inflated once per recycled view. The child references are cached in a ViewHolder
				// tag so later binds skip findViewById.
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.courtlist_item, null);
				viewHolder=new ViewHolder();
				viewHolder.logo = (ImageView) convertView.findViewById(R.id.myHostGround_logo);
				viewHolder.name= (TextView) convertView.findViewById(R.id.myHostGround_name);
				viewHolder.type= (TextView) convertView.findViewById(R.id.myHostGround_type);
				viewHolder.dong= (TextView) convertView.findViewById(R.id.myHostGround_dong);
				viewHolder.distance= (TextView) convertView.findViewById(R.id.myHostGround_distance);
				viewHolder.load= (TextView) convertView.findViewById(R.id.myHostGround_load);
				viewHolder.myHostGround_price= (TextView) convertView.findViewById(R.id.myHostGround_price);
				viewHolder.myHostGround_returnPrice= (TextView) convertView.findViewById(R.id.myHostGround_returnPrice);
				convertView.setTag(viewHolder);
			}else {
				viewHolder= (ViewHolder) convertView.getTag();
			}


			// Declared final so that the click listener below can read this row's court id.
			final MyHostGroundData data = mData.get(position);
			viewHolder.name.setText(data.getCourtname());
			// Builds display text from the raw values. For example, holenum 18 shows "18洞", gold
			// 50 shows "返50" and price 600 shows "¥600".
			viewHolder.dong.setText(data.getHolenum()+"洞");
			viewHolder.type.setText(data.getLevel());
			viewHolder.load.setText(data.getAddress());
			viewHolder.myHostGround_returnPrice.setText("返"+data.getGold());
			viewHolder.myHostGround_price.setText("¥"+data.getPrice());

			ImageLoader.getInstance().displayImage(data.getCourtlogo(), viewHolder.logo, options);

			// The listener is set again on every bind, so a recycled row sends the courtid of the
			// court it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), CourtDetailActivity.class);
					intent.putExtra("courtid", data.getCourtid());
					startActivity(intent);
				}
			});

			return convertView;
		}
		
		class ViewHolder{
			ImageView logo;//图片
			TextView name;//名称
			TextView load;//地址
			TextView type;//类型
			TextView dong;//洞数
			TextView distance;//距离
			TextView myHostGround_price;//价格
			TextView myHostGround_returnPrice;//返现
		}
	}
}
