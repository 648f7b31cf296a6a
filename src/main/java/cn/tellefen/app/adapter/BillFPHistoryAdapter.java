/*
 * Lists FPBillHistoryItem records in item_list_fapiao rows with creation time, amount, invoice
 * type name and status name. setData clears the adapter's own list and copies the given entries
 * into it; null gives an empty list. Refreshing the widget is left to the caller. Every bind
 * writes all four text fields, so a reused row shows only the current record.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pay.FPBillHistoryItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BillFPHistoryAdapter extends BaseAdapter {
    /**
     * The reference is never reassigned; its contents change only through setData.
     */
    private List<FPBillHistoryItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public BillFPHistoryAdapter(Context mContext, List<FPBillHistoryItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<FPBillHistoryItem> lists) {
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
    public FPBillHistoryItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final FPBillHistoryItem item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_fapiao, null);
        }
        final TextView txt_time = ViewHolder.get(v,R.id.txt_time);
        final TextView money = ViewHolder.get(v,R.id.txt_money);
        final TextView txt_type = ViewHolder.get(v,R.id.txt_type);
        final TextView txt_status = ViewHolder.get(v,R.id.txt_status);
        ZUtil.setTextOfTextView(txt_time, item.getCreate_time());
        // The amount goes through String.valueOf into the sss_danwei_yuan2 format, the same as in
        // the other bill adapters.
        ZUtil.setTextOfTextView(money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        ZUtil.setTextOfTextView(txt_type, item.getInvoice_type_name());
        ZUtil.setTextOfTextView(txt_status, item.getStatus_name());
        return v;
    }
}
