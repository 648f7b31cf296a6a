/*
 * Feeds a ListView with contract rows: setData copies the caller's HeTongItem list into the
 * adapter's own list, and getView binds each row's picture, name, status, contract number, date
 * range and monthly price. Four buttons per row forward clicks to one onButtonListerner set
 * through setOnButtonListener. Each callback receives the clicked view, the row position, and
 * either the manager's mobile or the whole item. The xuzu, tuizu and qianshu buttons show only
 * when the item's matching flag equals 1.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class HeTongAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned copy of the rows, changed only through setData, so later edits to the caller's list
     * don't reach the adapter.
     */
    private List<HeTongItem> list = new ArrayList<>();
    /**
     * Null until setOnButtonListener is called; every click handler checks it, so clicks before
     * then do nothing.
     */
    private onButtonListerner listener;
    private LayoutInflater inflater;

    /**
     * Callbacks for the four row buttons; position is the adapter position the row was bound to
     * when it was clicked.
     */
    public interface onButtonListerner {
        void onCallClick(View v, int position, String mobile);
        void onXuzulick(View v, int position, HeTongItem item);
        void onTuizuClick(View v, int position, HeTongItem item);
        void onQianShuClick(View v, int position, HeTongItem item);
    }

    public HeTongAdapter(Context context, List<HeTongItem> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clears and refills the owned list, and null leaves it empty. Nothing is notified here, so
     * callers follow it with notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<HeTongItem> lists) {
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
    public HeTongItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HeTongItem item = list.get(position);
        // A recycled row keeps whatever was set on it before, so every text, listener and
        // visibility below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_order, null);
        }
        final OvalImageView img = (OvalImageView) ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_top = (TextView) ViewHolder.get(convertView, R.id.txt_top);
        TextView status = (TextView) ViewHolder.get(convertView, R.id.txt_status);
        TextView info1 = (TextView) ViewHolder.get(convertView, R.id.txt_info1);
        TextView info2 = (TextView) ViewHolder.get(convertView, R.id.txt_info2);
        TextView price = (TextView) ViewHolder.get(convertView, R.id.txt_price);
        TextView xuzu = (TextView) ViewHolder.get(convertView, R.id.txt_xuzu);
        TextView tuizu = (TextView) ViewHolder.get(convertView, R.id.txt_tuizu);
        TextView qianshu = (TextView) ViewHolder.get(convertView, R.id.txt_qianshu);
        TextView txt_call = (TextView) ViewHolder.get(convertView, R.id.txt_call);
        ImageUtil.setImageByGlide(mContext, img, item.getPicture(), 400, 320);
        // Listeners are replaced on each bind so a recycled row reports its current position and
        // item, not the ones it was first built for.
        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCallClick(v, position, item.getManager_mobile());
            }
        });
        xuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onXuzulick(v, position, item);
            }
        });
        tuizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTuizuClick(v, position, item);
            }
        });
        qianshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onQianShuClick(v, position, item);
            }
        });
        ZUtil.setTextOfTextView(txt_top, item.getName());
        ZUtil.setTextOfTextView(status, item.getStatus_name());
        ZUtil.setTextOfTextView(info1, item.getContract_no());
        // Size and color are set on every bind, overriding whatever the layout gives this field.
        info1.setTextSize(12);
        info1.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
        ZUtil.setTextOfTextView(info2, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), item.getStart_date(), item.getEnd_date()));
        ZUtil.setTextOfTextView(price, String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice()));
        // Set in both directions because of recycling: a reused row whose new item has any flag
        // value other than 1 must hide the button it may have shown before.
        xuzu.setVisibility(item.getBtn_xu_show() == 1 ? View.VISIBLE : View.GONE);
        tuizu.setVisibility(item.getBtn_tui_show() == 1 ? View.VISIBLE : View.GONE);
        qianshu.setVisibility(item.getBtn_sign_show() == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public void setOnButtonListener(onButtonListerner listener) {
        this.listener = listener;
    }

}
