/*
 * Lists ChangDi venues in item_list_changdi rows with a cover image, name, price, address and a
 * horizontal run of tag labels. The cover is loaded through ImageUtil.setImageByGlide at 800 by
 * 400. Tag labels are TextViews built in code, one per tag, inside the row's LinearLayout. As in
 * the other list adapters, setData copies entries into an owned list and treats null as empty.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.ChangDi;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ChangDiAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ChangDi>list = new ArrayList<>();

    public ChangDiAdapter(Context mContext, List<ChangDi> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<ChangDi>lists){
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
    public ChangDi getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final ChangDi item = list.get(i);
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_changdi, null);
        }
        final OvalImageView pic = ViewHolder.get(v,R.id.img_pic);
        final TextView title = ViewHolder.get(v,R.id.txt_title);
        final TextView price = ViewHolder.get(v,R.id.txt_price);
        final TextView location = ViewHolder.get(v,R.id.txt_location);
        final LinearLayout layout  = ViewHolder.get(v,R.id.layout);
        ImageUtil.setImageByGlide(mContext,pic,item.getCover_img(),800,400);
        // Recycled rows still hold the previous venue's tag views. Removing them first keeps tags
        // from piling up across binds.
        layout.removeAllViews();
        // getTags must not return null here. An empty list hides the tag strip with GONE so it
        // takes no space. The strip is shown again for a later item with tags, since the row may
        // be reused.
        if (item.getTags().size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < item.getTags().size(); j++) {
            final TextView name = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A right margin of 12 dp, converted to pixels by ZUtil.dp2px, separates adjacent
            // tags. Two tags give two labels, each followed by that gap.
            lp.setMargins(0, 0, ZUtil.dp2px(12), 0);
            // setTextSize with a bare number uses scaled sp units, so 13 means 13sp.
            name.setTextSize(13);
            name.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark2));
            name.setLayoutParams(lp);
            ZUtil.setTextOfTextView(name, item.getTags().get(j));
            layout.addView(name);
        }
        ZUtil.setTextOfTextView(title,item.getName());
        // The price goes straight into the sss_tip_yuan format without String.valueOf, unlike the
        // amounts in the bill adapters.
        ZUtil.setTextOfTextView(price,String.format(mContext.getResources().getString(R.string.sss_tip_yuan),item.getPrice()));
        ZUtil.setTextOfTextView(location,item.getAddress());

        return v;
    }
}
