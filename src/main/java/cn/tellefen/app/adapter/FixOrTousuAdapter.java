/*
 * Lists service-centre property records as item_list_fixhistory rows showing content, creation
 * time and status name. The status text is coloured from its numeric code. The constructor and
 * setData copy entries into a private list, and a null argument leaves it empty.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.FixOrTousuItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心-物业列表数据适配器
 */
public class FixOrTousuAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<FixOrTousuItem> list = new ArrayList<>();

    /**
     * Clearing before adding means each call replaces the rows; null clears them.
     */
    public void setData(List<FixOrTousuItem> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public FixOrTousuAdapter(Context context, List<FixOrTousuItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FixOrTousuItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FixOrTousuItem item = list.get(position);
        // A new row is inflated only without a recycled view; every field, including the status
        // colour, is rewritten each time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_fixhistory, null);
        }

        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView time = ViewHolder.get(convertView, R.id.txt_time);
        TextView status = ViewHolder.get(convertView, R.id.txt_status);

        ZUtil.setTextOfTextView(title, item.getContent());
        ZUtil.setTextOfTextView(time, item.getCreate_time());
        ZUtil.setTextOfTextView(status, item.getStatus_name());
        // Status 1 uses colorAccent, 0 uses red, and every other code such as 2 or -1 uses
        // txt_gray_dark1. The colour is set on every bind so a recycled row drops its old one.
        status.setTextColor(mContext.getResources().getColor(item.getStatus() == 1
                ? R.color.colorAccent : item.getStatus() == 0 ? R.color.red : R.color.txt_gray_dark1));

        return convertView;
    }

}
