/*
 * Fills a grid of icon-and-label cells from a list holding any of six bean types. getView checks
 * the runtime type of the element at each position and reads the label and image path from it.
 * Five of the types supply name and iconv; ServiceData.ServiceArea supplies title and picture
 * instead. The adapter holds the caller's list itself, so setData just swaps the reference.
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
import cn.tellefen.app.entity.mendian.FangXingDetail;
import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.service.ChangDiDetail;
import cn.tellefen.app.entity.service.ServiceData;
import cn.tellefen.app.entity.service.ShangPuDetail;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.List;

public class IconGridViewAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied: changes the caller makes to this list show up on the
     * next bind, and a null list makes getCount throw.
     */
    private List<T> list;

    public IconGridViewAdapter(Context context, List<T> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Replaces the reference only; the grid redraws after notifyDataSetChanged.
     */
    public void setData(List<T> lists) {
        list = lists;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // T is unconstrained, so the element's real type is known only from the instanceof checks
        // below.
        T obj = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_icon, null);
        }
        ImageView picture = (ImageView) ViewHolder.get(convertView, R.id.img_icon);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.txt_item);

        // Each branch casts only after its own instanceof check, so none of the casts can fail.
        if (obj instanceof MenDianDetail.PublicFacilityBean) {
            final MenDianDetail.PublicFacilityBean item = (MenDianDetail.PublicFacilityBean) list.get(position);
            ZUtil.setTextOfTextView(name, item.getName());
            ImageUtil.setImageNormal(mContext, picture, item.getIconv());
        } else if (obj instanceof FangXingDetail.FacilityBean) {
            final FangXingDetail.FacilityBean item = (FangXingDetail.FacilityBean) list.get(position);
            ZUtil.setTextOfTextView(name, item.getName());
            ImageUtil.setImageNormal(mContext, picture, item.getIconv());
        } else if (obj instanceof ServiceData.ServiceArea) {
            final ServiceData.ServiceArea item =  (ServiceData.ServiceArea) list.get(position);
            ZUtil.setTextOfTextView(name, item.getTitle());
            ImageUtil.setImageNormal(mContext, picture, item.getPicture());
        } else if (obj instanceof ChangDiDetail.FacilityBean) {
            final ChangDiDetail.FacilityBean item =  (ChangDiDetail.FacilityBean) list.get(position);
            ZUtil.setTextOfTextView(name, item.getName());
            ImageUtil.setImageNormal(mContext, picture, item.getIconv());
        } else if (obj instanceof TeJiaRoomDetail.FacilityBean) {
            final TeJiaRoomDetail.FacilityBean item =  (TeJiaRoomDetail.FacilityBean) list.get(position);
            ZUtil.setTextOfTextView(name, item.getName());
            ImageUtil.setImageNormal(mContext, picture, item.getIconv());
        } else if (obj instanceof ShangPuDetail.IconsBean) {
            final ShangPuDetail.IconsBean item =  (ShangPuDetail.IconsBean) list.get(position);
            ZUtil.setTextOfTextView(name, item.getName());
            ImageUtil.setImageNormal(mContext, picture, item.getIconv());
        }

        // An element of none of the six types leaves the label and image untouched, so a recycled
        // cell keeps the previous element's content.
        return convertView;
    }

}
