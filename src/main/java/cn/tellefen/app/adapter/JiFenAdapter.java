/*
 * Lists points records: setData copies the records into the adapter's own list, and getView shows
 * each one's remarks, creation time and value text. It colors the value by the record's type.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.JiFenItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class JiFenAdapter extends BaseAdapter {

    private Context mContext;
    private List<JiFenItem> list = new ArrayList<>();
    private LayoutInflater inflater;

    public JiFenAdapter(Context context, List<JiFenItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Null input leaves the list empty; call notifyDataSetChanged afterwards for the view to
     * refresh.
     */
    public void setData(List<JiFenItem> lists) {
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
    public JiFenItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JiFenItem item = list.get(position);
        // A reused row is fully rebound: all three texts and the value color are set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_jifen, null);
        }
        TextView title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.txt_time);
        TextView money = (TextView) ViewHolder.get(convertView, R.id.txt_money);
        ZUtil.setTextOfTextView(title, item.getRemarks());
        ZUtil.setTextOfTextView(time, item.getCreate_time());
        ZUtil.setTextOfTextView(money, item.getVal_name());
        // Type 0 uses txt_gray_dark3, and any other type, for example 1, uses txt_jifen. Setting
        // the color every time stops a recycled row from keeping the previous record's color.
        money.setTextColor(item.getType() == 0 ? mContext.getResources().getColor(R.color.txt_gray_dark3) : mContext.getResources().getColor(R.color.txt_jifen));
        return convertView;
    }

}
