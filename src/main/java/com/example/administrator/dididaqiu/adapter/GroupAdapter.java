/*
 * Lays out groups in blocks of five positions: the first position of each block is a header
 * showing the group number, and the next four each show one member's real name and avatar from
 * that group's ZuData. Data arrives only through updateDatas, which sets both the group list and
 * the group count; until then getCount reports zero. The constructor sizes both row sections to an
 * itemWidth square taken from a template's layout params. It also builds the image options that
 * getView passes to the ImageLoader singleton.
 */
package com.example.administrator.dididaqiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.bean.RenData;
import com.example.administrator.dididaqiu.bean.ZuData;
import com.example.administrator.dididaqiu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {
    private ArrayList<ZuData> datas;
    private LayoutInflater mInflater;
    private LinearLayout.LayoutParams params;
    private Context mContext;
    /**
     * Number of groups to show, each taking five positions, so 3 gives 15 rows; it may exceed
     * datas.size(), and getItem then supplies empty groups.
     */
    private int size = 0;
    private DisplayImageOptions options;

    public GroupAdapter(Context mContext, int itemWidth) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        //将xml文件定义的宽高传递过来
        View view = mInflater.inflate(
                R.layout.view_group_item,
                null);
        params = (LinearLayout.LayoutParams) view
                .findViewById(R.id.ll_team_members)
                .getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        initImageLoader();
    }

    public int getCount() {
        // A null list wins over size, so the list stays empty before the first updateDatas call.
        return datas == null ? 0 : size * 5;
    }

    public ZuData getItem(int position) {
        // Takes a group index, not an adapter position; an index past the list yields a fresh
        // ZuData, so surplus groups render their member slots through the empty-member branch in
        // getView.
        return position >= datas.size() ? new ZuData() : datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void updateDatas(ArrayList<ZuData> datas, int size) {
        this.datas = datas;
        this.size = size;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.view_group_item, null);
            holder = new ViewHolder();

            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTeam = convertView.findViewById(R.id.ll_team);
            holder.fenzu_icon = (CircleImageView) convertView.findViewById(R.id.fenzu_icon);
            holder.mTeamMembers = convertView.findViewById(R.id.ll_team_members);
            holder.dijizu = (TextView) convertView.findViewById(R.id.dijizu);

            holder.mTeam.setLayoutParams(params);
            holder.mTeamMembers.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Five consecutive positions map to one group, so positions 5 through 9 all read group
        // index 1.
        ZuData data = getItem((int) position / 5);
        if (position % 5 == 0) {
            holder.mTeam.setVisibility(View.VISIBLE);
            holder.mTeamMembers.setVisibility(View.GONE);
            holder.dijizu.setText("第" + (position / 5 + 1) + "组");
        } else {
            ArrayList<RenData> rendata = data.getGroupmember();
            holder.mTeam.setVisibility(View.GONE);
            holder.mTeamMembers.setVisibility(View.VISIBLE);
            // Same as position % 5 - 1, giving member slot 0 to 3; position 7 gives 7 - 5 - 1 = 1,
            // the second member.
            int renPosition = position - position / 5 *5 - 1 ;
            // A missing list, member or name shows "无". The icon is reset to the empty-URI image,
            // so a recycled row does not keep its previous image.
            if (rendata == null || rendata.size() <= renPosition || rendata.get(renPosition) == null || rendata.get(renPosition).getRealname() == null) {
                holder.mName.setText("无");
                ImageLoader.getInstance().displayImage(null, holder.fenzu_icon, options);
            } else {
                holder.mName.setText(rendata.get(renPosition).getRealname());
                ImageLoader.getInstance().displayImage(rendata.get(renPosition).getUserlogo(), holder.fenzu_icon, options);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView mName;
        View mTeam;
        View mTeamMembers;
        TextView dijizu;
        CircleImageView fenzu_icon;
    }

    /**
     * Builds one option set for every avatar: memory and disk caching, RGB_565 decoding with
     * integer-factor sampling, and the logo drawable while loading, on failure and for a null URI,
     * which getView uses to blank empty slots.
     */
    public void initImageLoader() {
        // UIL
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo).delayBeforeLoading(0)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }
}
