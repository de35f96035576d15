/*
 * Shows people the server reports as sharing a team, a home court or interests with the current
 * user. onCreate wires the back button, builds the image options, starts getData and shows a
 * one-time hint panel. getData posts the user id and, on success, appends three parsed arrays to
 * mData and attaches a new MyAdapter. MyAdapter reads mData directly for each row, and tapping a
 * row's attention view opens that person's profile by user id.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 相似兴趣
 */

public class SimilarInterest extends BaseActivity {

	private ListView mListView;

	/**
	 * Filled only by getData, in team, court, interest order; MyAdapter reads this list itself
	 * rather than a copy, so row order follows that grouping.
	 */
	private ArrayList<ContactsData> mData = new ArrayList<ContactsData>();
	/**
	 * Set by initImageLoader and passed to every displayImage call in getView, so it has to exist
	 * before any row is bound.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_similar_interest);
		mListView = (ListView) findViewById(R.id.similar_interest_ListView);
		final LinearLayout label = (LinearLayout) findViewById(R.id.similar_interest_label);
		final Button iKnow = (Button) findViewById(R.id.similar_interest_iKnow);
		findViewById(R.id.similar_interest_Back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Runs before getData so that options is already built when the asynchronous response
		// arrives and rows start binding.
		initImageLoader();
		getData();
		// A first-visit flag: while it is true the hint label stays visible until the button is
		// tapped, which hides it and stores false so later launches take the else branch.
		if (SPUtils.getFirstSI(getApplicationContext())) {
			label.setVisibility(View.VISIBLE);
			iKnow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					label.setVisibility(View.GONE);
					SPUtils.setFirstSI(getApplicationContext(), false);
				}
			});
		}else {
			label.setVisibility(View.GONE);
		}
	}

	private void getData() {
		// The dialog is dismissed in both callbacks; in onSuccess the dismiss comes after the try
		// block, so it still runs when parsing throws JSONException.
		LoadingDialog.showDialog(this, "", true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", Base_UserId);
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Contents.CONTACT_SIMILAR_INTEREST, params,
						new RequestCallBack<Object>() {

							@Override
							public void onSuccess(
									ResponseInfo<Object> objectResponseInfo) {
								String resultString = objectResponseInfo.result
										.toString();
								Log.i("similarInterest", resultString);
								try {
									JSONObject object = new JSONObject(
											resultString);
									// getString throws JSONException if "keys" is absent, which
									// the catch below absorbs; any value other than "true" shows
									// the no-matches toast instead of a list.
									if (object.getString("keys").equals("true")) {
										String xtteam = object
												.getString("xtteam");
										String xtcourt = object
												.getString("xtcourt");
										String xtinterest = object
												.getString("xtinterest");

										// Each array is parsed separately and appended in turn, so
										// a contact present in two arrays, say xtteam and
										// xtinterest, appears as two rows.
										ArrayList<ContactsData> xtteamData = (ArrayList<ContactsData>) JSON
												.parseArray(xtteam,
														ContactsData.class);
										ArrayList<ContactsData> xtcourtData = (ArrayList<ContactsData>) JSON
												.parseArray(xtcourt,
														ContactsData.class);
										ArrayList<ContactsData> xtinterestData = (ArrayList<ContactsData>) JSON
												.parseArray(xtinterest,
														ContactsData.class);
										mData.addAll(xtteamData);
										mData.addAll(xtcourtData);
										mData.addAll(xtinterestData);

										// A fresh adapter is attached on every successful
										// response; it holds no data of its own and sizes itself
										// from mData.
										MyAdapter adapter = new MyAdapter();
										mListView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(SimilarInterest.this,
												"您还没有同道中人哦", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								LoadingDialog.dismissDialog();
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								// The failure toast appends the library's message text to the
								// busy-network notice.
								LoadingDialog.dismissDialog();
								Toast.makeText(SimilarInterest.this,
										"网络繁忙 " + msg, Toast.LENGTH_SHORT)
										.show();
							}
						});

	}

	/**
	 * Binds one ContactsData per row, using the list position as the item id and a ViewHolder
	 * stored in the view tag to skip repeated lookups.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflation and view lookups happen only for a new row; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SimilarInterest.this)
						.inflate(R.layout.adapter_similarinterest, null);
				holder = new ViewHolder();
				holder.img = (CircleImageView) convertView
						.findViewById(R.id.similar_interest_adapter_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_name);
				holder.edge = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_edge);
				holder.homeCourt = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_homeCourt);
				holder.team = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_team);
				holder.addAttention = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_addAttention);
				holder.similar = (TextView) convertView
						.findViewById(R.id.similar_interest_adapter_similar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ContactsData data = mData.get(position);
			// With the options from initImageLoader, default_head appears while loading, on
			// failure and for an empty URI.
			ImageLoader.getInstance().displayImage(data.getUserlogo(),
					holder.img, options);

			holder.name.setText(data.getRealname());
			holder.similar.setText(data.getXt());
			// An empty court or team name prints the placeholder "无" after the label instead of
			// leaving it blank.
			if (data.getCourtname().equals("")) {
				holder.homeCourt.setText("主场:  无");
			} else {
				holder.homeCourt.setText("主场:  " + data.getCourtname());
			}
			if (data.getTeamname().equals("")) {
				holder.team.setText("球队:  无");
			} else {
				holder.team.setText("球队:  " + data.getTeamname());
			}
			if (data.getEdge().equals("")) {
				holder.edge.setVisibility(View.GONE);
			} else {
				// a recycled row may have hidden this view
				holder.edge.setVisibility(View.VISIBLE);
				holder.edge.setText("差点:" + data.getEdge());
			}
			// The listener is replaced on each bind so the captured data matches the row's current
			// contact, not the one it showed before recycling.
			holder.addAttention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							PersonalInformationActivity.class);
					intent.putExtra("userid", data.getUserid());
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Holds the seven row views found once at inflation time.
		 */
		class ViewHolder {
			CircleImageView img;
			TextView name;
			TextView edge;
			TextView homeCourt;
			TextView team;
			TextView addAttention;
			TextView similar;
		}

	}

	/**
	 * RGB_565 uses two bytes per pixel instead of four for ARGB_8888, IN_SAMPLE_INT downsamples by
	 * whole-number factors, and RoundedBitmapDisplayer(0) uses a zero corner radius.
	 */
	public void initImageLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				// 设置图片在下载前是否重置，复位
				.showImageOnLoading(R.drawable.default_head)
				// 下载期间显示图片
				.showImageOnFail(R.drawable.default_head)
				// 图片加载失败
				.showImageForEmptyUri(R.drawable.default_head)
				.delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
}
