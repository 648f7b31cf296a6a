/*
 * Backs a photo-editing grid of UploadPhoto entries and adds one trailing "add" cell while the
 * list is below the configured maximum. setData copies the caller's list into the adapter's own
 * list, so later changes to the caller's list show only after another setData. For each position,
 * getView chooses a local file, a remote picture or the add placeholder. Taps on the image and on
 * the delete icon go to an ItemListener as the cell position. getCount reads maxPicNum on every
 * call, so a new maximum takes effect at the next refresh.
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
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.utils.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureEditAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter; setData replaces its contents but never the reference.
     */
    private List<UploadPhoto> list = new ArrayList<>();
    /**
     * Upper bound on photos; once the list size reaches it, the trailing add cell is no longer
     * counted.
     */
    private int maxPicNum = 99;
    public static final String DEFAULT_NAME = "添加图片";
    private LayoutInflater inflater;
    private ItemListener listener;

    public PictureEditAdapter(Context context, List<UploadPhoto> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    /**
     * Clears and refills the list; a null argument leaves it empty, so the grid shows only the add
     * cell.
     */
    public void setData(List<UploadPhoto> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public void setMaxCount(int max) {
        maxPicNum = max;
    }

    /**
     * Example with maxPicNum 9: 3 photos give 4 cells (the fourth is the add cell), and 9 photos
     * give 9 cells.
     */
    @Override
    public int getCount() {
        // 未达到上限时多出一格用于添加图片
        return list.size() >= maxPicNum ? list.size() : list.size() + 1;
    }

    @Override
    public UploadPhoto getItem(int position) {
        // Only positions below list.size() have an item; callers must not ask for the add cell's
        // position.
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

        // Hidden first because a recycled view may still show it from an earlier photo; only cells
        // with a local path or a remote picture make it visible again.
        deleteView.setVisibility(View.GONE);
        // If the maximum was lowered below the current list size, every cell falls to the
        // placeholder branch.
        if (list.size() <= maxPicNum) {
            if (position < list.size()) {
                final UploadPhoto item = list.get(position);
                // A local path takes priority over the remote picture and loads from the file with
                // Glide's default disk caching.
                if (!TextUtils.isEmpty(item.getPhoto_path())) {
                    deleteView.setVisibility(View.VISIBLE);
                    File file = new File(item.getPhoto_path());
                    Glide.with(mContext).load(file).apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos)).into(picView);
                } else {
                    if (!TextUtils.isEmpty(item.getPicture())) {
                        deleteView.setVisibility(View.VISIBLE);
                    }
                    // Remote pictures bypass Glide's disk cache, so each bind fetches again; an
                    // empty picture leaves the placeholder and no delete icon.
                    Glide.with(mContext).load(item.getPicture()).apply(new RequestOptions().placeholder(R.mipmap.bg_addphotos).error(R.mipmap.bg_addphotos).diskCacheStrategy(DiskCacheStrategy.NONE)).into(picView);
                }
            } else {
                // Position equal to list.size() is the add cell.
                Glide.with(mContext).load(R.mipmap.bg_addphotos).into(picView);
            }
        } else {
            Glide.with(mContext).load(R.mipmap.bg_addphotos).into(picView);
        }
        // Click handlers are reattached on every bind so a recycled view reports its current
        // position; a tap on the add cell arrives as onClick with position list.size().
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks keyed by cell position; this adapter calls onClick and onDelete but never
     * onUpload.
     */
    public interface ItemListener {
        void onClick(int pos);

        void onDelete(int pos);

        void onUpload(int pos);
    }


}
