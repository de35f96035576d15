/*
 * Lists the teams returned for the current user under contacts and lets them be followed or
 * opened. onCreateView inflates the layout, finds views in init, builds image options, then starts
 * getData, which on success replaces mData with the parsed "team" array and attaches a new
 * BallTeamAdapter. Each row shows logo, name, province, leader and member count; tapping the row
 * opens TeamHomePage by team id, while its button posts a follow request and relabels itself when
 * that succeeds. The register area opens CreateBallTeam.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.CreateBallTeam;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 联系人 球队
 */
public class BallTeamFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ListView ballteamlist;
	private DisplayImageOptions options;
	/**
	 * Starts empty and is replaced wholesale, not appended to, by getData; the adapter reads it
	 * directly.
	 */
	private List<ContactsData> mData = new ArrayList<ContactsData>();
	private LinearLayout team_Zhuce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_ball_team, container, false);
		// init must run first because getData's callback and the click wiring both use the views
		// it looks up.
		init();
		initImageLoader();
		getData();
		team_Zhuce.setOnClickListener(this);
		return view;
	}

	private void getData() {
		LoadingDialog.showDialog(getActivity(), "", true);
		RequestParams params = new RequestParams();
		// The user id comes from SPUtils here, while the follow request in the adapter reads
		// BaseActivity.getInstance().Base_UserId.
		params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
		MyApp.getInstance().getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, Contents.CONTACT_TEAM, params,
						new RequestCallBack<Object>() {

							@Override
							public void onSuccess(
									ResponseInfo<Object> objectResponseInfo) {
								String resultString = objectResponseInfo.result
										.toString();
								Log.i("team", resultString);
								try {
									JSONObject object = new JSONObject(
											resultString);
									// This endpoint reports success under "key", unlike the follow
									// endpoint's "keys"; any other value skips the adapter, so on
									// a first load the list stays empty.
									if (object.getString("key")
											.equals("true")) {
										String team = object.getString("team");
										mData = JSON.parseArray(team,
												ContactsData.class);
										BallTeamAdapter adapter = new BallTeamAdapter();
										ballteamlist.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								LoadingDialog.dismissDialog();
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								// Failure only dismisses the dialog and shows no message.
								LoadingDialog.dismissDialog();
							}
						});
	}

	private void init() {
		team_Zhuce = (LinearLayout) view.findViewById(R.id.team_Zhuce);
		ballteamlist = (ListView) view.findViewById(R.id.ballteamlist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_Zhuce:
			Intent intent = new Intent(getActivity(), CreateBallTeam.class);
			startActivity(intent);
			break;
		}
	}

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

	/**
	 * Binds one team per row, using the list position as the item id and a ViewHolder kept in the
	 * view tag.
	 */
	private class BallTeamAdapter extends BaseAdapter {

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

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.teamlist_item, null);
				holder = new ViewHolder();
				holder.teamLogo = (CircleImageView) convertView
						.findViewById(R.id.teamList_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.teamList_name);
				holder.leader = (TextView) convertView
						.findViewById(R.id.teamList_leader);
				holder.address = (TextView) convertView
						.findViewById(R.id.teamList_address);
				holder.teamList_button = (TextView) convertView
						.findViewById(R.id.teamList_button);
				// The button's label from the layout is captured once per inflated row; it is
				// restored on every bind so a recycled row that showed "已关注" for one team does not
				// carry that label to the next.
				holder.buttonText = holder.teamList_button.getText();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.teamList_button.setText(holder.buttonText);
			final ContactsData data = mData.get(position);

			ImageLoader.getInstance().displayImage(data.getTeamlogo(),
					holder.teamLogo, options);

			holder.name.setText(data.getTeamname());
			holder.address.setText(data.getProvince());
			holder.leader.setText("队长:  " + data.getTeamleader() + "|"
					+ data.getNum() + "人");

			// A final alias so the asynchronous follow callback can reach this row's button.
			final ViewHolder holder1 = holder;
			holder.teamList_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadingDialog.showDialog(getActivity(), "", true);
					RequestParams params = new RequestParams();
					params.addBodyParameter("userid", BaseActivity
							.getInstance().Base_UserId);
					params.addBodyParameter("guid", data.getTeamid());
					params.addBodyParameter("associateItemdefinitionid", "4");
					MyApp.getInstance()
							.getHttpUtils()
							.send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params,
									new RequestCallBack<Object>() {

										@Override
										public void onSuccess(
												ResponseInfo<Object> objectResponseInfo) {
											// The dialog is dismissed before the detach check; if
											// the fragment has lost its activity, the method
											// returns before calling SPUtils or touching views.
											LoadingDialog.dismissDialog();
											if (getActivity() == null) {
												return;
											}
											String resultString = objectResponseInfo.result
													.toString();
											Log.i("teamAddAttention",
													resultString
															+ SPUtils
																	.getUserId(getActivity())
															+ data.getTeamid());
											try {
												JSONObject object = new JSONObject(
														resultString);
												// On "keys" true the button switches to "已关注" and
												// stops accepting clicks.
												if (object.getString("keys")
														.equals("true")) {
													holder1.teamList_button
															.setText("已关注");
													holder1.teamList_button
															.setClickable(false);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(HttpException e,
												String msg) {
											// The toast needs an activity, so it is skipped when
											// detached, while the dialog is dismissed in either
											// case.
											if (getActivity() != null)
												Toast.makeText(getActivity(),
														"加载失败", Toast.LENGTH_SHORT)
														.show();
											LoadingDialog.dismissDialog();
										}
									});

				}
			});
			// Tapping anywhere else on the row opens the team's home page with its team id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							TeamHomePage.class);
					intent.putExtra("teamid", data.getTeamid());
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Holds the row views plus the button's original label, used to reset recycled rows.
		 */
		class ViewHolder {
			CircleImageView teamLogo;
			TextView name;
			TextView leader;
			TextView address;
			TextView teamList_button;
			CharSequence buttonText;
		}

	}

}
