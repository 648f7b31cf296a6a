/*
 * Lists reason items as text cells and marks as selected each one whose value equals the stored
 * selected value. setSelectedValue only stores the number, so the caller must refresh the adapter
 * for the highlight to move. The initial value of 0 marks any item whose value is 0.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pingjia.PingJiaType;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class PingJiaReasonAdapter extends BaseAdapter {

    private Context mContext;
    private List<PingJiaType.ItemBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Compared with ItemBean.getValue in getView; more than one item can be selected if values
     * repeat.
     */
    private int value = 0;

    public PingJiaReasonAdapter(Context context, List<PingJiaType.ItemBean> lists) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }

    public void setData(List<PingJiaType.ItemBean> lists) {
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
    public PingJiaType.ItemBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Stores the value only; getView applies it on the next refresh.
     */
    public void setSelectedValue(int value) {
        this.value = value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PingJiaType.ItemBean item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_reason_item, null);
        }
        TextView txt_item = ViewHolder.get(convertView, R.id.txt_item);

        // Selected state is set in both directions because recycled views keep their previous
        // state; the layout decides how a selected cell looks.
        if (value == item.getValue()) {
            txt_item.setSelected(true);
        } else {
            txt_item.setSelected(false);
        }
        ZUtil.setTextOfTextView(txt_item, item.getName());
        return convertView;
    }
}
