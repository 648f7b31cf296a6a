/*
 * Feeds a list widget with rows for QuanziActivity entries, one inflated item_list_activity row
 * per entry. setData copies the caller's entries into the adapter's own list, so later edits to
 * the caller's list are not seen until setData runs again. setData does not call
 * notifyDataSetChanged, so the caller must do that after replacing data. getView reuses a recycled
 * row when the widget passes one and rebinds every field, visibility included, so nothing from an
 * earlier entry stays in the row.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: it is cleared and refilled rather than replaced, so the reference set
     * here stays the same for the adapter's lifetime.
     */
    private List<QuanziActivity>list = new ArrayList<>();

    public ActivityAdapter(Context mContext, List<QuanziActivity> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * A null argument leaves the adapter empty instead of failing.
     */
    public void setData(List<QuanziActivity>lists){
        list.clear();
        if (lists!=null){
            list.addAll(lists);
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public QuanziActivity getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across setData calls.
        return i;
    }
    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final QuanziActivity item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_activity, null);
        }
        final OvalImageView image = ViewHolder.get(v,R.id.img_pic);
        final TextView title = ViewHolder.get(v,R.id.txt_title);
        final TextView date = ViewHolder.get(v,R.id.txt_date);
        final TextView loc = ViewHolder.get(v,R.id.txt_location);
        final TextView num = ViewHolder.get(v,R.id.txt_num);
        ImageUtil.setImageByGlide(mContext,image,item.getPicture(),600,360);
        ZUtil.setTextOfTextView(title,item.getTitle());
        ZUtil.setTextOfTextView(date,item.getStart_time());
        ZUtil.setTextOfTextView(loc,item.getAddress());
        // The booking count is turned into a string and substituted into the sss_tip_person format
        // resource.
        ZUtil.setTextOfTextView(num,String.format(mContext.getResources().getString(R.string.sss_tip_person),String.valueOf(item.getBooking_num())));
        // The count is shown only when sign_up equals 1. Any other value hides it with GONE, which
        // also frees its space.
        num.setVisibility(item.getSign_up()==1?View.VISIBLE:View.GONE);
        // The location row collapses when ZUtil.isNullOrEmpty reports the address as null or
        // empty.
        loc.setVisibility(ZUtil.isNullOrEmpty(item.getAddress())?View.GONE:View.VISIBLE);
        return v;
    }
}
