/*
 * Shows UploadPhoto entries as square grid cells sized from the screen width divided by the column
 * count, each with an optional delete button. It holds the caller's list itself rather than a
 * copy, so edits to that list appear after notifyDataSetChanged. Picasso loads local files at the
 * cell size, and entries without a local path fall back to the remote picture through ImageUtil.
 * Delete taps pass the entry's local path and position to the listener given in the constructor.
 */
package cn.tellefen.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.picture.UploadPhoto;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<UploadPhoto> list;
    private onDeleteItemImageListener listener;
    private boolean isDel = true;
    /**
     * Cell edge in pixels, fixed at construction; for example, a 1080-pixel-wide screen with 3
     * columns gives 360.
     */
    final int mGridWidth;


    @SuppressLint("NewApi")
    public PictureGridAdapter(Context context, List<UploadPhoto> list_path, int column,
                              onDeleteItemImageListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize exists from API 13; older devices use the deprecated getWidth instead.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            mGridWidth = size.x / column;
        } else {
            mGridWidth = wm.getDefaultDisplay().getWidth() / column;
        }
        // Keeps the caller's list by reference, or a new empty list for null.
        if (list_path == null) {
            list = new ArrayList<UploadPhoto>();
        } else {
            list = list_path;
        }
        this.listener = listener;
    }

    /**
     * Swaps the list reference; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void setData(List<UploadPhoto> list_path) {
        if (list_path == null) {
            list = new ArrayList<UploadPhoto>();
        } else {
            list = list_path;
        }
    }

    /**
     * Applies to every cell at its next bind.
     */
    public void setIsDelete(boolean isDelete) {
        isDel = isDelete;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadPhoto item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_picture, null);
        }
        ImageView img = ViewHolder.get(convertView, R.id.image);
        ImageView delete = ViewHolder.get(convertView, R.id.ibtn_delete);
        if (isDel) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // An empty local path means a remote-only item, loaded at 200 by 200 with the default
        // drawable as fallback.
        if (ZUtil.isNullOrEmpty(item.getPhoto_path())) {
            ImageUtil.setImageByWH(mContext, img, item.getPicture(), 200, 200, R.drawable.img_default);
        } else {
            File file = new File(item.getPhoto_path());
            // A local path whose file no longer exists shows the default drawable instead of
            // loading.
            if (file.exists()) {
                // resize plus centerCrop fills the square cell without distortion.
                Picasso.with(mContext).load(file).placeholder(R.drawable.img_default)
                        .resize(mGridWidth, mGridWidth)
                        .centerCrop().into(img);
            } else {
                img.setImageResource(R.drawable.img_default);
            }
        }
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is looked up at tap time from the current list, so the callback follows
                // a list replaced by setData; the path may be empty for remote-only items.
                listener.okDelete(list.get(position).getPhoto_path(), position);
            }
        });
        return convertView;
    }

    public interface onDeleteItemImageListener {
        public void okDelete(String filePath, int position);
    }


}
