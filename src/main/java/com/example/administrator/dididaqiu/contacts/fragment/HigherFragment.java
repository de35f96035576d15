/*
 * Fetches a list of contacts from the server and shows them in two places. The first five become
 * swipeable cards in a ViewPager, with a row of radio-button dots, and any further entries fill
 * the list below. onCreateView finds the views, builds the image options and starts the POST
 * request. The request callback parses the "daka" array into mData, rebuilds the pager pages and
 * dots, and rebinds the list. Both adapters read the shared mData and mViews fields, so mViews
 * must be rebuilt before the dots are added. Tapping a card or row opens that person's profile,
 * and each follow label sends its own request.
 */
package com.example.administrator.dididaqiu.contacts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyListView;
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

/**
 * 进阶页面
 */
public class HigherFragment extends Fragment {
    private ViewPager viewPager;
    private MyListView higherList;
    private RadioGroup radioGroup;
    /**
     * All parsed entries; indexes 0 to 4 become pager cards and the list shows the rest, starting
     * at index 5.
     */
    private ArrayList<ContactsData> mData = new ArrayList<ContactsData>();
    /**
     * Pager pages built by MyViewPagerAdapter.inits, at most five; the pager count and the number
     * of dots both come from its size.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private View view;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    /**
     * Screen width in pixels, measured in init and used to size the dots: on a 1080 px screen each
     * dot is 1080 / 50 = 21 px square.
     */
    private int mCanScrollWidth;
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_higher, container, false);
        // init must run first because the request callback uses viewPager, radioGroup and
        // higherList; initImageLoader sets options before any card loads an image.
        init();
        initImageLoader();
        getData();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Each dot's id equals its page index (setId(i) in setLabel), so checking the page
                // position selects the matching dot.
                radioGroup.check(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // mData is still empty here, so the list shows zero rows until the response arrives.
        HigherListAdapter higherListAdapter = new HigherListAdapter();
        higherList.setAdapter(higherListAdapter);
        return view;
    }

    /**
     * 获取数据
     * */
    private void getData() {
        // The dialog is dismissed on every path of the callback, including failure.
        LoadingDialog.showDialog(getActivity(),"",true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.CONTACT_DAKA, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The response can arrive after the fragment is detached, when getActivity() is
                // null; building views would need the activity, so only the dialog is closed.
                if (getActivity() == null) {
                    LoadingDialog.dismissDialog();
                    return;
                }
                String s = objectResponseInfo.result.toString();
                Log.i("daka",s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a "keys" value of "true" updates the views; a missing key throws
                    // JSONException, which is caught below, and nothing changes.
                    if (object.getString("keys").equals("true")) {
                        String daka = object.getString("daka");
                        mData = (ArrayList<ContactsData>) JSON.parseArray(daka, ContactsData.class);
                        // The adapter constructor rebuilds mViews from at most the first five
                        // entries, so it has to run before setLabel, which adds one dot per page.
                        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(mData);
                        viewPager.setAdapter(viewPagerAdapter);
                        viewPagerAdapter.notifyDataSetChanged();
                        setLabel();
                        // Dot ids start at 0, so this marks the first page as selected.
                        radioGroup.check(0);
                        viewPagerAdapter.notifyDataSetChanged();

                        // The list has rows only past the fifth entry: with 8 entries there are 5
                        // cards and 3 list rows.
                        if (mData.size() > 5) {
                            HigherListAdapter adapter = new HigherListAdapter();
                            higherList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on success, on a non-"true" key and after a caught JSONException alike.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
            }
        });
    }
    /**
     * 初始化控件
     */
    private void init() {
        higherList = (MyListView) view.findViewById(R.id.higherlist);
        viewPager = (ViewPager) view.findViewById(R.id.higher_viewPager);
        radioGroup = (RadioGroup) view.findViewById(R.id.higher_radioGroup);
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        mCanScrollWidth = display.widthPixels;
        higherList.setFocusable(false);
    }

    /* 根据请求到的数据设置标签 */
    private void setLabel() {
        // Adds one dot per built page, from 0 to 5 dots, to the group.
        for (int i = 0; i < mViews.size(); i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.main_radiobutton, null);
            button.setWidth(mCanScrollWidth / 50);
            button.setHeight(mCanScrollWidth / 50);
            // The id doubles as the page index that onPageSelected passes to radioGroup.check.
            button.setId(i);
            radioGroup.addView(button);
            // The button was inflated with a null root, so it has layout params only after
            // addView; the group then supplies a RadioGroup.LayoutParams.
            RadioGroup.LayoutParams p = (RadioGroup.LayoutParams) button.getLayoutParams();
            // Margins are raw pixels: 10 px on each side, nothing above or below.
            p.setMargins(10, 0, 10, 0);
            button.setLayoutParams(p);
        }
    }

    /**
     * 适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        int[] imgs = {R.drawable.homepage_viewpager1, R.drawable.homepage_viewpager2, R.drawable.homepage_viewpager3};
        private ArrayList<ContactsData> data = new ArrayList<ContactsData>();

        private MyViewPagerAdapter(ArrayList<ContactsData> path) {
            data = path;
            inits();
        }

        private void inits() {
            // Clearing first keeps a second build from stacking on pages from an earlier response.
            mViews.clear();
            if (data != null) {
                // Caps the pages at five: 3 entries give 3 pages, 12 entries give 5.
                for (int i = 0; i < (data.size() > 5 ? 5 : data.size()); i++) {
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_viewpager_higher, null);
                    CircleImageView img = (CircleImageView) view.findViewById(R.id.higher_img);       //头像
                    TextView name = (TextView) view.findViewById(R.id.higher_name);             //名字
                    TextView team = (TextView) view.findViewById(R.id.higher_team);             //带团队
                    RelativeLayout higher_viewPager_Item = (RelativeLayout) view.findViewById(R.id.higher_viewPager_Item);
                    final TextView attention = (TextView) view.findViewById(R.id.higher_addGuanzhu);
                    ImageLoader.getInstance().displayImage(data.get(i).getUserlogo(), img, options);
                    name.setText(data.get(i).getRealname());
                    // Unlike the list rows, the card always shows both parts, even when team name
                    // or edge is empty.
                    team.setText(data.get(i).getTeamname() + "丨差点:" + data.get(i).getEdge());
                    // A final copy of the index is needed for the anonymous listeners to capture
                    // it.
                    final int finalI = i;
                    higher_viewPager_Item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets a static flag on FriendFragment, then opens the profile with
                            // the user's id and username as extras.
                            FriendFragment.IS_DAKA="1";
                            Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                            intent.putExtra("userid", data.get(finalI).getUserid());
                            intent.putExtra("username", data.get(finalI).getUsername());
                            startActivity(intent);
                        }
                    });
                    attention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this card's own label so that addAttention can update it when
                            // the request succeeds.
                            addAttention(data.get(finalI),attention);
                        }
                    });
                    mViews.add(view);
                }

            }
        }

        @Override
        public int getCount() {
            // Between 0 and 5 pages, matching what inits built.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds the position into the page range; Java's % keeps the sign, so for example -1 %
            // 5 = -1 and adding 5 gives page 4.
            int mPosition = position % mViews.size();
            if (mPosition < 0) {
                mPosition += mViews.size();
            }
            View view = mViews.get(mPosition);//将要显示的View对象
            // A page view can still be attached from an earlier add, and addView throws for a
            // child that already has a parent, so it is detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * ListView适配器
     */
    private class HigherListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rows exist only past the five pager entries: 8 entries give 3 rows, and 5 or fewer
            // give 0.
            return mData.size() > 5 ? mData.size() - 5 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Shifts by five so that row 0 maps to mData index 5.
            return mData.get(position + 5);
        }

        @Override
        public long getItemId(int position) {
            return position + 5;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its cached ViewHolder from the tag; a new row inflates the
            // layout and stores one.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.higherlist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (CircleImageView) convertView.findViewById(R.id.higher_img);       //头像
                viewHolder.name = (TextView) convertView.findViewById(R.id.higher_name);             //名字
                viewHolder.team = (TextView) convertView.findViewById(R.id.higher_team);             //带团队
                viewHolder.higher_addGuanzhu = (TextView) convertView.findViewById(R.id.higher_addGuanzhu);             //关注
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A recycled row may still read "已关注" from another person, so the label is reset.
            // Setting the click listener below also makes it clickable again.
            viewHolder.higher_addGuanzhu.setText("加关注");

            // 前5条显示在ViewPager中，列表从第6条开始
            final ContactsData data = mData.get(position + 5);
            ImageLoader.getInstance().displayImage(data.getUserlogo(), viewHolder.img, options);
            viewHolder.name.setText(data.getRealname());
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.higher_addGuanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAttention(data, finalViewHolder.higher_addGuanzhu);
                }
            });
            // A recycled row may have been hidden by an earlier item, so visibility is restored
            // before the cases below.
            viewHolder.team.setVisibility(View.VISIBLE);
            // Four cases: no edge and no team hides the line; team only shows the team name; edge
            // only shows "差点:" plus the edge; both show the team name, a separator and the edge.
            // Both getters must return non-null strings.
            if (data.getEdge().equals("")) {                      //没有差点
                if (data.getTeamname().equals("")) {
                    viewHolder.team.setVisibility(View.GONE);
                } else {
                    viewHolder.team.setText(data.getTeamname());
                }
            } else {
                if (data.getTeamname().equals("")) {               //有差点，没带团队
                    viewHolder.team.setText("差点:" + data.getEdge());
                } else {
                    viewHolder.team.setText(data.getTeamname() + "| 差点:" + data.getEdge());
                }
            }

            // Same profile launch as the pager cards, using this row's entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendFragment.IS_DAKA="1";
                    Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                    intent.putExtra("userid", data.getUserid());
                    intent.putExtra("username", data.getUsername());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            CircleImageView img;
            TextView name;
            TextView team;
            TextView higher_addGuanzhu;
        }
    }

    /**
     * 添加关注
     * */
    private void addAttention(final ContactsData data, final TextView  textView) {
        // Posts a follow request for the given contact and updates the given label when the server
        // answers.
        LoadingDialog.showDialog(getActivity(),"",true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(getActivity()));
        // The current user follows the person in guid; associateItemdefinitionid is sent as a
        // fixed "5".
        params.addBodyParameter("guid", data.getUserid());
        params.addBodyParameter("associateItemdefinitionid", "5");
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.ADD_GUANZHU, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // The dialog is closed before parsing, so a JSONException still leaves it
                // dismissed.
                LoadingDialog.dismissDialog();
                String s = objectResponseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")) {
                        // On success the label shows followed and stops taking taps; a non-"true"
                        // key leaves it unchanged.
                        textView.setText("已关注");
                        textView.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The toast needs an attached activity, so it is skipped after detachment, while
                // the dialog is still dismissed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }
        });
    }

    public void initImageLoader() {
        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of 4. default_head is shown while loading, on failure and for an empty
        // URI, and a corner radius of 0 leaves the bitmaps unrounded.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .resetViewBeforeLoading(false)
                        .showImageOnLoading(R.drawable.default_head)         // resource id of an image，during loading
                        .showImageOnFail(R.drawable.default_head)          // resource id of an image,if fail on loading
                        .showImageForEmptyUri(R.drawable.default_head)      // resource id of an image,if the URI is empty
                        .delayBeforeLoading(0)
                        .displayer(new RoundedBitmapDisplayer(0))
                        .build();
    }
}
