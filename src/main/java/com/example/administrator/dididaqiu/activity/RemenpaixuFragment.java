/*
 * Shows court search results in a list. onCreateView finds the ListView, builds the image options
 * and reads bookcity, booktime and bookname from the host activity's intent extras, then getdata
 * sends one GET. The query uses name and time from those extras plus
 * HomePageFragment.book_defult_city, which is given a fallback when empty, and asks for results by
 * price. A reply with key "true" is parsed with fastjson into CourtData items and handed to a new
 * RemenpaixuAdapter, whose rows open CourtDetailActivity for the tapped court.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.CourtData;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场搜索
 */

public class RemenpaixuFragment extends Fragment {

	private View view;
	private ListView remen_list;
	private ArrayList<CourtData> mData = new ArrayList<CourtData>();
	private RemenpaixuAdapter remenpaixuAdapter;
	private DisplayImageOptions options;
	private String city = "";
	private String time = "";
	private String name = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.remenpaixu, container, false);
		init();
		// The fallback is written into the static field itself, so other code reading
		// book_defult_city sees it too.
		if (TextUtils.isEmpty(HomePageFragment.book_defult_city)) {
			HomePageFragment.book_defult_city = "北京市";
		}
		// Must run before getdata, because rows bound after the reply use options.
		initImageLoader();

		// Missing extras leave the fields as empty strings, and empty name and time are still
		// encoded into the query.
		Bundle bundle = getActivity().getIntent()
				.getExtras();
		if (bundle != null) {
			city = bundle.getString("bookcity", "");
			time = bundle.getString("booktime", "");
			name = bundle.getString("bookname", "");
		}

		getdata();

		return view;
	}

	private void getdata() {

		// Each value goes through Uri.encode, so spaces and non-ASCII text such as the city name
		// are percent-encoded before joining the query.
		String path = Contents.QIUCHANG_SOUSUO + "&courtname="
				+ Uri.encode(name) + "&city="
				+ Uri.encode(HomePageFragment.book_defult_city) + "&by=price&date=" + Uri.encode(time);
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
						LoadingDialog.dismissDialog();
						String result = objectResponseInfo.result.toString();
						try {
							JSONObject object = new JSONObject(result);
							// This endpoint answers with key, not keys as the account requests do.
							// A key other than "true", or an empty data array, shows the no-data
							// toast; a body that is not valid JSON only prints the stack trace and
							// leaves the list unchanged.
							String key = object.getString("key");
							if (key.equals("true")) {
								String court = object.getString("data");
								mData = (ArrayList<CourtData>) JSON
										.parseArray(court, CourtData.class);
								// A new adapter is built for each reply, so the fragment's mData
								// and the adapter's list are the same object.
								remenpaixuAdapter = new RemenpaixuAdapter(mData);
								remen_list.setAdapter(remenpaixuAdapter);
								if (mData.size()==0) {
									Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getActivity(), "加载失败",
								Toast.LENGTH_SHORT).show();
						LoadingDialog.dismissDialog();
					}
				});

	}

	private void init() {

		remen_list = (ListView) view.findViewById(R.id.remen_list);

	}

	/**
	 * Appends s / 10 and then s % 10, which pads a single digit to two: 7 gives "07", 42 gives
	 * "42", and 123 gives "123" (12, then 3).
	 */
	public static String format(long s) {
		StringBuilder sb = new StringBuilder();
		sb.append(s / 10).append(s % 10);
		return sb.toString();
	}

	/**
	 * Shared by every row: images are cached in memory and on disk, decoded as RGB_565 and
	 * subsampled by a whole-number factor. default_ballground shows while loading, on failure and
	 * for an empty URI, and RoundedBitmapDisplayer(0) uses a corner radius of 0.
	 */
	public void initImageLoader() {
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
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	private class RemenpaixuAdapter extends BaseAdapter {

		/**
		 * Replaced at once by the list passed to the constructor.
		 */
		private ArrayList<CourtData> mData = new ArrayList<CourtData>();

		public RemenpaixuAdapter(ArrayList<CourtData> mData) {
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			final ViewHolder viewHolder;

			// Recycled rows reuse the ViewHolder kept in the tag, so the findViewById lookups run
			// only when a row is first inflated.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.courtlist_item, null);
				viewHolder = new ViewHolder();

				viewHolder.court_listitem = (LinearLayout) view
						.findViewById(R.id.court_listitem);
				viewHolder.courtlist_Logo = (ImageView) view
						.findViewById(R.id.myHostGround_logo);
				viewHolder.courtlist_name = (TextView) view
						.findViewById(R.id.myHostGround_name);
				viewHolder.courtlist_address = (TextView) view
						.findViewById(R.id.myHostGround_load);
				viewHolder.myHostGround_price = (TextView) view
						.findViewById(R.id.myHostGround_price);
				viewHolder.myHostGround_returnPrice = (TextView) view
						.findViewById(R.id.myHostGround_returnPrice);
				viewHolder.myHostGround_dong = (TextView) view
						.findViewById(R.id.myHostGround_dong);
				viewHolder.myHostGround_type = (TextView) view
						.findViewById(R.id.myHostGround_type);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Price and gold get fixed prefixes and holenum gets a fixed suffix before display.
			viewHolder.courtlist_name.setText(mData.get(i).getCourtname());
			viewHolder.courtlist_address.setText(mData.get(i).getAddress());
			viewHolder.myHostGround_price.setText("￥" + mData.get(i).getPrice());
			viewHolder.myHostGround_returnPrice.setText("返" + mData.get(i).getGold());
			viewHolder.myHostGround_dong.setText(mData.get(i).getHolenum() + "洞");
			viewHolder.myHostGround_type.setText(mData.get(i).getCourttype());
			ImageLoader.getInstance().displayImage(mData.get(i).getCourtlogo(),
					viewHolder.courtlist_Logo, options);
			// A new listener is set on every bind, so the captured position i always matches the
			// item the row currently shows; its courtid goes to CourtDetailActivity.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),
							CourtDetailActivity.class);
					intent.putExtra("courtid", mData.get(i).getCourtid());
					startActivity(intent);

				}
			});

			return view;
		}

		class ViewHolder {
			LinearLayout court_listitem;
			ImageView courtlist_Logo;
			TextView courtlist_name;
			TextView courtlist_address;
			TextView myHostGround_price;
			TextView myHostGround_returnPrice;
			TextView myHostGround_dong;
			TextView myHostGround_type;
		}
	}

}
