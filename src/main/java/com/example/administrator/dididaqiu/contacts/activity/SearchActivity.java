/*
 * Searches users by the typed text and lists the matches. A tap on the search bar clears the
 * current rows and posts the trimmed text as the "search" field to Contents.SEARCH while a loading
 * dialog shows. A successful response goes to JsonData, which either swaps in the parsed rows with
 * a fresh MyAdapter or shows a toast. MyAdapter reads the activity's mData field on every call,
 * and each row opens PersonalInformationActivity for that user. initImageLoader runs in onCreate
 * before any row can be drawn, because getView passes its options to ImageLoader.
 */
package com.example.administrator.dididaqiu.contacts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.SearchListData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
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

public class SearchActivity extends ActionBarActivity {
	
	/**
	 * Rows shown by MyAdapter. It is emptied at the start of each search and replaced by a new
	 * list when a response reports "true".
	 */
	private ArrayList<SearchListData> mData = new ArrayList<SearchListData>();
	
	/**
	 * Built once by initImageLoader. Every getView call passes it to ImageLoader, so it must exist
	 * before the list shows rows.
	 */
	private DisplayImageOptions options;
	
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		final EditText searchText = (EditText) findViewById(R.id.search_searchText);
		View back = findViewById(R.id.search_Back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard before finishing, so it does not stay open over the previous
				// screen.
				MyApp.hideSoftKeyboard(searchText);
				SearchActivity.this.finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.search_listView);
		
		initImageLoader();
		
		LinearLayout search = (LinearLayout) findViewById(R.id.search_search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input sends no request and only shows a toast.
				if(!TextUtils.isEmpty(searchText.getText())){
					
					mData.clear();
					// Clearing and refreshing first removes the previous results while the new
					// request runs. Before the first successful search there is no adapter, so the
					// refresh is skipped.
					if (listView.getAdapter() != null) ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
					String search =  searchText.getText().toString().trim();
					RequestParams params = new RequestParams();
					params.addBodyParameter("search", search);
					// The dialog is shown before the request and is closed in onFailure and in every
					// outcome of JsonData.
					LoadingDialog.showDialog(SearchActivity.this, "", true);
					MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.SEARCH, params, new RequestCallBack<Object>() {

						@Override
						public void onSuccess(
								ResponseInfo<Object> objectResponseInfo) {
							JsonData(objectResponseInfo);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							LoadingDialog.dismissDialog();
							Toast.makeText(SearchActivity.this, "数据请求失败" + s, Toast.LENGTH_SHORT).show();
						}
					});
				}else {
					Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Parses the server reply. Only a "key" of "true" fills the list; "false" means no match, and
	 * any other value counts as a failed request. A missing "key" field or invalid JSON throws
	 * JSONException, which ends in the same failure toast.
	 */
	private void JsonData(ResponseInfo<Object> objectResponseInfo){
		String s = objectResponseInfo.result.toString();
		Log.i("search", s);
		try {
			JSONObject json = new JSONObject(s);
			String key = json.getString("key");
			if(key.equals("true")){
				LoadingDialog.dismissDialog();
				String infos = json.getString("infos");
				// mData now points to a new list. The new adapter reads the field itself, so it
				// shows these rows, and the next search clears this list.
				mData = (ArrayList<SearchListData>) JSON.parseArray(infos, SearchListData.class);
				listView.setAdapter(new MyAdapter());
				
				
			}else if(key.equals("false")){
				LoadingDialog.dismissDialog();
				Toast.makeText(SearchActivity.this, "没有该数据匹配", Toast.LENGTH_SHORT).show();
			}else {
				LoadingDialog.dismissDialog();
				Toast.makeText(SearchActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LoadingDialog.dismissDialog();
			Toast.makeText(SearchActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	 
	 /**
	  * Reads mData from the enclosing activity instead of holding its own copy, so it always
	  * follows the latest reassignment in JsonData.
	  */
	 private class MyAdapter extends BaseAdapter{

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
			// Recycled rows keep their looked-up child views in a ViewHolder stored as the view's
			// tag, so findViewById runs only when a row is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				 viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.adapter_ball, null);
				viewHolder.label = (TextView) convertView.findViewById(R.id.ball_adapter_label);
				viewHolder.userlogo = (CircleImageView) convertView.findViewById(R.id.ball_adapter_img);
				viewHolder.name = (TextView) convertView.findViewById(R.id.ball_adapter_name);
				viewHolder.homecourt = (TextView) convertView.findViewById(R.id.ball_adapter_homecourt);
				viewHolder.team = (TextView) convertView.findViewById(R.id.ball_adapter_team);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The shared adapter_ball row has a label that search results never use.
			viewHolder.label.setVisibility(View.GONE);
			final SearchListData data = mData.get(position);
			ImageLoader.getInstance().displayImage(data.getUserlogo(), viewHolder.userlogo, options);
			viewHolder.name.setText(data.getRealname());
			// An empty home court or team name is shown as "无" rather than left blank after the
			// prefix.
			if (!data.getHomecourt().equals(""))
				viewHolder.homecourt.setText("主场： " + data.getHomecourt());
			else
				viewHolder.homecourt.setText("主场： 无");
			if (!data.getUserinteam().equals(""))
				viewHolder.team.setText("球队： " + data.getUserinteam());
			else
				viewHolder.team.setText("球队： 无");
			
			// The listener is set again on every bind, so a recycled row opens the user it
			// currently shows. The profile screen receives both userid and username.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SearchActivity.this, PersonalInformationActivity.class);
					intent.putExtra("userid", data.getUserid());
					intent.putExtra("username", data.getUsername());
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		 class ViewHolder{
			TextView label;
			CircleImageView userlogo;
			TextView name;
			TextView homecourt;
			TextView team;
		}
		 
	 }
	 
	 
		/**
		 * Gives avatars memory and disk caching and RGB_565 bitmaps, with default_head while
		 * loading, on failure and for an empty URI.
		 */
		public void initImageLoader() {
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
					.delayBeforeLoading(0).displayer(new RoundedBitmapDisplayer(0))
					.build();
		}


}
