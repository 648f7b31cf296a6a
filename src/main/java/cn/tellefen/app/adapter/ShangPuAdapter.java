/*
 * Adapts ShangPu entries to list rows showing a picture, the name, the address and a strip of tag
 * labels built at bind time, while the price view is hidden for every row. setData copies the
 * given list into the adapter's own list, treating null as empty, and getView binds each row from
 * that copy.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.ShangPu;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ShangPuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<ShangPu> list = new ArrayList<>();

    public ShangPuAdapter(Context context, List<ShangPu> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<ShangPu> lists) {
        list.clear();
        if (null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public ShangPu getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ShangPu item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_changdi,null);
        }
        OvalImageView pic = (OvalImageView) ViewHolder.get(convertView,R.id.img_pic);
        TextView title = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView price = (TextView) ViewHolder.get(convertView,R.id.txt_price);
        TextView location = (TextView) ViewHolder.get(convertView,R.id.txt_location);
        LinearLayout layout = (LinearLayout) ViewHolder.get(convertView,R.id.layout);


        ImageUtil.setImageByGlide(mContext, pic, item.getPicture(), 800, 400);


        // Tag labels left in a recycled row are removed before rebuilding, and the strip is hidden
        // when there are no tags so it takes no space. getTags must not return null, since its
        // size is read here.
        layout.removeAllViews();
        if (item.getTags().size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < item.getTags().size(); i++) {
            // Each tag becomes a new 13sp TextView with a 12dp right margin, converted to pixels
            // by dp2px, and tags are added in list order.
            TextView name = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, ZUtil.dp2px(12), 0);
            name.setTextSize(13);
            name.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            name.setLayoutParams(lp);
            ZUtil.setTextOfTextView(name, item.getTags().get(i));
            layout.addView(name);
        }

        ZUtil.setTextOfTextView(title, item.getName());
        // Hidden unconditionally; no field of the item is written to this view.
        price.setVisibility(View.GONE);
        ZUtil.setTextOfTextView(location, item.getAddress());

        return convertView;
    }


}
