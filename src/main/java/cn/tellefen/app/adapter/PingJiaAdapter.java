/*
 * Lists PingJiaItem records, one row each, showing the scene name, the project name with an
 * optional door number, and the creation time. The is_comment value decides which of two labels
 * appears: 1 shows the status label, 0 shows the pingjia label, and any other value hides both.
 * setData copies the caller's list into the adapter's own list.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class PingJiaAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy, refilled by setData.
     */
    private List<PingJiaItem> list = new ArrayList<>();
    private LayoutInflater inflater;

    public PingJiaAdapter(Context context, List<PingJiaItem> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    public void setData(List<PingJiaItem> lists) {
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
    public PingJiaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the view is inflated or reused, so every bind sets all fields
        // from the current position.
        PingJiaItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_pingjia, null);
        }

        TextView tv_title = ViewHolder.get(convertView, R.id.txt_title);
        TextView tv_1 = ViewHolder.get(convertView, R.id.txt_1);
        TextView tv_2 = ViewHolder.get(convertView, R.id.txt_2);
        TextView tv_pingjia = ViewHolder.get(convertView, R.id.txt_pingjia);
        TextView tv_status = ViewHolder.get(convertView, R.id.txt_status);

        ZUtil.setTextOfTextView(tv_title, item.getScene_name());
        // Example: project "A" with door number "101" gives "A-101"; an empty door number gives
        // just "A".
        String name = item.getProject_name() + (ZUtil.isNullOrEmpty(item.getDoor_no()) ? "" : "-" + item.getDoor_no());
        ZUtil.setTextOfTextView(tv_1, name);
        ZUtil.setTextOfTextView(tv_2, item.getCreate_time());
        // Both visibilities are set on every bind because a recycled row may carry the other
        // label's state.
        tv_status.setVisibility(item.getIs_comment() == 1? View.VISIBLE : View.GONE);
        tv_pingjia.setVisibility(item.getIs_comment() == 0? View.VISIBLE : View.GONE);
        return convertView;
    }
}
