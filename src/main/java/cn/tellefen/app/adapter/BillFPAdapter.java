/*
 * Shows groups of bills for invoicing. Each FPBillItem row has a header with name, total and a
 * group checkbox, plus one nested item_list_bill_fapiao_item_detail view per BillItemItem in its
 * detail list. Selection lives only in the ImageButtons' selected state, not in the data. Each
 * getView rebuilds the nested views and unselects the header, so selection resets on rebind unless
 * setCheckStatus forces it. Taps go to the listener set by setOnOkListener: a detail tap through
 * onCheckClick, a header tap through onCheckTitleAllClick with the whole detail list. The context
 * must be an Activity, since detail views are inflated from its LayoutInflater.
 */
package cn.tellefen.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pay.FPBillItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BillFPAdapter extends BaseAdapter {

    private List<FPBillItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The click handlers call this without a null check, so setOnOkListener has to run before the
     * user can tap a checkbox.
     */
    private onIdListener listener;
    /**
     * The mode value: 0 leaves checkboxes as getView resets them, 1 selects all and 2 unselects
     * all. It is applied on every getView until changed.
     */
    private int isAll = 0;

    /**
     * In onCheckTitleAllClick, check is the header's state after it has been toggled.
     */
    public interface onIdListener {
        void onCheckClick(View v, FPBillItem.BillItemItem items);

        void onCheckTitleAllClick(View v, boolean check, List<FPBillItem.BillItemItem> items);
    }

    public BillFPAdapter(Context mContext, List<FPBillItem> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<FPBillItem> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
    }

    /**
     * Does not notify the widget. The new mode takes effect on later getView calls, for example
     * after notifyDataSetChanged.
     */
    public void setCheckStatus(int ison) {
        isAll = ison;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FPBillItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final FPBillItem item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_bill_fapiao_item, null);
        }
        final LinearLayout layout = (LinearLayout) ViewHolder.get(v, R.id.layout);
        final TextView title = ViewHolder.get(v, R.id.txt_title);
        final TextView money = ViewHolder.get(v, R.id.txt_money);
        final ImageButton checkbox = ViewHolder.get(v, R.id.checkbox);
        ZUtil.setTextOfTextView(title, item.getName());
        ZUtil.setTextOfTextView(money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(item.getMoney())));
        // Clearing before adding matters because a recycled row still holds the previous entry's
        // detail views. Without it, child indices would no longer match the detail list.
        layout.removeAllViews();
        checkbox.setSelected(false);
        for (int j = 0; j < item.getDetail().size(); j++) {
            final FPBillItem.BillItemItem detailItem = item.getDetail().get(j);
            // This cast throws ClassCastException when the adapter was built with a non-Activity
            // Context.
            RelativeLayout layout_item = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_list_bill_fapiao_item_detail, null);
            TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
            TextView txt_money = (TextView) layout_item.findViewById(R.id.txt_money);
            TextView txt_date = (TextView) layout_item.findViewById(R.id.txt_date);
            final ImageButton checkbox_item = (ImageButton) layout_item.findViewById(R.id.checkbox_item);
            ZUtil.setTextOfTextView(txt_title, detailItem.getName());
            ZUtil.setTextOfTextView(txt_money, String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2), String.valueOf(detailItem.getMoney())));
            ZUtil.setTextOfTextView(txt_date, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), detailItem.getSdate(), detailItem.getEdate()));
            checkbox_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is toggled first, so the listener and the header check below see
                    // the new state.
                    checkbox_item.setSelected(!checkbox_item.isSelected());
                    listener.onCheckClick(view, detailItem);
                    // The header is selected only when every detail checkbox is selected. The loop
                    // stops at the first unselected one and clears the header; reaching the last
                    // index with it selected sets the header. With three details where the second
                    // is off, j=1 clears the header and breaks. This relies on child j of layout
                    // being detail j, which the clear-then-add order guarantees.
                    for (int j = 0; j < item.getDetail().size(); j++) {
                        ImageButton ibtn = (ImageButton) layout.getChildAt(j).findViewById(R.id.checkbox_item);
                        if (!ibtn.isSelected()) {
                            checkbox.setSelected(false);
                            break;
                        } else {
                            if (j == item.getDetail().size() - 1 && ibtn.isSelected())//保证循环结束也进行了相同的判断
                                checkbox.setSelected(true);
                        }
                    }

                }
            });
            layout.addView(layout_item);
        }
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "checkbox.isChecked()==" + checkbox.isSelected(), Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, item.getDetail().size() + "", Toast.LENGTH_SHORT).show();
                // Toggles the header, reports its new state with all details, then copies that
                // state to every child checkbox.
                checkbox.setSelected(!checkbox.isSelected());
                listener.onCheckTitleAllClick(v, checkbox.isSelected(), item.getDetail());
                for (int j = 0; j < layout.getChildCount(); j++) {
                    RelativeLayout layout_item = (RelativeLayout) layout.getChildAt(j);
                    ImageButton checkbox_item = (ImageButton) layout_item.findViewById(R.id.checkbox_item);
                    checkbox_item.setSelected(checkbox.isSelected());
                }
            }
        });
        // Modes 1 and 2 override the per-bind reset done above. With mode 0 the header stays
        // unselected and the detail buttons keep their freshly inflated state.
        if (isAll == 1) {
            checkbox.setSelected(true);
            for (int k = 0; k < layout.getChildCount(); k++) {
                RelativeLayout layout_item = (RelativeLayout) layout.getChildAt(k);
                ImageButton checkbox_item = (ImageButton) layout_item.findViewById(R.id.checkbox_item);
                checkbox_item.setSelected(true);
            }
        }
        if (isAll == 2) {
            checkbox.setSelected(false);
            for (int k = 0; k < layout.getChildCount(); k++) {
                RelativeLayout layout_item = (RelativeLayout) layout.getChildAt(k);
                ImageButton checkbox_item = (ImageButton) layout_item.findViewById(R.id.checkbox_item);
                checkbox_item.setSelected(false);
            }
        }
        return v;
    }

    public void setOnOkListener(onIdListener oListener) {
        listener = oListener;
    }


}
