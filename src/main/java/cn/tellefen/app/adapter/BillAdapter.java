/*
 * Lists BillItem entries in item_list_bill rows with period name, amount and payment status name.
 * setData copies entries into the adapter's own list and treats null as empty. getView picks the
 * colour of the status text and of a marker view from the payment status. A status of 2 gets
 * R.color.line and any other value gets R.color.colorAccent. Both colours are set on every bind,
 * so recycled rows do not keep a previous entry's colours.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pay.BillItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    private List<BillItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public BillAdapter(Context mContext, List<BillItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clearing before adding means the adapter holds exactly the given entries, not an
     * accumulation of earlier calls.
     */
    public void setData(List<BillItem> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BillItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final BillItem item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_bill, null);
        }
        final RelativeLayout layout = (RelativeLayout) ViewHolder.get(v,R.id.layout);
        final TextView title = ViewHolder.get(v,R.id.txt_title);
        final TextView money = ViewHolder.get(v,R.id.txt_money);
        final TextView status = ViewHolder.get(v,R.id.txt_status);
        final View view = ViewHolder.get(v,R.id.view);
        ZUtil.setTextOfTextView(title, item.getPeriods_name());
        ZUtil.setTextOfTextView(status, item.getPayment_status_name());
        // The amount is turned into a string with String.valueOf and placed in the
        // sss_danwei_yuan2 format.
        ZUtil.setTextOfTextView(money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        // The marker view and the status text share one condition, so the two always show the same
        // colour for a given status.
        view.setBackgroundColor(mContext.getResources().getColor(item.getPayment_status() == 2 ? R.color.line : R.color.colorAccent));
        status.setTextColor(mContext.getResources().getColor(item.getPayment_status() == 2 ? R.color.line : R.color.colorAccent));
        return v;
    }
}
