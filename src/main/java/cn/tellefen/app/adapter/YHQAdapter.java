/*
 * Binds YHQItem entries to rows showing a combined type title, a formatted validity end date and a
 * price. The right-hand block is marked selected when the item's status is 0. Tapping the describe
 * text opens a scrolling dialog with the item's description. The adapter holds its own copy of the
 * items, refilled by setData.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.dialog.ScrollMessageDialog;
import cn.tellefen.app.entity.user.YHQItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class YHQAdapter extends BaseAdapter {
    private List<YHQItem> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public YHQAdapter(Context context, List<YHQItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<YHQItem> lists) {
        this.list.clear();
        if (lists != null)
            this.list.addAll(lists);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter what the
     * adapter shows.
     */
    public List<YHQItem> getData(){
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YHQItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YHQItem item= list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_youhuiquan, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView describe = ViewHolder.get(convertView, R.id.txt_describe);
        TextView date = ViewHolder.get(convertView, R.id.txt_date);
        TextView content = ViewHolder.get(convertView, R.id.txt_content);
        ImageView view = ViewHolder.get(convertView, R.id.img_sel);
        TextView money = ViewHolder.get(convertView, R.id.txt_money);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout_right);
        // The two type names are joined with no separator.
        ZUtil.setTextOfTextView(title, item.getCost_type_name()+item.getPrice_type_name());
        ZUtil.setTextOfTextView(date, String.format(mContext.getResources().getString(R.string.sss_youxiaoqi),item.getValid_end() ));
        // Cleared on every bind, so a recycled row shows no text left over from an earlier item.
        ZUtil.setTextOfTextView(content, "");
        ZUtil.setTextOfTextView(money, item.getPrice());
        // Only status 0 marks the block selected. Any other status clears it, which also resets
        // recycled rows.
        layout.setSelected(item.getStatus()==0);
        describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, titled with R.string.tip_shiyongshuoming and
                // shown in the dialog_center style.
                ScrollMessageDialog dialog=new ScrollMessageDialog(mContext,mContext.getResources().getString(R.string.tip_shiyongshuoming),item.getDescrib(),R.style.dialog_center);
                dialog.show();
            }
        });
        return convertView;
    }

}
