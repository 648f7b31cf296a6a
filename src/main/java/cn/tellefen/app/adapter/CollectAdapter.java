/*
 * Binds CollectItem entries to item_list_collect rows, each showing a cover image, name, price, a
 * room-availability line and an area range. The adapter keeps its own list, which the constructor
 * seeds and setData refills. setEdit controls whether each row shows its checkbox. A listener
 * registered through setOnOkListener receives the row position of any checkbox click. Neither
 * setData nor setEdit calls notifyDataSetChanged, so their effect appears only when the list
 * rebinds its rows.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.CollectItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏数据适配器
 */
public class CollectAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Owned copy: setData clears it and copies entries in, so later changes to the caller's list
     * do not reach the adapter, and the field is never null.
     */
    private List<CollectItem> list = new ArrayList<>();

    /**
     * Read by getView on every bind; it stays false until setEdit(true) is called.
     */
    private boolean isEdit = false;

    /**
     * A null argument leaves the adapter empty (getCount returns 0) rather than failing.
     */
    public void setData(List<CollectItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public CollectAdapter(Context context, List<CollectItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CollectItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectItem item = list.get(position);
        // Rows are recycled, and a view is inflated only when none is offered, so every field
        // below must be written on every call to clear what the previous position left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_collect, null);
        }
        OvalImageView img = ViewHolder.get(convertView, R.id.img_pic);
        CheckBox edtbtn = ViewHolder.get(convertView, R.id.checkbox);
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView tip = ViewHolder.get(convertView, R.id.txt_tip);
        TextView tips = ViewHolder.get(convertView, R.id.txt_tip2);
        TextView money = ViewHolder.get(convertView, R.id.txt_price);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        // This group is hidden on every bind, whatever the item holds.
        layout.setVisibility(View.GONE);
        ImageUtil.setImageByGlide(mContext, img, item.getCover_img(), 300, 300);

        if (isEdit) {
            edtbtn.setVisibility(View.VISIBLE);
        } else {
            edtbtn.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so a recycled checkbox reports the position it
        // now shows, not the one it was inflated for; position is final so the anonymous class can
        // capture it.
        edtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving before setOnOkListener, or after it was given null, are ignored.
                if (listener != null) {
                    listener.onEditClick(v, position);
                }
            }
        });
        ZUtil.setTextOfTextView(title, item.getName());
        ZUtil.setTextOfTextView(money, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
        // Only a count of exactly 0 selects tip_no_rooms; 3, or any other value including a
        // negative one, selects tip_has_rooms.
        ZUtil.setTextOfTextView(tip, item.getRoom_left_count() == 0 ? mContext.getResources().getString(R.string.tip_no_rooms) :
                mContext.getResources().getString(R.string.tip_has_rooms));
        ZUtil.setTextOfTextView(tips, String.format(mContext.getResources().getString(R.string.sss_tip_area),
                item.getArea_min(), item.getArea_max()));

        return convertView;
    }

    //自定义接口，用于回调按钮点击事件
    public interface onIdListener {
        void onEditClick(View v, int position);
    }

    /**
     * Single callback slot; a later setOnOkListener call replaces the earlier listener.
     */
    private onIdListener listener;

    //定义方法并暴露给外面的绑定者
    public void setOnOkListener(onIdListener listener) {
        this.listener = listener;
    }

}
