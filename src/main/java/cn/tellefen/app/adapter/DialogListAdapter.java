/*
 * Shows contract entries as item_list_choose_hetong rows, each with a picture, name, contract
 * number, a start–end date pair, a monthly price and a status name. There is no setData. The
 * adapter reads the list given to the constructor directly, so entries the caller adds to that
 * list appear once the list view is told to refresh.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;

/**
 * 说明：合同选择适配器
 */
public class DialogListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private ArrayList<HeTongSampleItem> list;

    /**
     * A null list is replaced by an empty one so getCount returns 0 instead of failing; a non-null
     * list is kept by reference, not copied.
     */
    public DialogListAdapter(Context context, ArrayList<HeTongSampleItem> list) {
        this.list = list;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        if (list == null) {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeTongSampleItem item = list.get(position);
        // A view is inflated only when no recycled one is offered; the steps below overwrite every
        // field so no value from an earlier position survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_choose_hetong, null);
        }
        OvalImageView img = ViewHolder.get(convertView, R.id.img_pic);
        TextView txt_top = ViewHolder.get(convertView, R.id.txt_top);
        TextView info1 = ViewHolder.get(convertView, R.id.txt_info1);
        TextView info2 = ViewHolder.get(convertView, R.id.txt_info2);
        TextView price = ViewHolder.get(convertView, R.id.txt_price);
        TextView status = ViewHolder.get(convertView, R.id.txt_status);
        // The image is requested at 300 by 240.
        ImageUtil.setImageByGlide(mContext, img, item.getPicture(), 300, 240);
        ZUtil.setTextOfTextView(txt_top, item.getName());
        ZUtil.setTextOfTextView(info1, item.getContract_no());
        // The contract-number colour is set on every bind, so a recycled row cannot keep a
        // different colour.
        info1.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
        // The start and end dates fill the two placeholders of sss_tip_zhi in that order.
        ZUtil.setTextOfTextView(info2, String.format(mContext.getResources().getString(R.string.sss_tip_zhi), item.getStart_date(),
                item.getEnd_date()));
        ZUtil.setTextOfTextView(price, String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice()));
        ZUtil.setTextOfTextView(status, item.getStatus_name());

        return convertView;
    }

}
