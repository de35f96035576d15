/*
 * Binds a list of post records (Data) into rows of a feed ListView, each showing avatar, name,
 * time, text, images, a comment count, a like count and a collect toggle. getView reuses row views
 * through ViewHolder and shows either one ImageView or a nested GridViewAdapter depending on how
 * many image paths a post has. Taps on a row open the detail or image screens. Likes and collects
 * are sent to the server through the app's shared HttpUtils. The adapter-wide mLiked set remembers
 * successful likes so a rebound row still shows the raised count, while collect state is fetched
 * again on every bind by isCollect, whose callback uses the view's tag to drop replies meant for a
 * row that has since been recycled.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.activity.ShowImage;
import com.example.administrator.dididaqiu.bean.Trends.Argue;
import com.example.administrator.dididaqiu.bean.Trends.Data;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.utils.DensityUtil;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.example.administrator.dididaqiu.view.MyGridView;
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
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so items the caller adds to or removes from it appear
 * after notifyDataSetChanged without building a new adapter.
 */
public class TrendsListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Built once by initImageLoader and passed only when loading avatars; post images are loaded
     * with the ImageLoader's default options.
     */
    private DisplayImageOptions options;

    //动态
    private static final int TRENDS = 0;
    //个人
    private static final int PERSONAL = 1;
    //球队
    private static final int BALLTEAM = 2;
    //活动
    private static final int ACTIVITY = 3;
    //赛事
    private static final int COMPETITION = 4;

    /**
     * The empty initial list is replaced by the constructor argument, so getCount and getView work
     * on the caller's list.
     */
    private ArrayList<Data> mData = new ArrayList<Data>();
    /**
     * Reassigned to the bound post's comment list on each getView call; ArgueAdapter reads this
     * field, so it sees the comments of whichever post was bound most recently.
     */
    private ArrayList<Argue> mArgue = new ArrayList<Argue>();

    private Boolean mCanCollect = true;

    /**
     * Posts whose like request the server accepted while this adapter exists; getView adds one to
     * their server count and keeps the like button selected and disabled.
     */
    private HashSet<Data> mLiked = new HashSet<Data>();


    /**
     * initImageLoader runs here so that options is set before the first getView passes it to the
     * avatar load.
     */
    public TrendsListViewAdapter(Context context, ArrayList<Data> mData) {
        this.context = context;
        this.mData = mData;
        initImageLoader();
    }


    @Override
    public int getCount() {
        // One row per post in the shared list; an empty list gives an empty feed.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when posts are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated and its child views looked up once; a recycled row gets the same
        // lookups back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_trends, null);

            holder.img = (CircleImageView) convertView.findViewById(R.id.layout_trends_img);
            holder.name = (TextView) convertView.findViewById(R.id.layout_trends_name);
            holder.time = (TextView) convertView.findViewById(R.id.layout_trends_time);
            holder.content = (TextView) convertView.findViewById(R.id.layout_trends_content);
            holder.contentImg = (ImageView) convertView.findViewById(R.id.layout_trends_contentImg);
            holder.delete = (TextView) convertView.findViewById(R.id.layout_trends_delete);
            holder.argue = (TextView) convertView.findViewById(R.id.layout_trends_argue);
            holder.agree = (TextView) convertView.findViewById(R.id.layout_trends_agree);
            holder.listView = (MyListView) convertView.findViewById(R.id.layout_trends_listView);
            holder.ly = (LinearLayout) convertView.findViewById(R.id.layout_trends_layout);
            holder.agreeLy = (LinearLayout) convertView.findViewById(R.id.layout_trends_agreeLy);
            holder.agreeImg = (ImageView) convertView.findViewById(R.id.layout_trends_agree_img);
            holder.argueLy = (LinearLayout) convertView.findViewById(R.id.layout_trends_argueLy);
            holder.collect = (ImageView) convertView.findViewById(R.id.layout_trends_collect);
            holder.gridViewImg = (MyGridView) convertView.findViewById(R.id.layout_trends_contentImgGridView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //data
        final Data data = mData.get(position);
        final String dynamicsid = data.getDynamicsid();
        // The comment count comes from the post's comment list; only a non-null list updates the
        // count text.
        mArgue = data.getPinglun();
        final String trend_id = dynamicsid;

        // The comment area is hidden on every bind, including on recycled rows that may have had
        // it visible.
        holder.argueLy.setVisibility(View.GONE);

        if (mArgue != null) {
            holder.argue.setText(mArgue.size() + "");
        }


        //进入详情
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrendsDetailActivity.class);
                intent.putExtra("trend_id", trend_id);
                context.startActivity(intent);
            }
        });


        //评论list
        holder.argue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrendsDetailActivity.class);
                intent.putExtra("trend_id", trend_id);
                context.startActivity(intent);
            }
        });


        //头像
        ImageLoader.getInstance().displayImage(data.getUserlogo(), holder.img, options);

        //姓名
        holder.name.setText(data.getRealname());

        //时间
        holder.time.setText(data.getCreatetime());

        //文字内容
        holder.content.setText(data.getContents());

        //图片内容
        if (data.getFile_path().size() == 1) {
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.gridViewImg.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(data.getFile_path().get(0), holder.contentImg);
            holder.contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImage.class);
                    intent.putExtra("photoview", data.getFile_path().get(0));
                    context.startActivity(intent);
                }
            });
        } else if (data.getFile_path().size() > 1) {
            holder.contentImg.setVisibility(View.GONE);
            holder.gridViewImg.setVisibility(View.VISIBLE);

            // The paths are copied into a new list, and a new GridViewAdapter is attached on every
            // bind, so the grid always holds this post's images; for three paths the grid gets
            // three cells.
            ArrayList<String> imgData = new ArrayList<String>();
            for (int i = 0; i < data.getFile_path().size(); i++) {
                imgData.add(data.getFile_path().get(i));
            }
            GridViewAdapter adapter = new GridViewAdapter(imgData);
            holder.gridViewImg.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (data.getFile_path().size() == 0) {
            holder.contentImg.setVisibility(View.GONE);
            holder.gridViewImg.setVisibility(View.GONE);
        }


        //赞
        boolean liked = mLiked.contains(data);
        holder.agree.setText(liked ? Integer.parseInt(data.getLike()) + 1 + "" : data.getLike() + "");
        holder.agreeImg.setSelected(liked);
        holder.agreeLy.setEnabled(!liked);
        final ViewHolder itemHolder = holder;
        holder.agreeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is selected and disabled before the request is sent so repeated taps
                // cannot send more likes. A failed request leaves it disabled until the row is bound again.
                itemHolder.agreeImg.setSelected(true);
                itemHolder.agreeLy.setEnabled(false);
                // The count string captured at bind time is passed on, so on success the text
                // becomes that value plus one; for "12" it shows 13.
                goAgree(data, itemHolder.agree, data.getLike());
            }
        });

        //收藏
        holder.collect.setEnabled(true);
        holder.collect.setSelected(false);
        isCollect(dynamicsid, holder.collect);
        // Set on every bind, so a recycled row collects its own post.
        holder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCollect(dynamicsid, itemHolder.collect);
            }
        });

        // The delete control is hidden on every row.
        holder.delete.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        CircleImageView img;
        TextView name;
        TextView time;
        TextView address;
        TextView content;
        ImageView contentImg;
        MyListView listView;
        LinearLayout ly;
        TextView delete;
        TextView argue;
        TextView agree;
        LinearLayout agreeLy;
        ImageView agreeImg;
        LinearLayout argueLy;
        ImageView collect;
        MyGridView gridViewImg;
    }


    //...................................................  是否收藏
    private void isCollect(final String trendsId, final ImageView imgs) {
        // The tag records which post the view is showing at request time; when a reply arrives, it
        // is applied only if the tag still holds that id.
        imgs.setTag(trendsId);
        RequestParams params = new RequestParams();
        // The request sends the stored user id and the post id as POST body fields, with no login
        // check before it.
        params.addBodyParameter("userid", SPUtils.getUserId(context));
        params.addBodyParameter("guid", trendsId);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.IS_COLLECT, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Example: the request for post A is still pending when the row is recycled for
                // post B, so the tag reads B and A's reply is dropped; String.valueOf makes a null
                // id or tag compare as "null" instead of throwing.
                if (!String.valueOf(trendsId).equals(String.valueOf(imgs.getTag()))) {
                    return;
                }
                String s = objectResponseInfo.result.toString();
                Log.i("isCollect", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A "keys" value of "true" selects the view and any other value unselects it;
                    // a reply that fails to parse leaves it as getView reset it.
                    if (jsonObject.getString("keys").equals("true")) {
                        imgs.setSelected(true);
                    } else {
                        imgs.setSelected(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    //.......................................................... 点赞
    private void goAgree(final Data data, final TextView textView, final String num) {

        // The post id is appended with '&', so it follows whatever query string TRENDS_AGREE
        // already carries.
        String path = Contents.TRENDS_AGREE + "&dynamicsid=" + data.getDynamicsid();

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("agree", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")) {
                        // Adding the post to mLiked makes later binds of this post show the raised
                        // count and a disabled button.
                        mLiked.add(data);
                        textView.setText(Integer.parseInt(num) + 1 + "");
                    } else {
                        Toast.makeText(context, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The network error text from the library is appended to the toast.
                Toast.makeText(context, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //.......................................................... 收藏
    private void goCollect(String dynamicsid, final ImageView imageView) {
        // A user who is not logged in is sent to the login screen and no request is made.
        if (!SPUtils.getLogin(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SPUtils.getUserId(context));
        // The post id is sent as "dynamicsid" here, while isCollect sends the same id as "guid".
        params.addBodyParameter("dynamicsid", dynamicsid);

        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.TRENDS_COLLECT, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                String s = objectResponseInfo.result.toString();
                Log.i("collect", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("keys").equals("true")) {
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        // Once collected, the view is also disabled, so it cannot be collected
                        // again until the row is rebound.
                        imageView.setSelected(true);
                        imageView.setEnabled(false);

                    } else {
                        Toast.makeText(context, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at a reduced
     * size by an integer sample factor, both lowering memory use for avatars; default_head covers
     * the loading, failure and empty-URI cases.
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
                .delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0))//设置是否圆角，弧度为多少
                .build();
    }


    //评论adapter
    private class ArgueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the shared mArgue list, so the result follows whichever post getView bound
            // last.
            return mArgue.size();
        }

        @Override
        public Object getItem(int position) {
            return mArgue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trends_listview_argue, null);

                holder.content = (TextView) convertView.findViewById(R.id.adapter_argue_content);
                holder.argue_Name = (TextView) convertView.findViewById(R.id.adapter_argue_Name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each comment row shows the commenter's name followed by ": " and then the comment
            // text.
            holder.content.setText(mArgue.get(position).getContent());
            holder.argue_Name.setText(mArgue.get(position).getRealname() + ": ");

            return convertView;
        }

        class ViewHolder {
            TextView argue_Name;
            TextView content;
        }

    }


    //GridView适配器
    private class GridViewAdapter extends BaseAdapter {
        /**
         * Paths of one post's images; replaced by the constructor argument.
         */
        private ArrayList<String> data = new ArrayList<String>();

        /**
         * Keeps the list passed in by reference; getView builds a new list for each post.
         */
        private GridViewAdapter(ArrayList<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trends_gridview, null);

                holder.img = (ImageView) convertView.findViewById(R.id.adapter_trends_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            // Each cell is a third of the width left after subtracting 105 dp in pixels; for
            // example, a width of 1080 px on a screen where 105 dp is 315 px gives (1080 - 315) /
            // 3 = 255 px.
            params.width = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(context, 105.0F)) / 3;
            // Height uses the same formula as width, so cells are square.
            params.height = (HomePageFragment.mCanScrollWidth - DensityUtil.dipTopx(context, 105.0F)) / 3;
            holder.img.setLayoutParams(params);

            ImageLoader.getInstance().displayImage(data.get(position), holder.img);

            // The listener is set on every bind with the current position captured, so a recycled
            // cell opens its own image in the full-screen view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImage.class);
                    intent.putExtra("photoview", data.get(position));
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
        }
    }

}
