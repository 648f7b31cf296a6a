/*
 * Shows notice items as item_list_gonggao rows. Each row has a picture loaded through
 * ImageUtil.setImageByGlide, then the title, creation time and content text. Data is copied into a
 * private list by setData, which the constructor also calls, so null input simply yields no rows.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.GonggaoItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class GonggaoAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<GonggaoItem> list = new ArrayList<>();

    /**
     * Copies entries in; a null argument leaves the adapter empty.
     */
    public void setData(List<GonggaoItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public GonggaoAdapter(Context context, List<GonggaoItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GonggaoItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GonggaoItem item = list.get(position);
        if (convertView == null) {
            // Inflated only when no recycled view exists; the image and all three texts are reset
            // below for each position.
            convertView = inflater.inflate(R.layout.item_list_gonggao, null);
        }
        OvalImageView img = ViewHolder.get(convertView, R.id.img_pic);
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView time = ViewHolder.get(convertView, R.id.txt_time);
        TextView content = ViewHolder.get(convertView, R.id.txt_content);

        // The image is requested at 600 by 360, a wide banner-shaped size compared with the square
        // or near-square thumbnails used elsewhere.
        ImageUtil.setImageByGlide(mContext, img, item.getPicture(), 600, 360);
        ZUtil.setTextOfTextView(title, item.getTitle());
        ZUtil.setTextOfTextView(time, item.getCreate_time());
        ZUtil.setTextOfTextView(content, item.getContent());

        return convertView;
    }

}
