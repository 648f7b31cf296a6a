/*
 * Adapts TeJiaRoomItem listings to list rows showing a cover image, VR and video badges, a title,
 * a joined area/orientation/floor line, the address, a check-in date, a monthly price and a strip
 * of tag chips. Optional parts are shown or hidden per item. Each visibility is set on every bind,
 * so recycled rows keep none of the previous listing's state. setData copies the given list,
 * treating null as empty.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class TeJiaRoomAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<TeJiaRoomItem> list = new ArrayList<>();

    public TeJiaRoomAdapter(Context context, List<TeJiaRoomItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<TeJiaRoomItem> lists) {
        list.clear();
        if (null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public TeJiaRoomItem getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final TeJiaRoomItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_tejia_room,null);
        }
        OvalImageView img = (OvalImageView) ViewHolder.get(convertView,R.id.img_pic);
        TextView title = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView txt_info = (TextView) ViewHolder.get(convertView,R.id.txt_info);
        TextView txt_address = (TextView) ViewHolder.get(convertView,R.id.txt_address);
        TextView txt_keding = (TextView) ViewHolder.get(convertView,R.id.txt_keding);
        TextView txt_date = (TextView) ViewHolder.get(convertView,R.id.txt_date);
        TextView txt_price = (TextView) ViewHolder.get(convertView,R.id.txt_price);
        TextView view = (TextView) ViewHolder.get(convertView,R.id.txt_location);
        LinearLayout layout = (LinearLayout) ViewHolder.get(convertView,R.id.layout_tip);
        ImageView video = (ImageView) ViewHolder.get(convertView,R.id.img_video);
        ImageView vr = (ImageView) ViewHolder.get(convertView,R.id.img_vr);
        // Only a flag value of 1 shows a badge; any other value hides it.
        vr.setVisibility(item.getIs_vr() == 1 ? View.VISIBLE : View.GONE);
        video.setVisibility(item.getIs_video() == 1 ? View.VISIBLE : View.GONE);
        ImageUtil.setImageByGlide(mContext, img, item.getCover_img(), 600, 475);
        ZUtil.setTextOfTextView(title, item.getTitle());
        // Orientation and floor are each appended with a "  |  " separator only when non-empty.
        // For example, area "80" with an empty orientation and floor "3" gives "80  |  3".
        String info = item.getArea() +
                (ZUtil.isNullOrEmpty(item.getOrientation_zh()) ? "" : ("  |  " + item.getOrientation_zh())) +
                (ZUtil.isNullOrEmpty(item.getFloor()) ? "" : ("  |  " + item.getFloor()));
        ZUtil.setTextOfTextView(txt_info, info);

        ZUtil.setTextOfTextView(txt_address, item.getAddress_descri());
        // The text is set before the visibility check, so an empty address is still written and
        // then hidden.
        txt_address.setVisibility(ZUtil.isNullOrEmpty(item.getAddress_descri()) ? View.GONE : View.VISIBLE);
        // The label and the date share one condition on check_in_time, so they always appear or
        // disappear together.
        txt_keding.setVisibility(ZUtil.isNullOrEmpty(item.getCheck_in_time()) ? View.GONE : View.VISIBLE);
        txt_date.setVisibility(ZUtil.isNullOrEmpty(item.getCheck_in_time()) ? View.GONE : View.VISIBLE);
        ZUtil.setTextOfTextView(txt_date, item.getCheck_in_time());

        String str = String.format(mContext.getResources().getString(R.string.sss_tip_price_month), item.getPrice());
        // The size change covers the last two characters of the formatted price string; for a
        // 10-character string the range is 8 to 10.
        Spannable sp = ZUtil.getSizeChangeString(str, str.length() - 2, str.length(), 12);
        txt_price.setText(sp);

        //tips
        layout.removeAllViews();
        // Chips from a recycled row are removed first. Each tag then becomes a 10sp TextView on
        // the shape_area_gray_3 background, with a 5dp right margin and 5dp by 3dp padding.
        for (int i = 0; i < item.getTags().size(); i++) {
            TextView tips = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, ZUtil.dp2px(5), 0);
            tips.setBackgroundResource(R.drawable.shape_area_gray_3);
            tips.setTextSize(10);
            tips.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            tips.setPadding(ZUtil.dp2px(5), ZUtil.dp2px(3), ZUtil.dp2px(5), ZUtil.dp2px(3));

            tips.setLayoutParams(lp);
            ZUtil.setTextOfTextView(tips, item.getTags().get(i));
            layout.addView(tips);
        }
        // Visibility is set after the loop, so a listing with no tags hides the empty strip.
        layout.setVisibility(item.getTags().size() > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }




}
