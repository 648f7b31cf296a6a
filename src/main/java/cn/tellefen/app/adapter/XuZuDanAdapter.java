/*
 * Binds XuZuDanItem entries to rows showing the project and door number, expiry text, end date,
 * month count and a formatted monthly price, with two action buttons. Clicks on those buttons are
 * not acted on here. They are reported through onStatusListener with the row's item and a target
 * status, and the caller decides what to do.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.dingdan.XuZuDanItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class XuZuDanAdapter extends BaseAdapter {

    /**
     * Supplied by the constructor and called by both row buttons without a null check, so it must
     * be set before any click.
     */
    private onStatusListener mListener;

    public interface onStatusListener{
        /**
         * Receives the row's item and the requested status: 0 from txt_buxu, or 1 or 2 from
         * txt_xuzu.
         */
        void onXuZuStatus(XuZuDanItem mItem,int status);
    }

    private List<XuZuDanItem> list = new ArrayList<XuZuDanItem>();
    private LayoutInflater inflater;
    private Context mContext;

    public XuZuDanAdapter(Context context, List<XuZuDanItem> list,onStatusListener mListener) {
        this.mContext = context;
        this.mListener = mListener;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<XuZuDanItem> lists) {
        this.list.clear();
        if (lists != null)
            this.list.addAll(lists);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public XuZuDanItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final XuZuDanItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_xuzudan, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView status = ViewHolder.get(convertView, R.id.txt_status);
        TextView txt_xu = ViewHolder.get(convertView, R.id.txt_xuzu);
        TextView txt_buxu = ViewHolder.get(convertView, R.id.txt_buxu);
        TextView txt_value_1 = ViewHolder.get(convertView, R.id.txt_value_1);
        TextView txt_value_2 = ViewHolder.get(convertView, R.id.txt_value_2);
        TextView txt_value_3 = ViewHolder.get(convertView, R.id.txt_value_3);

        ZUtil.setTextOfTextView(title,item.getProject_name()+"-"+item.getDoor_no());
        ZUtil.setTextOfTextView(status,item.getExpire_time());
        ZUtil.setTextOfTextView(txt_value_1,item.getEnd_date());
        // Month count with a month-unit suffix, e.g. 6 becomes "6月".
        ZUtil.setTextOfTextView(txt_value_2,item.getMonth()+"月");
        ZUtil.setTextOfTextView(txt_value_3,String.format(mContext.getResources().getString(R.string.sss_tip_price_month), String.valueOf(item.getPrice())));
        // Both buttons appear only while status is 0 or 1. Any other status hides them, so their
        // listeners cannot fire.
        txt_buxu.setVisibility(item.getStatus()==0||item.getStatus()==1?View.VISIBLE:View.GONE);
        txt_xu.setVisibility(item.getStatus()==0||item.getStatus()==1?View.VISIBLE:View.GONE);
        // Listeners are set again on every bind, so a recycled row reports its current item and
        // not the one it showed before.
        txt_buxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onXuZuStatus(item,0);
            }
        });
        txt_xu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 requests 2. Any other status requests 1, and since the button is
                // visible only for 0 or 1, that other status is 0.
                mListener.onXuZuStatus(item,item.getStatus()==1?2:1);
            }
        });
        return convertView;
    }

}
