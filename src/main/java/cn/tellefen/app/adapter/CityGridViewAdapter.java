/*
 * Backs a grid of cities. Each cell is an item_grid_city view with name, pinyin text and an image
 * loaded by ImageUtil.setImageByGlide at 300 by 300. Unlike the other adapters, it stores the
 * caller's list reference directly in both the constructor and setData. The list therefore must
 * not be null, and later changes to it show once the widget is refreshed.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter {

    private List<CityItem> list;
    private Context mContext;
    private LayoutInflater inflater;

    public CityGridViewAdapter(Context mContext, List<CityItem> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Only the reference is swapped and notifyDataSetChanged is not called, so the caller triggers
     * the redraw.
     */
    public void setData(List<CityItem> lists) {
        this.list = lists;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if a null list was supplied.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final CityItem item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_grid_city, null);
        }
        final ImageView picture = ViewHolder.get(v, R.id.image);
        final TextView name = ViewHolder.get(v, R.id.txt_title);
        final TextView pinyin = ViewHolder.get(v, R.id.txt_pinyin);
        ZUtil.setTextOfTextView(name,item.getName());
        ZUtil.setTextOfTextView(pinyin,item.getPinyin());
        ImageUtil.setImageByGlide(mContext, picture, item.getImage(), 300, 300);
        return v;
    }
}
