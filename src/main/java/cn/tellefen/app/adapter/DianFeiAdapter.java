/*
 * Lists prepaid electricity records as item_list_dianfei rows showing a type name, an amount and a
 * creation time. The amount is coloured by its sign. The constructor and setData copy entries into
 * a private list, so the caller's list is not shared and a null argument yields no rows.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.YuJiaoDianFei;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用电详情数据适配器
 */
public class DianFeiAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Never null; its contents are replaced only through setData.
     */
    private List<YuJiaoDianFei> list = new ArrayList<>();

    public void setData(List<YuJiaoDianFei> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public DianFeiAdapter(Context context, List<YuJiaoDianFei> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YuJiaoDianFei getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YuJiaoDianFei item = list.get(position);
        // A new row is inflated only when no recycled view is offered; the title, amount, colour
        // and date are all rewritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_dianfei, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView money = ViewHolder.get(convertView, R.id.txt_money);
        TextView date = ViewHolder.get(convertView, R.id.txt_date);
        ZUtil.setTextOfTextView(title, item.getType_name());
        ZUtil.setTextOfTextView(money, item.getMoney());
        // The colour follows the amount text: "-20.00" contains a minus and turns red, while
        // "50.00" turns blue. A minus anywhere in the string counts, and getMoney must return a
        // non-null string here.
        money.setTextColor(mContext.getResources().getColor(item.getMoney().contains("-") ? R.color.red : R.color.blue));
        ZUtil.setTextOfTextView(date, item.getCreate_time());

        return convertView;
    }

}
