/*
 * Backs a ListView of stores, where each row shows one MenDianItem's name, minimum price, address,
 * three images and video/VR badges. setData copies the caller's items into a list the adapter
 * owns, so later changes to the caller's list do not appear until setData runs again. setData does
 * not notify the list, so callers must call notifyDataSetChanged after it. getView reuses
 * convertView when one is given and rebinds every field on each call.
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
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class MenDianAdapter extends BaseAdapter{
    /**
     * Owned by the adapter and never reassigned; setData only clears and refills it, and a null
     * argument leaves it empty.
     */
    private List<MenDianItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public MenDianAdapter(Context mContext, List<MenDianItem> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<MenDianItem> lists){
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
    public MenDianItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it is not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenDianItem item = list.get(position);
        // A row is inflated only when no recycled view is offered. A recycled row still shows the
        // previous item's values until each field below is set again.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_mendian, null);
        }
        OvalImageView pic1 = ViewHolder.get(convertView,R.id.img_pic1);
        OvalImageView pic2 = ViewHolder.get(convertView,R.id.img_pic2);
        OvalImageView pic3 = ViewHolder.get(convertView,R.id.img_pic3);
        TextView title = ViewHolder.get(convertView,R.id.txt_title);
        TextView price = ViewHolder.get(convertView,R.id.txt_price);
        TextView location = ViewHolder.get(convertView,R.id.txt_location);
        ImageView video = ViewHolder.get(convertView, R.id.img_video);
        ImageView vr = ViewHolder.get(convertView, R.id.img_vr);

        // Both badges are set on every call and are visible only for a flag of exactly 1, so a
        // recycled row never keeps the previous store's badge.
        vr.setVisibility(item.getIs_vr()==1?View.VISIBLE:View.GONE);
        video.setVisibility(item.getIs_video()==1?View.VISIBLE:View.GONE);

        // With three or more pictures, the first three fill the three slots, and the first is
        // requested larger at 600x400. With fewer, the single main picture fills all three slots,
        // so an item with two pictures shows one image repeated. getPictures() must not return
        // null here.
        if (item.getPictures().size() >= 3) {
            ImageUtil.setImageByGlide(mContext,pic1,item.getPictures().get(0),600,400);
            ImageUtil.setImageByGlide(mContext,pic2,item.getPictures().get(1),400,250);
            ImageUtil.setImageByGlide(mContext,pic3,item.getPictures().get(2),400,250);
        }else{
            ImageUtil.setImageByGlide(mContext,pic1,item.getPicture(),600,400);
            ImageUtil.setImageByGlide(mContext,pic2,item.getPicture(),400,250);
            ImageUtil.setImageByGlide(mContext,pic3,item.getPicture(),400,250);
        }

        ZUtil.setTextOfTextView(title, item.getName());
        ZUtil.setTextOfTextView(price,String.format(mContext.getResources().getString(R.string.sss_tip_yuan),item.getPrice_min()));
        ZUtil.setTextOfTextView(location, item.getAddress());
        return convertView;
    }
}
