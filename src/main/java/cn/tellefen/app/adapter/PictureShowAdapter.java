/*
 * Read-only grid of image URLs that reuses the edit adapters' cell layout with the delete icon
 * always hidden. setData copies the caller's strings into the adapter's own list. Each cell loads
 * its URL through ImageUtil at 200 by 200, with no add cell and no click handling.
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

public class PictureShowAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy; setData refills it rather than replacing it.
     */
    private List<String> list = new ArrayList<>();
    private LayoutInflater inflater;

    public PictureShowAdapter(Context context, List<String> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    public void setData(List<String> lists) {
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
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_selected, null);
        }
        ImageView picView = ViewHolder.get(convertView, R.id.image);
        ImageView deleteView = ViewHolder.get(convertView, R.id.ibtn_delete);

        // The shared layout includes a delete icon, which this display-only grid hides on every
        // bind.
        deleteView.setVisibility(View.GONE);

        String url = list.get(position);

        ImageUtil.setImageByGlide(mContext, picView, url, 200, 200);
        return convertView;
    }
}
