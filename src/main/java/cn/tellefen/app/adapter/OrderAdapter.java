/*
 * Backs a ListView of orders, where each row shows a picture, look time, status, project and room
 * type names and minimum price, plus call, booking and signing buttons. Button taps are forwarded
 * with the row position to the single onButtonListerner set through setOnButtonListener. The
 * booking and signing buttons appear only when the item's matching flag equals 1. setData copies
 * the items into a list the adapter owns and does not notify the list view.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.OrderItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter{
    private List<OrderItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isEdit = false;
    /**
     * Null until setOnButtonListener is called. Each click handler checks for null, so taps made
     * before a listener is set are ignored.
     */
    private onButtonListerner listener;

    public OrderAdapter(Context mContext, List<OrderItem> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<OrderItem> lists){
        list.clear();
        if(lists!=null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click listeners below capture it. A recycled row gets fresh
     * listeners on each bind, so the position passed on is always the row's current one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderItem item = list.get(position);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_order, null);
        }
        OvalImageView img = ViewHolder.get(convertView,R.id.img_pic);
        ImageView dateIcn = ViewHolder.get(convertView, R.id.img_date);
        TextView txt_top = ViewHolder.get(convertView, R.id.txt_top);
        TextView status = ViewHolder.get(convertView, R.id.txt_status);

        TextView info1 = ViewHolder.get(convertView, R.id.txt_info1);
        TextView info2 = ViewHolder.get(convertView, R.id.txt_info2);
        TextView price = ViewHolder.get(convertView, R.id.txt_price);

        TextView xuzu = ViewHolder.get(convertView,R.id.txt_xuzu);
        TextView tuizu = ViewHolder.get(convertView,R.id.txt_tuizu);
        TextView txt_call = ViewHolder.get(convertView, R.id.txt_call);

        ImageUtil.setImageByGlide(mContext, img, item.getPicture(),400,320);
        // Listeners are replaced on every bind so that a recycled row reports its current
        // position, not the one it was built for.
        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The receiver gets only the position, not the item; getItem(position) maps it
                    // back to the item as long as the list has not changed since this bind.
                    listener.onCallClick(v,position);
                }
            }
        });
        xuzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onBookingClick(v,position);
                }
            }
        });
        tuizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onSigningClick(v,position);
                }
            }
        });
        // Made visible on each bind, so the icon shows whatever state a recycled row or the layout
        // left it in.
        dateIcn.setVisibility(View.VISIBLE);

        ZUtil.setTextOfTextView(txt_top, item.getLook_time());
        ZUtil.setTextOfTextView(status, item.getStatus_name());
        ZUtil.setTextOfTextView(info1, item.getProject_name());
        ZUtil.setTextOfTextView(info2, item.getRoom_type_name());
        ZUtil.setTextOfTextView(price,String.format(mContext.getResources().getString(R.string.sss_tip_yuan),item.getPrice_min()));

        // The button labels are set in code on every bind, which overrides any text in the layout.
        ZUtil.setTextOfTextView(xuzu,mContext.getResources().getString(R.string.button_jiaoding));
        ZUtil.setTextOfTextView(tuizu,mContext.getResources().getString(R.string.button_qianyue));

        // Only a flag of exactly 1 shows a button. Any other value, including 0, hides it with
        // GONE so that it takes no space in the row.
        xuzu.setVisibility(item.getShow_booking()==1?View.VISIBLE:View.GONE);
        tuizu.setVisibility(item.getShow_signing()==1?View.VISIBLE:View.GONE);
        return convertView;
    }

    /**
     * 设置交订、签约和电话按钮的点击监听
     */
    public void setOnButtonListener(onButtonListerner listener){
        this.listener = listener;
    }
    /**
     * Callback for the three row buttons; each method receives the clicked view and the row's
     * position.
     */
    public interface onButtonListerner{
        void onBookingClick(View view,int position);
        void onCallClick(View view,int position);
        void onSigningClick(View view,int position);
    }
}
