/*
 * Builds the same picture grid as the UploadPhoto edit adapter, but over picker LocalMedia items.
 * It keeps a copied internal list, adds one trailing add cell while below the maximum, and
 * forwards image taps by position. Unlike the UploadPhoto version, it never shows the delete icon,
 * and its listener has only onClick. Items with a path load from the local file, and the extra
 * cell shows the add placeholder.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureEditSelectorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy, refilled by setData.
     */
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    private int maxPicNum = 99;
    private LayoutInflater inflater;
    private ItemListener listener;

    public PictureEditSelectorAdapter(Context context, List<LocalMedia> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    /**
     * A null argument empties the list, leaving only the add cell.
     */
    public void setData(List<LocalMedia> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public void setMaxCount(int max) {
        maxPicNum = max;
    }

    @Override
    public int getCount() {
        // Example with maxPicNum 9: 9 items give 9 cells, and 4 items give 5 cells, the fifth
        // being the add cell.
        return list.size() >= maxPicNum ? list.size() : list.size() + 1;
    }

    @Override
    public LocalMedia getItem(int position) {
        // Valid only for positions below list.size(); the add cell has no item.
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

        // Nothing later in this method makes the icon visible, so every cell keeps it hidden.
        deleteView.setVisibility(View.GONE);
        if (list.size() <= maxPicNum) {
            if (position < list.size()) {
                final LocalMedia item = list.get(position);
                // The path is treated as a local file path and loaded with default disk caching.
                if (!TextUtils.isEmpty(item.getPath())) {

                    File file = new File(item.getPath());
                    Glide.with(mContext).load(file).apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos)).into(picView);
                } else {
                    Glide.with(mContext).load(item.getPath()).apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos).diskCacheStrategy(DiskCacheStrategy.NONE)).into(picView);
                }

            } else {
                // Position equal to list.size() is the add cell.
                Glide.with(mContext).load(R.mipmap.bg_addphotos).into(picView);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.bg_addphotos).into(picView);
        }
        // Reattached on every bind so recycled views report their current position; a tap on the
        // add cell arrives as position list.size().
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onClick(int pos);
    }


}
