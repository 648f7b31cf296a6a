/*
 * Adapts a list of SaoMaItem orders to list rows. Each row shows the order number, the order's
 * total price and one nested goods view for each entry of its goods list. The constructor passes
 * the caller's list to setData, which copies its elements into the adapter's own ArrayList, and
 * getCount, getItem and getView all read that copy. Rows recycled by the list still hold their old
 * nested goods views, so getView clears the container and rebuilds it on every bind.
 */
package cn.tellefen.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.dingdan.SaoMaItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class SaoMaGouAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<SaoMaItem> list = new ArrayList<>();

    public SaoMaGouAdapter(Context context, List<SaoMaItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * The list is cleared before copying, so a null argument leaves the adapter empty instead of
     * keeping old rows. Nothing here calls notifyDataSetChanged, so a caller updating a visible
     * list must call it afterwards.
     */
    public void setData(List<SaoMaItem> lists) {
        list.clear();
        if (null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public SaoMaItem getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final SaoMaItem item = list.get(position);
        // A view is inflated only when the list offers none to recycle. A reused view still shows
        // the previous order, so every field below must be set on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_goodss,null);
        }
        TextView bianhao = (TextView) ViewHolder.get(convertView,R.id.txt_bianhao);
        TextView txt_price_all = (TextView) ViewHolder.get(convertView,R.id.txt_price_all);
        LinearLayout layout = (LinearLayout)ViewHolder.get(convertView,R.id.layout);

        // Without this clear, a recycled row would keep the goods views of the order it last
        // showed, and the new ones would be appended after them.
        layout.removeAllViews();
        for (int i = 0; i < item.getGoods_list().size(); i++) {
            // Each goods entry inflates its own layout_goods_item through the Activity's inflater.
            // The context given to the constructor must therefore be an Activity, or the cast
            // throws ClassCastException.
            SaoMaItem.GoodsListBean  goods = item.getGoods_list().get(i);

            //商品条目
            RelativeLayout layout_One = (RelativeLayout) ((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_goods_item, null);
            final TextView title = (TextView) layout_One.findViewById(R.id.txt_title);
            final TextView info = (TextView) layout_One.findViewById(R.id.txt_info);
            final TextView price = (TextView) layout_One.findViewById(R.id.txt_price);
            final TextView count = (TextView) layout_One.findViewById(R.id.txt_count);
            final OvalImageView pic = (OvalImageView) layout_One.findViewById(R.id.img_pic);

            //具体内容
            ZUtil.setTextOfTextView(title, goods.getTitle());                      //名称
            ZUtil.setTextOfTextView(info, goods.getSpecifications());              //规格
            ZUtil.setTextOfTextView(count, "x" + String.valueOf(goods.getNumber()));  //数量


            //价格
            Spannable str = ZUtil.getSizeChangeString(
                    String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2),
                            goods.getPrice()), 0, 1, 12);
            // The formatted price goes to ZUtil.getSizeChangeString with the range 0 to 1, which
            // covers only its first character, and the value 12. The order total below is styled
            // the same way.
            price.setText(str);

            //图片
            ImageUtil.setImageByGlide(mContext, pic, goods.getPicture(), 300, 300);

            layout.addView(layout_One);
        }

        ZUtil.setTextOfTextView(bianhao, item.getOrder_no());
        //价格
        Spannable str = ZUtil.getSizeChangeString(
                String.format(mContext.getResources().getString(R.string.sss_danwei_yuan2),
                        item.getPrice()), 0, 1, 12);
        txt_price_all.setText(str);
        return convertView;
    }
}
