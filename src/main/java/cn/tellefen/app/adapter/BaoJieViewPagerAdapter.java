/*
 * Supplies ViewPager pages, one per BaoJieCardMyItem, each showing card name and quantity,
 * remaining uses, project name, a page counter and a buy button. Unlike the list adapters, it
 * keeps the caller's list reference instead of copying it. setNewData swaps the list and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then discards and
 * re-creates its pages, which keeps the "n/total" counter current. Tapping buy on a page opens
 * BaoJieBuyActivity with that card's details as extras.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.service.BaoJieBuyActivity;
import cn.tellefen.app.entity.service.BaoJieCardMyItem;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoJieViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * This field is not null: both the constructor and setNewData substitute an empty list for
     * null.
     */
    private List<BaoJieCardMyItem> list;

    public BaoJieViewPagerAdapter(Context mContext, List<BaoJieCardMyItem> list) {
        this.mContext = mContext;
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    public void setNewData(List<BaoJieCardMyItem> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page count as removed after notifyDataSetChanged, so
        // pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the View itself, because instantiateItem returns the view it added.
        return view == object;
    }

    /**
     * A new page view is inflated on each call, with no reuse, and added to the pager before being
     * returned.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        final BaoJieCardMyItem item = list.get(position);
        View view = View.inflate(mContext, R.layout.layout_my_baojie, null);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_left = (TextView) view.findViewById(R.id.txt_left);
        TextView txt_info = (TextView) view.findViewById(R.id.txt_info);
        TextView txt_count = (TextView) view.findViewById(R.id.txt_count);
        TextView txt_buy = (TextView) view.findViewById(R.id.txt_buy);
        // The title is the card name, "x" and the count. For example, name "A" with nums 3 gives
        // "Ax3". The range from the name length to the end (here 1 to 3) covers "x3" and is passed
        // to getSizeChangeString with size 14.
        String str = item.getCard_name()+"x"+item.getNums();
        Spannable sp = ZUtil.getSizeChangeString(str,item.getCard_name().length(),str.length(),14);
        txt_title.setText(sp);
        str = String.format(mContext.getResources().getString(R.string.sss_baojie_shengyu), String.valueOf(item.getLeft_times()));
        // The range starts at index 5 and stops before the last character. Its fixed numbers
        // depend on the wording of sss_baojie_shengyu, so rewording that string shifts what the
        // range covers.
        sp = ZUtil.getSizeChangeString(str,5,str.length()-1,22);
        txt_left.setText(sp);
        ZUtil.setTextOfTextView(txt_info, item.getProject_name());
        // The counter is one-based: position 0 of 4 pages shows "1/4".
        ZUtil.setTextOfTextView(txt_count, String.valueOf(position + 1) + "/" + list.size());
        txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BaoJieBuyActivity.class);
                intent.putExtra("baojiecard_name", item.getCard_name());
                intent.putExtra("baojiecard_dec", item.getDescrib());
                // The id is sent as a String extra, while the price is parsed from its text into a
                // float. Float.parseFloat throws NumberFormatException for non-numeric text and
                // NullPointerException for null.
                intent.putExtra("baojiecard_id", String.valueOf(item.getId()));
                intent.putExtra("baojiecard_price", Float.parseFloat(item.getPrice()));
                mContext.startActivity(intent);
            }
        });
        ((ViewPager)container).addView(view);
        // The returned view is the key object that isViewFromObject matches and destroyItem
        // removes.
        return view;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager)view).removeView((View) object);
    }


}
