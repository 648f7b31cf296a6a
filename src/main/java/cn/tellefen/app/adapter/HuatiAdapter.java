/*
 * Shows topic entries in a list, reusing the activity-list row layout. setData copies the topics
 * in, and getView fills each row's picture, title, creation time and comment count while hiding
 * the layout's location field.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.quanzi.QuanziHuati;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class HuatiAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy of the topics; a null list given to setData leaves it empty.
     */
    private List<QuanziHuati> list = new ArrayList<>();
    private LayoutInflater inflater;

    public HuatiAdapter(Context context, List<QuanziHuati> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Refilling doesn't redraw the list; callers follow it with notifyDataSetChanged.
     */
    public void setData(List<QuanziHuati> lists) {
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
    public QuanziHuati getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuanziHuati item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_activity, null);
        }
        final OvalImageView img = (OvalImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView location = (TextView) ViewHolder.get(convertView, R.id.txt_location);
        TextView date = (TextView) ViewHolder.get(convertView, R.id.txt_date);
        TextView num = (TextView) ViewHolder.get(convertView, R.id.txt_num);
        ImageUtil.setImageByGlide(mContext, img, item.getPicture(), 600, 360);
        // Hidden on every bind, not only at inflation, so the field stays hidden however the row
        // was used before.
        location.setVisibility(View.GONE);
        ZUtil.setTextOfTextView(title, item.getTitle());
        ZUtil.setTextOfTextView(date, item.getCreate_time());
        // The comment count is turned into a String before formatting, so the template receives
        // text rather than a number.
        ZUtil.setTextOfTextView(num, String.format(mContext.getResources().getString(R.string.sss_huati_canyu), String.valueOf(item.getTotal_comments())));

        return convertView;
    }
}
