/*
 * Lists PingLunItem comments, each row showing an avatar, user name, project name, time and
 * content. Text fields go through ZUtil.setTextOfTextView, and the avatar loads through ImageUtil
 * at 300 by 300 into a CircleImageView. setData copies the caller's list, so changes to the
 * caller's list need another setData before they show.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.quanzi.PingLunItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PingLunAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy; setData clears and refills it and leaves it empty for null.
     */
    private List<PingLunItem> list = new ArrayList<>();
    private LayoutInflater inflater;

    public PingLunAdapter(Context context, List<PingLunItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    public void setData(List<PingLunItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PingLunItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read per bind so a reused row always shows the item at its current position.
        PingLunItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_team_pl2, null);
        }
        CircleImageView img = ViewHolder.get(convertView, R.id.img_header);
        TextView tv_name = ViewHolder.get(convertView, R.id.txt_name);
        TextView tv_mendian = ViewHolder.get(convertView, R.id.txt_mendian);
        TextView tv_time = ViewHolder.get(convertView, R.id.txt_time);
        TextView tv_info = ViewHolder.get(convertView, R.id.txt_info);
        // Every text field is rewritten on each bind, so no stale text survives view recycling.
        ZUtil.setTextOfTextView(tv_name, item.getUser_name());
        ZUtil.setTextOfTextView(tv_mendian, item.getProject_name());
        ZUtil.setTextOfTextView(tv_time, item.getCreate_time());
        ZUtil.setTextOfTextView(tv_info, item.getContent());

        // The avatar is requested at 300 by 300 pixels, larger than the grid thumbnails, and
        // loaded into the circular header view.
        ImageUtil.setImageByGlide(mContext, img, item.getUser_avatar(), 300, 300);
        return convertView;
    }
}
