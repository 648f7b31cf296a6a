/*
 * Backs a grid of picture URLs. The constructor copies the list, and getCount and getItem read
 * that copy. getView inflates an item_picture_show_xz row only when no view is offered for reuse,
 * then loads the URL at that position into the row's image view.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only picture grid of a second-hand post's detail page.
 */
public class PictureShowXZAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list = new ArrayList<>();
    private LayoutInflater inflater;

    public PictureShowXZAdapter(Context context, List<String> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The URLs are copied; null gives an empty grid.
        if (lists != null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the private copy is never changed after construction, so
        // ids stay stable.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when the grid offers none to reuse; a reused row just
            // has its picture replaced below.
            convertView = inflater.inflate(R.layout.item_picture_show_xz, null);
        }
        ImageView picView = ViewHolder.get(convertView, R.id.image);

        // Images are requested at 300x300.
        ImageUtil.setImageByGlide(mContext, picView, list.get(position), 300, 300);
        return convertView;
    }
}
