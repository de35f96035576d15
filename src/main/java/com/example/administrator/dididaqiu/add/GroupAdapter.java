/*
 * Binds a list of ContactsData to a grid of up to four player cells, with an "add" placeholder
 * cell (realname "", logo the add_pic_round asset URI) appended while fewer than four entries
 * exist. Each cell's image size is derived from the screen width given to the constructor. When
 * mCanChange is true, tapping the placeholder opens SelectFriendActivity for a result from a
 * Scoring or AppointBallActivity host, and long-pressing another player's cell makes it blink and
 * shows a delete label that removes the entry. A coloured bar under each cell marks grouping: it
 * is green or red by list size and position, and tapping it swaps the colour. startFlick and
 * stopFlick share the mDeleteSize counter and the isDeleting flag that gate the long-press.
 */
package com.example.administrator.dididaqiu.add;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.Scoring;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list itself is held, so adding the placeholder and deleting players both change
	 * the host's list.
	 */
	private ArrayList<ContactsData> mData;
	private DisplayImageOptions options;
	private int mScreenWidth=0;//屏幕宽度
	private int mGridViewWidth=0;//筛选view实际宽度
	/**
	 * Unboxed in getView, so it must not be null.
	 */
	private Boolean mCanChange;//user是否可以选择人员
	/**
	 * Request code passed to startActivityForResult; the host activity receives it back with the
	 * selected friends.
	 */
	private final int SELECT_FRIEND=2;

	private Activity activity;
	/**
	 * Raised by startFlick and lowered by stopFlick, so it tracks how many cells are blinking.
	 */
	private int mDeleteSize=0;//点中删除图案的view个数
	private Boolean isDeleting=false;

	public GroupAdapter(Context context,
			ArrayList<ContactsData> mData,
			int width,
			Boolean canChange) {
		this.context=context;
		this.mData=mData;
		mScreenWidth=width;
		this.mCanChange=canChange;
		init();
		initImageLoader();
	}

	private void init(){
		try {
			// If the context is not an Activity, the cast throws, activity stays null, and every
			// instanceof host check later in this class is false.
			activity = (Activity) context;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("error", "isApplicationContext");
		}
		// Only one placeholder is added here; a list that already has four entries gets none.
		if(mData.size()<4){
			ContactsData contactsData=new ContactsData();
			contactsData.setRealname("");
			contactsData.setUserlogo("assets://add_pic_round.png");
			mData.add(contactsData);
		}
		// Example: if dipTopx gives 330 for 110 on a 1080-pixel screen, the grid is 750 pixels
		// wide.
		mGridViewWidth=mScreenWidth-DensityUtil.dipTopx(context, 110);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.adapter_group_gridview,null);
			holder.img=(CircleImageView)convertView.findViewById(R.id.adapter_gridView_img);
			holder.name=(TextView)convertView.findViewById(R.id.adapter_gridView_name);
			holder.label=(ImageView)convertView.findViewById(R.id.adapter_gridView_label);
			holder.view= convertView.findViewById(R.id.adapter_gridView_view);
			holder.view_ly=(LinearLayout)convertView.findViewById(R.id.adapter_gridView_ly);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		// Recycled views may still carry the placeholder's or a deletable cell's listeners, so
		// they are cleared before rebinding.
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		convertView.setOnLongClickListener(null);
		convertView.setLongClickable(false);
		holder.name.setText(mData.get(position).getRealname());
		//动态调整控件尺寸
		ViewGroup.LayoutParams params_img=holder.img.getLayoutParams();
		ViewGroup.LayoutParams params_view=holder.view.getLayoutParams();
		// Quarter of the grid minus a 10dp margin; with a 750-pixel grid and 30 pixels for 10dp
		// this is 187 - 30 = 157.
		params_img.width = mGridViewWidth/4 - DensityUtil.dipTopx(context, 10);
		params_img.height = mGridViewWidth/4 - DensityUtil.dipTopx(context, 10);
		params_view.width = mGridViewWidth/4 - DensityUtil.dipTopx(context, 10);
		holder.img.setLayoutParams(params_img);
		holder.view.setLayoutParams(params_view);

		// Only a placeholder in the last slot is tappable, and its group bar is hidden.
		if(position == mData.size() - 1
				&& mData.get(position).getUserlogo().equals("assets://add_pic_round.png")){
			ImageLoader.getInstance().displayImage(mData.get(position).getUserlogo(),holder.img,options);
			if(mCanChange){
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(activity instanceof Scoring){
							Intent intent=new Intent(context, SelectFriendActivity.class);
							intent.putExtra("activity", "scoring");
							((Scoring)context).startActivityForResult(intent, SELECT_FRIEND);
						}
						if(activity instanceof AppointBallActivity){
							Intent intent=new Intent(context, SelectFriendActivity.class);
							intent.putExtra("activity", "appoint");
							((AppointBallActivity)context).startActivityForResult(intent, SELECT_FRIEND);
						}
					}
				});
			}
			holder.view.setVisibility(View.GONE);
		}
		// Real avatars get the options (default_head while loading or on failure); the placeholder
		// asset is loaded without them.
		if(mData.get(position).getUserlogo().equals("assets://add_pic_round.png")){
			ImageLoader.getInstance().displayImage(mData.get(position).getUserlogo(),holder.img);
		}else{
			ImageLoader.getInstance().displayImage(mData.get(position).getUserlogo(),holder.img,options);
		}
		//队员分组条设置
		if(mData.size()==3){
			if(position<2){
				holder.view.setVisibility(View.VISIBLE);
				holder.view.setBackground(context.getResources().getDrawable(R.color.btn_green_noraml));
			}
		}else if(mData.size()==2){
			if(position==0){
				holder.view.setVisibility(View.VISIBLE);
				holder.view.setBackground(context.getResources().getDrawable(R.color.btn_green_noraml));
			}
		}else if(mData.size()==4){
			if(position<2){
				holder.view.setVisibility(View.VISIBLE);
				holder.view.setBackground(context.getResources().getDrawable(R.color.btn_green_noraml));
			}else if(position==2){
				holder.view.setVisibility(View.VISIBLE);
				holder.view.setBackground(context.getResources().getDrawable(R.color.red));
			}else if(position==3&&!mData.get(mData.size()-1).getUserlogo().equals("assets://add_pic_round.png")){
				holder.view.setVisibility(View.VISIBLE);
				holder.view.setBackground(context.getResources().getDrawable(R.color.red));
			}
		}else if(mData.size()==1){
			if(mData.get(mData.size()-1).getUserlogo().equals("assets://add_pic_round.png")){
				holder.view.setVisibility(View.GONE);
			}
		}

		//点击删除
		if(holder.label.getVisibility()==View.VISIBLE){
			stopFlick(convertView);
			holder.label.setVisibility(View.GONE);
		}
		int k=holder.label.getVisibility();
		// Deletion is offered only for real players with a user id that differs from the id stored
		// by SPUtils, so the signed-in user cannot remove themselves.
		if(mCanChange&&k==View.GONE
				&&!mData.get(position).getUserlogo().equals("assets://add_pic_round.png")
				&&mData.get(position).getUserid()!=null
				&& !mData.get(position).getUserid().equals(SPUtils.getUserId(context))){
			final View finalConvertView = convertView;
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					//未处于删除状态
					if(!isDeleting){
						// Returning false leaves the long-press unconsumed when more than one cell
						// is already blinking.
						if(mDeleteSize>1){

							return false;
						}
						startFlick(view);
						holder.label.setVisibility(View.VISIBLE);
						holder.label.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When the grid is full of players, a placeholder is appended
								// first so the add cell reappears; for example, four players plus
								// a placeholder makes five entries, and after the removal four
								// remain with the placeholder last.
								if(mData.size()>=4 && !mData.get(mData.size()-1).getUserlogo().equals("assets://add_pic_round.png")){
									ContactsData contactsData=new ContactsData();
									contactsData.setRealname("");
									contactsData.setUserlogo("assets://add_pic_round.png");
									mData.add(contactsData);
								}

								holder.view.setVisibility(View.GONE);
								// Uses the position captured when this cell was bound.
								mData.remove(position);
								notifyDataSetChanged();
								stopFlick(view);
								holder.label.setVisibility(View.GONE);
								// The host recolours its table from the size of its own static
								// mFriendData.
								if(activity instanceof Scoring){
									Scoring.getInstances().setTableColor(Scoring.mFriendData.size());
								}if(activity instanceof AppointBallActivity){
									AppointBallActivity.getInstances().setTableColor(AppointBallActivity.mFriendData.size());
								}

							}
						});
					}else {//处于删除状态
						// While another deletion is pending, a long-press only arms a one-shot tap
						// that hides the label, stops the blinking and then removes itself.
						finalConvertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(holder.label.getVisibility()==View.VISIBLE){
									stopFlick(view);
									holder.label.setVisibility(View.GONE);
								}
								finalConvertView.setOnClickListener(null);
								finalConvertView.setClickable(false);
							}
						});
					}
					return true;
				}
			});
		}
		//队员分组调整
		if(mCanChange && holder.view.getVisibility()==View.VISIBLE){
			holder.view_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bar background is set from colour resources, which is why it can be read
					// back as a ColorDrawable and compared with the green value.
					ColorDrawable colorDrawable=(ColorDrawable)holder.view.getBackground();
					if(colorDrawable.getColor()==context.getResources().getColor(R.color.btn_green_noraml)){
						holder.view.setBackground(context.getResources().getDrawable(R.color.red));
					}else{
						holder.view.setBackground(context.getResources().getDrawable(R.color.btn_green_noraml));
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the cell's child views in the view tag so recycled cells skip findViewById.
	 */
	class ViewHolder{
		CircleImageView img;
		TextView name;
		ImageView label;
		View view;
		LinearLayout view_ly;
	}

	private void startFlick(View view) {
		// The counter and flag change before the null check, so they move even when there is no
		// view to animate.
		mDeleteSize++;
		isDeleting=true;
        if (null == view) {
            return;
        }
        // Fades from opaque to transparent over 300 ms and reverses forever, which gives the
        // blinking.
        Animation alphaAnimation=new AlphaAnimation(1 , 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
	}
	private void stopFlick(View view){
		mDeleteSize--;
		isDeleting=false;
		if(null != view)
			view.clearAnimation();
	}


	/**
	 * Avatars are cached in memory and on disk, decoded as RGB_565, and shown with a rounded
	 * displayer whose corner radius is 0.
	 */
	public void initImageLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).delayBeforeLoading(0)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

}
