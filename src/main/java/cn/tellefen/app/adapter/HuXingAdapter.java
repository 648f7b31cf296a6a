/*
 * Binds floor-plan items to list rows: setData copies the given list into the adapter's own list,
 * and getView fills each row's cover image, name, shop, address, area range and price range. The
 * area and price texts come from string resource templates filled with each item's minimum and
 * maximum. The shop text comes from a template that takes the project name.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.HuXingItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class HuXingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy; later changes to the caller's list have no effect until setData runs again.
     */
    private List<HuXingItem> list = new ArrayList<>();
    private LayoutInflater inflater;

    public HuXingAdapter(Context context, List<HuXingItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the adapter empty. Callers still need notifyDataSetChanged afterwards
     * for the list to redraw.
     */
    public void setData(List<HuXingItem> lists) {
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
    public HuXingItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HuXingItem item = list.get(position);
        // Rows are reused, and every shown field is set on each bind, so no value from a previous
        // row is left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_huxing, null);
        }
        final OvalImageView pic = (OvalImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView price = (TextView) ViewHolder.get(convertView, R.id.txt_price);
        TextView mendian = (TextView) ViewHolder.get(convertView, R.id.txt_mendian);
        TextView location = (TextView) ViewHolder.get(convertView, R.id.txt_location);
        TextView areas = (TextView) ViewHolder.get(convertView, R.id.txt_areas);
        ImageUtil.setImageByGlide(mContext, pic, item.getCover_img(), 800, 400);
        ZUtil.setTextOfTextView(title, item.getName());
        ZUtil.setTextOfTextView(mendian, String.format(mContext.getResources().getString(R.string.sss_tip_show_mendian), item.getProject_name()));
        // The minimum is passed as the first format argument and the maximum as the second, for
        // both the area and the price templates.
        ZUtil.setTextOfTextView(areas, String.format(mContext.getResources().getString(R.string.sss_tip_area), item.getArea_min(), item.getArea_max()));
        ZUtil.setTextOfTextView(price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan_zhi), item.getPrice_min(), item.getPrice_max()));
        ZUtil.setTextOfTextView(location, item.getAddress());

        return convertView;
    }

}
