/*
 * Binds BaoJieHistoryItem records to item_list_baojiehistory rows in a list widget, showing name,
 * creation time and amount. setData clears the adapter's own list and copies in the given entries,
 * treating null as empty. Refreshing the widget afterwards is left to the caller. getView reuses
 * the recycled row when there is one and overwrites all three text fields on each bind.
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
import cn.tellefen.app.entity.service.BaoJieHistoryItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoJieAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<BaoJieHistoryItem>list = new ArrayList<>();

    public BaoJieAdapter(Context mContext, List<BaoJieHistoryItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Copying keeps the adapter's list independent of the caller's list.
     */
    public void setData(List<BaoJieHistoryItem>lists){
        list.clear();
        if (lists!=null){
            list.addAll(lists);
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public BaoJieHistoryItem getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The id equals the position.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final BaoJieHistoryItem item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_baojiehistory, null);
        }
        final TextView title = ViewHolder.get(v,R.id.txt_title);
        final TextView txt_time = ViewHolder.get(v,R.id.txt_time);
        final TextView txt_price = ViewHolder.get(v,R.id.txt_price);
        // The money value is formatted into sss_danwei_yuan2, then the text range from index 0 to
        // 1 is handed to ZUtil.getSizeChangeString with size 14.
        Spannable sp = ZUtil.getSizeChangeString(String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2),String.valueOf(item.getMoney())),0,1,14);
        // setText is given the Spannable itself so its size styling is kept; a plain string would
        // carry no spans.
        txt_price.setText(sp);
        ZUtil.setTextOfTextView(title,item.getName());
        ZUtil.setTextOfTextView(txt_time,item.getCreate_time());
        return v;
    }
}
