/*
 * Shows short-stay rental orders as item_list_duanzu rows. Each bind writes the project and door
 * number, the status name, a check-in to check-out range with the night count, and a price
 * formatted through sss_danwei_yuan2. The price is passed to ZUtil.getSizeChangeString with the
 * arguments 0, 1 and 12. The status badge is styled gray or green according to the status text,
 * and entries sit in a private list that setData refills by copying.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：短租数据适配器
 */
public class DuanzuAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<DuanZuItem> list = new ArrayList<>();

    /**
     * Copies rather than keeps the argument; null yields an empty list.
     */
    public void setData(List<DuanZuItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public DuanzuAdapter(Context context, List<DuanZuItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DuanZuItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DuanZuItem item = list.get(position);
        if (convertView == null) {
            // Inflated only when no recycled view is offered, so the styling below must cover both
            // status branches.
            convertView = inflater.inflate(R.layout.item_list_duanzu, null);
        }

        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView status = ViewHolder.get(convertView, R.id.txt_status);
        TextView price = ViewHolder.get(convertView, R.id.txt_price);
        TextView date = ViewHolder.get(convertView, R.id.txt_date);

        // The two parts are joined with no separator: project "A" and door "101" show as "A101".
        ZUtil.setTextOfTextView(title, item.getProject_name() + item.getDoor_no());
        ZUtil.setTextOfTextView(status, item.getStatus_name());
        // The night count is appended after the formatted range in full-width brackets, so 3
        // nights gives "...（3晚）".
        ZUtil.setTextOfTextView(date, String.format(mContext.getResources().getString(R.string.sss_tip_zhi),
                item.getCheck_in_date(), item.getCheck_out_date()) + "（" + item.getRoom_night() + "晚）");

        // The formatted price string is handed to ZUtil.getSizeChangeString with 0, 1 and 12, and
        // the resulting Spannable is set directly.
        Spannable str = ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2),
                item.getMoney()), 0, 1, 12);
        price.setText(str);

        // Any status name containing 退租 gets the gray text and shape, and every other name gets
        // the green pair. Both branches set colour and background, so a recycled row never keeps
        // the other style.
        if (item.getStatus_name().contains("退租")) {
            status.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark1));
            status.setBackgroundResource(R.drawable.shape_duanzu_gray);
        } else {
            status.setTextColor(mContext.getResources().getColor(R.color.txt_duanzu_green));
            status.setBackgroundResource(R.drawable.shape_duanzu_green);
        }
        return convertView;
    }

}
