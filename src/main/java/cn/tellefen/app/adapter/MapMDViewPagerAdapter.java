/*
 * Builds one card page per store for a ViewPager: each page shows the store's image, name,
 * address, minimum price and up to three tags, and tapping the card opens MenDianDetailActivity
 * for that store. The list is held by reference and is replaced through setNewData, which calls
 * notifyDataSetChanged so the pager reads the new count. Each page is inflated fresh in
 * instantiateItem and removed in destroyItem. The inflated view itself serves as the page key that
 * isViewFromObject compares by identity.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class MapMDViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Never null, because both the constructor and setNewData replace a null argument with an
     * empty list, so getCount and instantiateItem need no null check. The caller's list is kept by
     * reference, not copied.
     */
    private List<MenDianItem> list;

    public MapMDViewPagerAdapter(Context context, List<MenDianItem> list) {
        this.mContext = context;
        if(list==null){
            this.list = new ArrayList<>();
        }else{
            this.list = list;
        }
    }

    public void setNewData(List<MenDianItem> list){
        if(list==null){
            this.list = new ArrayList<>();
        }else{
            this.list = list;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        final MenDianItem item = list.get(position);
        // Inflated with no parent; the ViewPager receives it through addView at the end of this
        // method.
        View view = View.inflate(mContext, R.layout.layout_map_mendian, null);
        OvalImageView img_pic = (OvalImageView) view.findViewById(R.id.img_pic);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_address = (TextView) view.findViewById(R.id.txt_address);
        TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

        ImageUtil.setImageByGlide(mContext, img_pic, item.getPicture(), 240, 200);
        // Clearing first means the tag row holds only the labels the loop below adds.
        layout.removeAllViews();
        // Caps the tag labels at three: with five tags j runs 0..2, and with two tags it runs
        // 0..1. getTags() must not return null here.
        for (int j = 0; j < (item.getTags().size() >= 3 ? 3 : item.getTags().size()); j++) {
            TextView name = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // An 8dp right margin separates each tag label from the next one.
            lp.setMargins(0, 0, ZUtil.dp2px(8), 0);
            name.setTextSize(13.0f);
            name.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            name.setLayoutParams(lp);
            ZUtil.setTextOfTextView(name, item.getTags().get(j));
            layout.addView(name);
        }
        layout.setOnTouchListener(null);
        ZUtil.setTextOfTextView(txt_title, item.getName());
        ZUtil.setTextOfTextView(txt_address, item.getAddress());
        // The string resource is a format pattern that is filled with the store's minimum price.
        ZUtil.setTextOfTextView(txt_price, String.format(mContext.getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is the one this page was built from, so the click opens the store shown.
                Intent intent = new Intent(mContext, MenDianDetailActivity.class);
                // The id is passed as a String under this extra key, so the detail screen must
                // read it with the same key and type.
                intent.putExtra("mendain_detail", String.valueOf(item.getId()));
                mContext.startActivity(intent);
            }
        });

        ((ViewPager) container).addView(view);

        // Returning the view itself is what lets isViewFromObject match the page by identity.
        return view;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }
}
